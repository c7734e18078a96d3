/*
 * In-app billing bridge between native game code and IabHelper. SKUs are registered with addSKU,
 * lowercased and sorted into consumable and non-consumable lists. requestProducts queries the
 * inventory, stores prices, reports through the native Listener and consumes any consumables still
 * owned. buyProduct starts the purchase flow: a non-consumable is reported at once, while a
 * consumable is consumed first and reported when consumption succeeds. ManagedIAHelper creates an
 * IabHelper on demand, counts running actions and disposes the helper when the count returns to
 * zero, and GameActivity must forward activity results to handleActivityResult.
 */
package com.syvonor.dawnkeeper;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.syvonor.dawnkeeper.Purchases.IabHelper;
import com.syvonor.dawnkeeper.Purchases.IabHelper.OnConsumeFinishedListener;
import com.syvonor.dawnkeeper.Purchases.IabHelper.OnIabPurchaseFinishedListener;
import com.syvonor.dawnkeeper.Purchases.IabHelper.QueryInventoryFinishedListener;
import com.syvonor.dawnkeeper.Purchases.IabResult;
import com.syvonor.dawnkeeper.Purchases.Inventory;
import com.syvonor.dawnkeeper.Purchases.Purchase;
import com.syvonor.dawnkeeper.Purchases.Security;
import com.syvonor.dawnkeeper.Purchases.SkuDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.Cocos2dxHelper;

public class PurchaseManager {
	private static final String TAG = PurchaseManager.class.getName();

	// (arbitrary) request code for the purchase flow
	static final int RC_REQUEST = 10001;

	/**
	 * Created eagerly, so getInstance never returns null.
	 */
	private static PurchaseManager s_purchaseManager = new PurchaseManager();
	public static PurchaseManager getInstance() { return s_purchaseManager; };
	
	/**
	 * Each method is native, so every report crosses to the game's native code through JNI.
	 */
	public static class Listener {
		public native void onProductPurchased(String productId);
		public native void onProductPurchaseFailed(String productId, String message);
		
		public native void onProductsLoaded();
		public native void onProductsLoadFailed(String message);
	}
	
	private Listener mListener = new Listener();
	private ManagedIAHelper mHelper = new ManagedIAHelper();
	
	private List<String> mConsumableProducts = new ArrayList<String>();
	private List<String> mNonConsumableProducts = new ArrayList<String>();
	private Map<String, String> mProductPrices = new HashMap<String, String>();
	
	/**
	 * Matches the first run of digits, with an optional dot and decimal part.
	 */
	private Pattern mDoubleValuePattern = Pattern.compile("\\d+(\\.\\d+)?");

	public void addSKU(String sku, boolean isConsumable) {
		// Lowercased so that keys match the lookups in getProductPrice and buyProduct and the keys
		// written by memorizePrices.
		final String low = sku.toLowerCase();
		if (isConsumable) {
			mConsumableProducts.add(low);
		} else {
			mNonConsumableProducts.add(low);
		}
	}
	
	public void requestProducts() {
		Log.v(TAG, "REQUEST PRODUCTS");
		mHelper.queryInventoryAsync(true, getAllSkus(), mGotInventoryListener);
	}
	
	public List<String> getAllSkus() {
		// A new list with consumables first, so callers can change it without touching the stored
		// lists.
		List<String> allSKUs = new ArrayList<String>(mConsumableProducts);
		allSKUs.addAll(mNonConsumableProducts);
		
		return allSKUs;
	}
	
	public String getProductPrice(String sku) {
		String res = mProductPrices.get(sku.toLowerCase());
		if (res == null) {
			// SKUs without stored details, including any queried before products have loaded,
			// report "0.00".
			res = "0.00";
		}
		return res;
	}
	
