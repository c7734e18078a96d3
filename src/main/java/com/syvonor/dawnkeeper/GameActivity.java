/*
 * The game's main Cocos2dx activity, which wires ad, Chartboost, game-service, billing and
 * notification helpers into the Android lifecycle. onCreate publishes the static sInstance that
 * other classes rely on and creates the game-center and notification objects that onStart and
 * onStop use later. Scheduled notifications are stopped on create and started again on each stop.
 * Activity results go to PurchaseManager first and reach game center and super only when billing
 * does not handle them. The AdMob banner is created on the first display request and is paused,
 * resumed and destroyed with the activity.
 */
package com.syvonor.dawnkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.syvonor.dawnkeeper.Notifications.NotificationScheduler;
import com.syvonor.dawnkeeper.gamecenter.GameCenterManager;
import com.wenbin.ChartboostX.ChartboostXBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class GameActivity extends Cocos2dxActivity {
	private static final String TAG = GameActivity.class.getName();
	public static final String AD_UNIT_ID_ADMOB_FULLSCREEN = "YOUR_ADMOB_FULLSCREEN_AD_UNIT_ID";
	public static final String AD_UNIT_ID_ADMOB_SMALL = "YOUR_ADMOB_BANNER_AD_UNIT_ID";
	
	public static GameActivity sInstance;
	/**
	 * Set true in onCreate and onResume and false only at the end of onDestroy; onPause leaves it
	 * unchanged.
	 */
	public static boolean appIsActive;

	private AdView admobSmallBanner;
	private InterstitialAd fullScreenAdmob;

	private GameCenterManager mGameCenter;
	private NotificationScheduler mNotificationScheduler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before anything that reads GameActivity.sInstance, such as the AdMobFullScreen
		// constructor and the static banner methods.
		sInstance = this;
		appIsActive = true;
		
		ChartboostXBridge.initChartboostXBridge( this, "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE" );
		mGameCenter = GameCenterManager.getInstance(this);
		mGameCenter.onCreate();
		
		mNotificationScheduler = NotificationScheduler.getInstance();
		mNotificationScheduler.stopAllNotifications();
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Request a stencil buffer
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 8);

        return glSurfaceView;
    }

	@Override
	protected void onStart() {
		super.onStart();
		
		mGameCenter.onStart();
		
		// Chartboost calls are skipped whenever the bridge holds no instance; the same guard
		// appears in onStop, onDestroy and onBackPressed.
		if ( ChartboostXBridge.s_chartBoost != null ) {
			ChartboostXBridge.s_chartBoost.onStart( this );
			ChartboostXBridge.s_chartBoost.startSession();
		}
	}

	@Override
	protected void onPause() {
	    // Pause the AdView.
	    if (admobSmallBanner != null) {
	    	admobSmallBanner.pause();
	    }

	    super.onPause();
	}

	@Override
	protected void onResume() {
	    super.onResume();
	    appIsActive = true;
	    
	    // Resume the AdView.
	    if (admobSmallBanner != null) {
	    	admobSmallBanner.resume();
	    }
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		mGameCenter.onStop();
		
		if ( ChartboostXBridge.s_chartBoost != null ) {
			ChartboostXBridge.s_chartBoost.onStop( this );
		}
		
		mNotificationScheduler.startAllNotifications();
	}
	
	@Override
	protected void onDestroy()  {
		if( admobSmallBanner != null ) {
			admobSmallBanner.destroy();
		}
		
		super.onDestroy();
		
		if ( ChartboostXBridge.s_chartBoost != null ) {
			ChartboostXBridge.s_chartBoost.onDestroy( this );
		}

		appIsActive = false;
	}
	
	@Override
	public void onBackPressed() {
		// Chartboost gets the first chance to consume the back press; default handling runs only
		// when there is no instance or it returns false.
		if ( ChartboostXBridge.s_chartBoost == null || !ChartboostXBridge.s_chartBoost.onBackPressed() ) {
			super.onBackPressed();
		}
	}
	
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A true result means billing claimed the result, and then game center and super never see
    	// it.
    	if (!PurchaseManager.getInstance().handleActivityResult(requestCode, resultCode, data)) {
        	mGameCenter.onActivityResult(requestCode, resultCode, data);
        	super.onActivityResult(requestCode, resultCode, data);
    	}
    }

	/**
	 * Loads an interstitial separate from the AdMobFullScreen one; displayInterstitial shows it
	 * only once loaded and otherwise does nothing.
	 */
	public void createFullScreenAdmob() {
        fullScreenAdmob = new InterstitialAd(this);
        fullScreenAdmob.setAdUnitId( AD_UNIT_ID_ADMOB_FULLSCREEN );

        AdRequest adRequest = new AdRequest.Builder().build();
        fullScreenAdmob.loadAd(adRequest);
	}
	
    public void displayInterstitial() {
        // If ad is loaded, then show the ad 
        if (fullScreenAdmob != null && fullScreenAdmob.isLoaded()) {
        	fullScreenAdmob.show();
        }
    }
    
	/**
	 * Posted to the UI thread because views may only be changed there; static so native code can
	 * call it without an activity reference.
	 */
	public static void hideAdmobBanner() {
		if (sInstance != null && sInstance.admobSmallBanner != null) {
			sInstance.runOnUiThread(new Runnable() {
				public void run() {
					sInstance.admobSmallBanner.setVisibility(View.GONE);
				}
			});
		}
	}
	
	public static void displayAdmobSmallBanner() {
		if (GameActivity.sInstance != null) {
			GameActivity.sInstance.runOnUiThread(new Runnable() {
				public void run() {
					// Checked inside the runnable: the first call creates the banner, which is
					// visible from the start, and later calls only unhide it.
					if (GameActivity.sInstance.admobSmallBanner != null) {
						GameActivity.sInstance.admobSmallBanner.setVisibility(View.VISIBLE);
					} else {
						GameActivity.sInstance.createAdmobSmallBanner();
					}
				}
			});
		}
	}

	private void createAdmobSmallBanner() {
		admobSmallBanner = new AdView(this);
		admobSmallBanner.setAdSize(AdSize.BANNER);
		admobSmallBanner.setAdUnitId(AD_UNIT_ID_ADMOB_SMALL);

		ViewGroup contentView = findViewById(android.R.id.content);		
		// The first child of the content view is the Cocos2dx layout; the banner is added on top
		// of it at bottom centre with wrap-content size.
		ViewGroup layout = (ViewGroup) contentView.getChildAt(0);
		
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;

		layout.addView(admobSmallBanner, params);

		AdRequest adRequest = new AdRequest.Builder().build();
		admobSmallBanner.loadAd(adRequest);
	}
}
