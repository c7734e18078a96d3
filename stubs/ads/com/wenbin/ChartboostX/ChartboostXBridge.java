/*
 * Stand-in for the ChartboostX bridge and the Chartboost SDK (ad services are not rebuilt): it
 * sets up s_chartBoost, which logs the activity's lifecycle and shows no ad.
 */
package com.wenbin.ChartboostX;

import android.app.Activity;
import android.util.Log;

public class ChartboostXBridge {
	public static Chartboost s_chartBoost;

	public static void initChartboostXBridge(Activity activity, String appId, String appSignature) {
		s_chartBoost = new Chartboost(appId);
	}

	public static class Chartboost {
		private static final String TAG = "Chartboost";
		private final String mAppId;

		Chartboost(String appId) {
			mAppId = appId;
		}

		public void onStart(Activity activity) {
			Log.i(TAG, "onStart");
		}

		public void startSession() {
			Log.i(TAG, "session started for " + mAppId);
		}

		public void onStop(Activity activity) {
			Log.i(TAG, "onStop");
		}

		public void onDestroy(Activity activity) {
			Log.i(TAG, "onDestroy");
		}

		/**
		 * True only while an ad is shown and takes the key; the stand-in shows none.
		 */
		public boolean onBackPressed() {
			return false;
		}
	}
}