	public double getProductPriceValue(String sku) {
		double res = 1.0D;
		
		String price = getProductPrice(sku);
		// Commas become dots and whitespace is removed before matching, e.g. "1 234,56 €" becomes
		// "1234.56€" and parses to 1234.56; an unknown SKU gives "0.00", which parses to 0.0.
		price = price.replaceAll(",", ".").replaceAll("\\s", "");
		Log.v(TAG, "Price for " + sku + " is " + price);
		
		Matcher m = mDoubleValuePattern.matcher(price);
		// The default 1.0 is returned only when the price string holds no digits at all.
		if (m.find()) {
			res = Double.parseDouble(m.group(0));
			Log.v(TAG, "Extract price: " + res);
		}
		
		return res;
	}
	
	public void buyProduct(String sku) {
		Log.v(TAG, "BUY product: " + sku);

		final String low = sku.toLowerCase();
		mHelper.launchPurchaseFlow(Cocos2dxHelper.getActivity(), low, RC_REQUEST, mPurchaseFinishedListener);
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return mHelper.handleActivityResult(requestCode, resultCode, data);
	}
	
	private class ManagedIAHelper {
		private IabHelper mIabHelper;
		/**
		 * Counts actions that have started on the current helper but have not yet reported back;
		 * dispose releases the helper only when this is zero.
		 */
		private int mNumberOfRunningActions = 0;
		
		public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreSkus, 
				final QueryInventoryFinishedListener listener) {
			Executor executor = new Executor() {
				public void execute() {
					// Incremented only when the action actually runs, after setup has succeeded,
					// not when it is requested.
					mNumberOfRunningActions++;
					QueryInventoryFinishedListener internalListener;
					internalListener = new QueryInventoryFinishedListener() {
						public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
							// The count drops before the outer listener runs, and dispose
							// afterwards releases the helper only if no other started action is
							// still counted.
							mNumberOfRunningActions--;
							listener.onQueryInventoryFinished(result, inventory);
							dispose();
						}
					};
					mIabHelper.queryInventoryAsync(querySkuDetails, moreSkus, internalListener);
				}
			};
			
