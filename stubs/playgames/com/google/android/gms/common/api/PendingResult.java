/*
 * Stand-in for Google Play services' pending result: the result is worked out and handed to the
 * callback later, on the main thread.
 */
package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class PendingResult<R extends Result> {
	private final Supplier<R> mResult;

	public PendingResult(Supplier<R> result) {
		mResult = result;
	}

	public void setResultCallback(ResultCallback<R> callback) {
		// The result is worked out only once a callback is set.
		new Handler(Looper.getMainLooper()).post(() -> callback.onResult(mResult.get()));
	}
}
