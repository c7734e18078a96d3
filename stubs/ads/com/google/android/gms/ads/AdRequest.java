/*
 * Stand-in for AdMob's ad request (ad services are not rebuilt; no ad is fetched). A load answers
 * later on the main thread, as the service would: loaded, or failed when no ad unit id is set or
 * the device has no active network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {
	public static final int ERROR_CODE_INVALID_REQUEST = 1;
	public static final int ERROR_CODE_NETWORK_ERROR = 2;

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	void load(Context context, String adUnitId, AdListener listener) {
		NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Every request with an ad unit id and a connected network loads here; AdMob can also
		// answer no fill or an internal error.
		int error = adUnitId == null || adUnitId.isEmpty() ? ERROR_CODE_INVALID_REQUEST
				: network == null || !network.isConnected() ? ERROR_CODE_NETWORK_ERROR : -1;
		new Handler(Looper.getMainLooper()).post(() -> {
			if (error < 0) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(error);
			}
		});
	}
}
