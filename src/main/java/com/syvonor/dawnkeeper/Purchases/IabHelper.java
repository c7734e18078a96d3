/*
 * Talks to the Play Store billing service through an AIDL binder. startSetup binds to the service
 * and checks in-app support; after that, the query, purchase and consume calls use the bound
 * mService directly. Those calls make their billing requests on the calling thread and post only
 * the listener call to the main looper, so even an immediate error reaches the listener on a later
 * main-thread turn. A purchase spans two calls: launchPurchaseFlow stores the request code and
 * listener, and the activity must pass its onActivityResult into handleActivityResult to finish
 * the purchase. Purchase JSON is accepted only when Security verifies its signature against the
 * key given to the constructor.
 */
package com.syvonor.dawnkeeper.Purchases;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender.SendIntentException;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * In-app billing (version 3) over the Play Store's billing service. Every listener is called on
 * the main thread.
 */
public class IabHelper {
	private static final String TAG = IabHelper.class.getName();

	/**
	 * Codes 0 and 3 come from the billing service. The negative codes are made only inside this
	 * helper, for local failures: a remote exception, bad JSON, a failed signature check, a failed
	 * intent send, a cancel or an unknown activity result.
	 */
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
	public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
	public static final int IABHELPER_BAD_RESPONSE = -1002;
	public static final int IABHELPER_VERIFICATION_FAILED = -1003;
	public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;

	/**
	 * Every service call passes version 3 and asks only about the "inapp" item type.
	 */
	private static final int API_VERSION = 3;
	private static final String ITEM_TYPE_INAPP = "inapp";

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private Context mContext;
	private String mSignatureBase64;
	/**
	 * The handler is bound to the main looper, so a listener posted through it runs on the main
	 * thread whatever thread made the billing call.
	 */
	private Handler mMainHandler = new Handler(Looper.getMainLooper());
	private ServiceConnection mServiceConn;
	/**
	 * mService is null until onServiceConnected runs, and again after a disconnect or dispose. The
	 * query, purchase and consume calls use it without a check, so call them only after setup has
	 * reported success.
	 */
	private IInAppBillingService mService;

	// the purchase flow in progress
	private int mRequestCode;
	/**
	 * mPurchaseListener is non-null only while a purchase flow is pending. handleActivityResult
	 * clears it before calling the listener, so a repeated result for the same request is ignored.
	 */
	private OnIabPurchaseFinishedListener mPurchaseListener;

	public IabHelper(Context ctx, String base64PublicKey) {
		// The helper keeps the application context for binding and package lookups, so it holds no
		// reference to the caller's Activity.
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	/**
	 * Binds to the billing service and reports whether it supports in-app billing.
	 */
	public void startSetup(final OnIabSetupFinishedListener listener) {
		// ServiceConnection callbacks arrive on the main thread, so here the setup listener is
		// called directly rather than through post.
		mServiceConn = new ServiceConnection() {
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				int response;
				try {
					// For example, a result of 0 gives "Setup successful.", and a result of 3
					// gives "Error checking for billing v3 support: 3".
					response = mService.isBillingSupported(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP);
				} catch (RemoteException e) {
					response = IABHELPER_REMOTE_EXCEPTION;
				}
				listener.onIabSetupFinished(new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
						? "Setup successful." : "Error checking for billing v3 support: " + response));
			}

			public void onServiceDisconnected(ComponentName name) {
				// After a disconnect, mService is cleared and nothing rebinds it here.
				mService = null;
			}
		};

