/*
 * Wraps one AdMob interstitial in a static singleton that native game code drives: createNew
 * builds it, cache starts a load, isReady polls the loaded flag, and show displays the ad. The ad
 * listener reports load success or failure back through the two native methods. createNew must run
 * before any other static call, because each of them dereferences sInstance, and the constructor
 * needs GameActivity.sInstance to be set already.
 */
package com.syvonor.dawnkeeper;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.cocos2dx.lib.Cocos2dxHelper;

public class AdMobFullScreen {
 	private static AdMobFullScreen sInstance;
	private static final String TAG = AdMobFullScreen.class.getName();
	
	private boolean mIsAdLoaded = false;
	private InterstitialAd mInterstitial;


	public static void createNew() {
		sInstance = new AdMobFullScreen();
	}
	
	public AdMobFullScreen() {
		mInterstitial = new InterstitialAd(GameActivity.sInstance);
        mInterstitial.setAdUnitId(GameActivity.AD_UNIT_ID_ADMOB_FULLSCREEN);

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            	AdMobFullScreen.onAdFailedToLoad();
            }
            
            @Override
            public void onAdLoaded() {
            	// The flag is set before the native callback, so isReady already returns true if
            	// native code checks it from inside onAdLoaded.
            	sInstance.mIsAdLoaded = true;
            	AdMobFullScreen.onAdLoaded();
            }
        });
	}
	
	public static void cache() {
		// Cleared at once on the caller's thread, so isReady reports false from this point until
		// the new load finishes, even before the posted request has run.
		sInstance.mIsAdLoaded = false;
		
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				AdRequest adRequest = new AdRequest.Builder().build();
		        sInstance.mInterstitial.loadAd(adRequest);
			}
		});
	}
	
	public static boolean isReady() {
		return sInstance.mIsAdLoaded;
	}
	
	public static void show() {
		Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
			public void run() {
				sInstance.mInterstitial.show();
			}
		});
	}
	
	public static native void onAdFailedToLoad();
	public static native void onAdLoaded();
}
