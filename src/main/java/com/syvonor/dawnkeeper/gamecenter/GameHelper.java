/*
 * Drives a GoogleApiClient through its connection callbacks. onStart and beginUserInitiatedSignIn
 * call connect, onConnected reports success, and onConnectionFailed either starts the failure's
 * resolution under RC_RESOLVE or gives up. The hosting activity must forward onActivityResult: a
 * resolution the user accepts is retried with connect, and a refused one becomes a
 * SignInFailureReason. mUserInitiatedSignIn separates silent connects from user-driven ones and is
 * reset whenever an attempt ends.
 */
package com.syvonor.dawnkeeper.gamecenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Sign-in to Google Play games over a GoogleApiClient. A failed connection is resolved with the
 * user (an account picker, say) only when the user began the sign-in. Each attempt ends in one
 * call of the listener.
 */
public class GameHelper implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
	private static final String TAG = GameHelper.class.getName();

	// request code for the resolution of a failed connection
	static final int RC_RESOLVE = 9001;

	public interface GameHelperListener {
		void onSignInFailed();
		void onSignInSucceeded();
	}

	/**
	 * mActivityResultCode is NO_ACTIVITY_RESULT_CODE (-100) when the failure came straight from
	 * onConnectionFailed. Otherwise it is the resolution activity's result code, for example 0 for
	 * RESULT_CANCELED.
	 */
	public static class SignInFailureReason {
		public static final int NO_ACTIVITY_RESULT_CODE = -100;
		final int mServiceErrorCode;
		final int mActivityResultCode;

		public SignInFailureReason(int serviceErrorCode, int activityResultCode) {
			mServiceErrorCode = serviceErrorCode;
			mActivityResultCode = activityResultCode;
		}

		@Override
		public String toString() {
			return "SignInFailureReason(serviceErrorCode:" + mServiceErrorCode + ", activityResultCode:" + mActivityResultCode + ")";
		}
	}

	/**
	 * onStart replaces the activity, so dialogs and resolutions always use the latest one passed
	 * in.
	 */
	private Activity mActivity;
	private int mRequestedClients;
	private GoogleApiClient mGoogleApiClient;
	private GameHelperListener mListener;
	private boolean mDebugLog = false;
	private boolean mUserInitiatedSignIn = false;
	/**
	 * The last failed result is kept so onActivityResult can report its error code when the user
	 * refuses the resolution.
	 */
	private ConnectionResult mConnectionResult;
	private SignInFailureReason mSignInFailureReason;

	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
		mRequestedClients = clientsToUse;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		debugLog("Setup, requested clients: " + mRequestedClients);
		mListener = listener;
		// The client is built with this object as both callbacks. setup must run before onStart or
		// any sign-in call, because those use mGoogleApiClient without a null check.
		mGoogleApiClient = new GoogleApiClient.Builder(mActivity, this, this).build();
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public void onStart(Activity activity) {
		mActivity = activity;
		debugLog("onStart: connecting");
		mGoogleApiClient.connect();
	}

	public void onStop() {
		debugLog("onStop: disconnecting");
		mGoogleApiClient.disconnect();
	}

	public void beginUserInitiatedSignIn() {
		// When already connected, the listener is told of success at once and no connect is made.
		if (isSignedIn()) {
			debugLog("Already signed in");
			notifyListener(true);
			return;
		}
		mUserInitiatedSignIn = true;
		mGoogleApiClient.connect();
	}

	public boolean isSignedIn() {
		return mGoogleApiClient != null && mGoogleApiClient.isConnected();
	}

	public void signOut() {
		if (!isSignedIn()) {
			return;
		}
		debugLog("Signing out");
		// Games.signOut needs a connected client, so it runs before disconnect. Signing out does
		// not call the listener.
		Games.signOut(mGoogleApiClient);
		mGoogleApiClient.disconnect();
	}

	public void reconnectClient() {
		debugLog("Reconnecting the client");
		mGoogleApiClient.reconnect();
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	/**
	 * The dialogs are only created; the caller must call show().
	 */
	public Dialog makeSimpleDialog(String message) {
		return new AlertDialog.Builder(mActivity).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String message) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(message).setNeutralButton(android.R.string.ok, null).create();
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		debugLog("onConnected: signed in");
		mUserInitiatedSignIn = false;
		mConnectionResult = null;
		mSignInFailureReason = null;
		notifyListener(true);
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// A suspended connection is reconnected without the user, and mUserInitiatedSignIn is left
		// as it was.
		debugLog("onConnectionSuspended, cause " + cause + ": connecting again");
		mGoogleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		debugLog("onConnectionFailed, error " + result.getErrorCode());
		mConnectionResult = result;
		// For example, a silent connect from onStart that fails with a resolvable error still
		// gives up with -100 and opens no picker. The same failure after beginUserInitiatedSignIn
		// starts the resolution.
		if (mUserInitiatedSignIn && result.hasResolution()) {
			// The result of the resolution comes back through onActivityResult
			debugLog("Starting the resolution");
			result.startResolutionForResult(mActivity, RC_RESOLVE);
		} else {
			giveUp(new SignInFailureReason(result.getErrorCode(), SignInFailureReason.NO_ACTIVITY_RESULT_CODE));
		}
	}

	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Other request codes are ignored, so the activity may forward every result here.
		if (requestCode != RC_RESOLVE) {
			return;
		}
		debugLog("onActivityResult, response " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			// The flag is still set here, so if the new connect fails resolvably, another
			// resolution starts.
			mGoogleApiClient.connect();
		} else {
			// This uses mConnectionResult from the failure that started the resolution.
			giveUp(new SignInFailureReason(mConnectionResult.getErrorCode(), responseCode));
		}
	}

	private void giveUp(SignInFailureReason reason) {
		debugLog("Giving up: " + reason);
		mUserInitiatedSignIn = false;
		mSignInFailureReason = reason;
		// The client is disconnected before the listener is told of the failure. The reason stays
		// available through getSignInError until the next onConnected clears it.
		mGoogleApiClient.disconnect();
		notifyListener(false);
	}

	private void notifyListener(boolean success) {
		// With no listener set, the outcome is visible only through isSignedIn and hasSignInError.
		if (mListener == null) {
			return;
		}
		if (success) {
			mListener.onSignInSucceeded();
		} else {
			mListener.onSignInFailed();
		}
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