		// setPackage makes the bind intent explicit, which bindService requires on newer Android,
		// and limits it to the Play Store package.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		// If no service matches, or bindService returns false, the connection is dropped and the
		// listener gets code 3. That call is posted, so it still arrives after startSetup returns.
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services == null || services.isEmpty()
				|| !mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
			mServiceConn = null;
			post(new Runnable() {
				public void run() {
					listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
							"Billing service unavailable on device."));
				}
			});
		}
	}

	/**
	 * Unbinds from the billing service. The helper is not used after this.
	 */
	public void dispose() {
		// It unbinds only when a binding was made. Because the connection is nulled afterwards,
		// calling dispose twice does not unbind twice.
		if (mServiceConn != null) {
			mContext.unbindService(mServiceConn);
		}
		mServiceConn = null;
		mService = null;
		mPurchaseListener = null;
	}

	/**
	 * Owned purchases whose signature verifies, and, when querySkuDetails is set, the details of
	 * moreSkus.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		// The inventory goes to the listener even on error and may be partly filled. If purchases
		// load but the details call fails, inv holds the purchases while the result carries the
		// details error code.
		final Inventory inv = new Inventory();
		IabResult result;
		try {
			// No continuation token is passed, and only this one response bundle is read.
			Bundle owned = mService.getPurchases(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, null);
			int response = owned.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				addPurchases(inv, owned);
				if (querySkuDetails) {
					Bundle query = new Bundle();
					// The list is copied because putStringArrayList takes an ArrayList. moreSkus
					// must be non-null whenever querySkuDetails is true.
					query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(moreSkus));
					Bundle details = mService.getSkuDetails(API_VERSION, mContext.getPackageName(), ITEM_TYPE_INAPP, query);
					// This overwrites response, so a failed details query becomes the overall
					// result even though the purchases were read.
					response = details.getInt("RESPONSE_CODE");
					if (response == BILLING_RESPONSE_RESULT_OK) {
						for (String json : details.getStringArrayList("DETAILS_LIST")) {
							inv.addSkuDetails(new SkuDetails(json));
						}
					}
				}
			}
			result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
					? "Inventory refresh successful." : "Error refreshing inventory: " + response);
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
		} catch (JSONException e) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
		}
		final IabResult finalResult = result;
		post(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(finalResult, inv);
			}
		});
	}

	/**
	 * The i-th purchase string is paired with the i-th signature, so the two lists must be the
	 * same length. Unverified purchases are logged and skipped, so the inventory holds only
	 * verified purchases, not everything owned.
	 */
	private void addPurchases(Inventory inv, Bundle owned) throws JSONException {
		ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
		ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
		for (int i = 0; i < data.size(); i++) {
			if (Security.verifyPurchase(mSignatureBase64, data.get(i), signatures.get(i))) {
				inv.addPurchase(new Purchase(data.get(i), signatures.get(i)));
			} else {
				Log.w(TAG, "Purchase signature verification failed, not adding: " + data.get(i));
			}
		}
	}

	/**
	 * Starts the billing service's buy intent for result. The result comes back through
	 * handleActivityResult.
	 */
	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener) {
		IabResult result;
		try {
			// The last argument passes an empty developer payload.
			Bundle buyIntentBundle = mService.getBuyIntent(API_VERSION, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, "");
			int response = buyIntentBundle.getInt("RESPONSE_CODE");
			if (response == BILLING_RESPONSE_RESULT_OK) {
				PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
				// The request code and listener are stored before the send so handleActivityResult
				// can match the result. If the send fails, the listener still gets
				// IABHELPER_SEND_INTENT_FAILED through post.
				mRequestCode = requestCode;
				mPurchaseListener = listener;
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
			// A non-OK code N becomes IabResult(N, "Unable to buy item: N"), and the listener gets
			// a null purchase.
			result = new IabResult(response, "Unable to buy item: " + response);
		} catch (SendIntentException e) {
			result = new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent.");
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
		}
		final IabResult finalResult = result;
		post(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(finalResult, null);
			}
		});
	}

	/**
	 * Ends the purchase flow whose request code this is. Returns false for any other request.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// An unrelated request code, or one arriving with no flow pending, returns false so the
		// caller can handle that result itself.
		if (requestCode != mRequestCode || mPurchaseListener == null) {
			return false;
		}
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;

		IabResult result;
		Purchase purchase = null;
		// A missing RESPONSE_CODE extra defaults to OK, so only an explicit non-zero code counts
		// as a service failure.
		int responseCode = data == null ? BILLING_RESPONSE_RESULT_OK : data.getIntExtra("RESPONSE_CODE", BILLING_RESPONSE_RESULT_OK);
		// The checks run in order. RESULT_CANCELED gives -1005 whatever the data holds. RESULT_OK
		// with RESPONSE_CODE 7 gives IabResult(7, "Problem purchasing item.") and a null purchase.
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		} else if (resultCode != Activity.RESULT_OK) {
			result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
		} else if (data == null) {
			result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
		} else if (responseCode != BILLING_RESPONSE_RESULT_OK) {
			result = new IabResult(responseCode, "Problem purchasing item.");
		} else {
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
			// A missing data or signature extra is empty, so Security rejects it and the result is
			// -1003.
			if (!Security.verifyPurchase(mSignatureBase64, purchaseData, signature)) {
				result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
			} else {
				try {
					purchase = new Purchase(purchaseData, signature);
					result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
				} catch (JSONException e) {
					result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
				}
			}
		}
		// Unlike the other results, this one is delivered directly on the thread that called
		// handleActivityResult, not posted.
		listener.onIabPurchaseFinished(result, purchase);
		return true;
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		IabResult result;
		try {
			// The token comes from the Purchase and is empty if the purchase JSON had no
			// purchaseToken.
			int response = mService.consumePurchase(API_VERSION, mContext.getPackageName(), purchase.getToken());
			result = new IabResult(response, response == BILLING_RESPONSE_RESULT_OK
					? "Successful consume of sku " + purchase.getSku() : "Error consuming sku " + purchase.getSku() + ": " + response);
		} catch (RemoteException e) {
			result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming " + purchase.getSku());
		}
		final IabResult finalResult = result;
		post(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, finalResult);
			}
		});
	}

	private void post(Runnable r) {
		mMainHandler.post(r);
	}
}
