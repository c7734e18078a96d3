/*
 * Stand-in for AdMob's banner view (ad services are not rebuilt): a plain grey box of the
 * banner's size. It logs its load, pause, resume and destroy.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView";
	private AdSize mAdSize = AdSize.BANNER;
	private String mAdUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdSize(AdSize adSize) {
		mAdSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	/**
	 * Loading here only logs; AdMob's AdView shows the ad and calls the listener set with
	 * setAdListener, which this stub lacks.
	 */
	public void loadAd(AdRequest request) {
		request.load(getContext(), mAdUnitId, new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.i(TAG, "banner loaded");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.w(TAG, "banner failed to load: " + errorCode);
			}
		});
	}

	public void pause() {
		Log.i(TAG, "paused");
	}

	public void resume() {
		Log.i(TAG, "resumed");
	}

	public void destroy() {
		Log.i(TAG, "destroyed");
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		setMeasuredDimension((int) (mAdSize.mWidth * density), (int) (mAdSize.mHeight * density));
	}
}
