/*
 * Stand-in for AdMob's interstitial (ad services are not rebuilt): shown as a plain dark
 * full-screen dialog. Showing uses up the loaded ad.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class InterstitialAd {
	private static final String TAG = "InterstitialAd";
	private final Context mContext;
	private String mAdUnitId;
	private AdListener mAdListener = new AdListener() {
	};
	private boolean mLoaded;

	public InterstitialAd(Context context) {
		mContext = context;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		mLoaded = false;
		request.load(mContext, mAdUnitId, new AdListener() {
			@Override
			public void onAdLoaded() {
				mLoaded = true;
				mAdListener.onAdLoaded();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				mAdListener.onAdFailedToLoad(errorCode);
			}
		});
	}

	public boolean isLoaded() {
		return mLoaded;
	}

	public void show() {
		if (!mLoaded) {
			Log.w(TAG, "show called before the ad loaded");
			return;
		}
		mLoaded = false;
		View ad = new View(mContext);
		ad.setBackgroundColor(Color.DKGRAY);
		Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(ad);
		// No listener hears this dialog open or close, whereas AdMob's interstitial calls
		// onAdOpened and onAdClosed.
		dialog.show();
	}
}