			connectAndPerform(executor);
		}

		public void launchPurchaseFlow(final Activity act, final String sku, 
				final int requestCode, final OnIabPurchaseFinishedListener listener) {
			Executor executor = new Executor() {
				public void execute() {
					mNumberOfRunningActions++;
					OnIabPurchaseFinishedListener internalListener;
					internalListener = new OnIabPurchaseFinishedListener() {
						public void onIabPurchaseFinished(IabResult result, Purchase info) {
							mNumberOfRunningActions--;
							listener.onIabPurchaseFinished(result, info);
							dispose();
						}
					};
					mIabHelper.launchPurchaseFlow(act, sku, requestCode, internalListener);
				}
			};
			connectAndPerform(executor);
		}
		
		public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
			Executor executor = new Executor() {
				public void execute() {
					mNumberOfRunningActions++;
					OnConsumeFinishedListener internalListener;
					internalListener = new OnConsumeFinishedListener() {
						public void onConsumeFinished(Purchase purchase, IabResult result) {
							mNumberOfRunningActions--;
							listener.onConsumeFinished(purchase, result);
							dispose();
						}
					};
					mIabHelper.consumeAsync(purchase, internalListener);
				}
			};
			connectAndPerform(executor);
			}
		
		// Sets up a new billing helper if needed, then runs the action on the UI thread
		private void connectAndPerform(final Executor executor) {
			// The first action after a dispose creates a helper and runs from the setup callback;
			// a setup failure is reported as a product-load failure even when the action was a
			// purchase or a consume.
			if (mIabHelper == null) {
				Log.v(TAG, "HELPER CREATED");
				mIabHelper = new IabHelper(Cocos2dxHelper.getActivity(), Security.encodePublicKey());
				
				mIabHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						if (!result.isSuccess()) {
							Log.v(TAG, "Products load failed: on iab setup: " + result.getMessage());
							mListener.onProductsLoadFailed(result.getMessage());
							dispose();
						} else {
							executor.execute();
						}
					}
				});
			} else {
				// With a helper already set up, the action is posted to the UI thread instead of
				// running on the caller's thread.
				Cocos2dxHelper.getActivity().runOnUiThread(new Runnable() {
					public void run() {
						executor.execute();
					}
				});
			}
		}
		
		// Releases the billing helper once no actions are running
		private void dispose() {
			if (mNumberOfRunningActions == 0) {
				mIabHelper.dispose();
				// Nulled so that the next action sets up a new helper in connectAndPerform.
				mIabHelper = null;
				Log.v(TAG, "HELPER DISPOSED");
			}
		}

		public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
			boolean res = false;
			
			// With no live helper this returns false, and GameActivity then passes the result on
			// to game center and super.
			if (mIabHelper != null) {
				res = mIabHelper.handleActivityResult(requestCode, resultCode, data);
			}
			
			return res;
		}
	}
	
	// Listener that's called when we finish querying the items we own
	QueryInventoryFinishedListener mGotInventoryListener = new QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			printIsMainThread();
			
			if (result.isFailure()) {
				Log.v(TAG, "ON PRODUCTS LOAD FAILED");
				mListener.onProductsLoadFailed(result.getMessage());
			} else {
				Log.v(TAG, "ON PRODUCTS LOADED");
				// Prices are stored before onProductsLoaded fires, so native code can query them
				// from that callback.
				memorizePrices(inventory);
				
				mListener.onProductsLoaded();
				
				// Consumables that the inventory still shows as owned are consumed now, and each
				// successful consume is reported as a purchase.
				for(String sku : mConsumableProducts) {
					if (inventory.hasPurchase(sku)) {
						mHelper.consumeAsync(inventory.getPurchase(sku), mConsumeFinishedListener);
					}
				}
			}
		}
	};
	
	// Callback for when a purchase is finished
	OnIabPurchaseFinishedListener mPurchaseFinishedListener = new OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.v(TAG, "PRODUCT PURCHASED: " + (result.isSuccess() ? "Success" : "Failure"));
			printIsMainThread();
			
			if (result.isFailure()) {
				// Failures always carry an empty product id; a user cancel is reported with the
				// message "Cancelled" instead of the helper's message.
				if (result.getResponse() != IabHelper.IABHELPER_USER_CANCELLED) {
					mListener.onProductPurchaseFailed("", result.getMessage());
				} else {
					mListener.onProductPurchaseFailed("", "Cancelled");
				}
			} else {
				String itemSKU = purchase.getSku();
				// The SKU is compared as returned by the purchase; anything not listed as
				// non-consumable, including an unregistered SKU, goes through consumption before
				// it is reported.
				if (mNonConsumableProducts.contains(itemSKU) ) {
					mListener.onProductPurchased(itemSKU);
				} else {
					mHelper.consumeAsync(purchase, mConsumeFinishedListener);
				}
			}
		}
	};

	// Called when consumption is complete
	OnConsumeFinishedListener mConsumeFinishedListener = new OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			printIsMainThread();
			Log.v(TAG, "PRODUCT CONSUMED: " + (result.isSuccess() ? "Success" : "Failure"));
			
			if (result.isSuccess()) {
				Log.v(TAG, "Send consume: " + purchase.getSku());
				mListener.onProductPurchased(purchase.getSku());
			} else {
				mListener.onProductPurchaseFailed("", result.getMessage());
			}
		}
	};

	/**
	 * Only SKUs with details are stored, keyed by their lowercased name; a SKU missing from this
	 * inventory keeps any price stored earlier.
	 */
	private void memorizePrices(Inventory inv) {
		List<String> allSKUs = getAllSkus();
		for(String sku : allSKUs) {
			SkuDetails skuDetails = inv.getSkuDetails(sku);
			if (skuDetails != null) {
				mProductPrices.put(sku, skuDetails.getPrice());
				Log.v(TAG, "Product: " + sku + ", Price: " + skuDetails.getPrice());
			}
		}
	}
	
	
	public interface Executor {
		void execute();
	}
	
	/**
	 * Only logs which thread the billing callback arrived on.
	 */
	void printIsMainThread() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Log.v(TAG, "Main thread");
		} else {
			Log.v(TAG, "Not main thread");
		}
	}
}
