/*
 * Drives PurchaseManager against InAppBillingService, bound through Robolectric in place of the
 * Play Store's billing service, and checks the callbacks NativeLib records for the native side, in
 * order. A test that needs the service must call installBilling first; without it, loading
 * products fails.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;

import com.android.vending.billing.InAppBillingService;
import com.syvonor.dawnkeeper.Purchases.IabResult;
import com.syvonor.dawnkeeper.Purchases.Inventory;
import com.syvonor.dawnkeeper.Purchases.Purchase;
import com.syvonor.dawnkeeper.gamecenter.GameCenterManager;

import java.util.Arrays;

import nativelib.NativeLib;

import org.junit.Test;

public class PurchaseManagerTest extends GameTest {
	private PurchaseManager purchases;
	private InAppBillingService billing;

	/** Puts the Play Store's billing stand-in on the device, with two of the game's products. */
	private void installBilling() {
		billing = new InAppBillingService(activity);
		billing.addProduct("axe", "1 234,50 €");
		billing.addProduct("gems", "0,99 €");
		// The action and package must match the intent PurchaseManager binds with: the resolve
		// info makes the service look installed, and the shadow application then hands billing
		// back as the bound binder.
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = "com.android.vending";
		info.serviceInfo.name = "InAppBillingService";
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(bind, info);
		shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", "InAppBillingService"), billing);

		purchases = PurchaseManager.getInstance();
		// Catalogue names differ in case from the service's SKUs, and lookups ignore case. The
		// flag on Gems makes it consumable: the last test sees it reported only after consumption.
		purchases.addSKU("Axe", false);
		purchases.addSKU("Gems", true);
	}

	@Test
	public void productsLoadWithTheirPrices() {
		installBilling();
		billing.addProduct("shield", "Free");
		purchases.addSKU("Shield", false);
		// Sword is in the catalogue but unknown to the service; loading still succeeds with a
		// single onProductsLoaded.
		purchases.addSKU("Sword", false);
		purchases.requestProducts();
		idle();
		assertEquals(Arrays.asList("onProductsLoaded()"), NativeLib.calls);
		assertEquals("1 234,50 €", purchases.getProductPrice("AXE"));
		// The displayed price "1 234,50 €" gives 1234.5: the space groups digits and the comma is
		// the decimal point.
		assertEquals(1234.5, purchases.getProductPriceValue("Axe"), 0);
		assertEquals(1.0, purchases.getProductPriceValue("shield"), 0);
		assertEquals("0.00", purchases.getProductPrice("sword"));
		assertEquals(0.0, purchases.getProductPriceValue("sword"), 0);
		// The service connection has been released once loading ends.
		assertEquals(1, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void withoutTheBillingServiceProductsFailToLoad() {
		PurchaseManager.getInstance().requestProducts();
		idle();
		assertEquals(Arrays.asList("onProductsLoadFailed(Billing service unavailable on device.)"), NativeLib.calls);
	}

	@Test
	public void purchaseResultsGoToBillingAndOtherResultsOnToGameServices() throws Exception {
		installBilling();
		GameCenterManager.getInstance().beginUserInitiatedSignIn();
		purchases.buyProduct("Axe");
		idle();
		assertEquals(PurchaseManager.RC_REQUEST, shadowOf(activity).getLastIntentSenderRequest().requestCode);

		// After a user-started sign-in, a cancelled result for a request code other than
		// RC_REQUEST reaches GameCenterManager, which reports a failed sign-in.
		activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
		activity.onActivityResult(PurchaseManager.RC_REQUEST, Activity.RESULT_CANCELED, null);
		// A cancelled purchase is reported with an empty product id.
		assertEquals(Arrays.asList("onSignInFailedNative()", "onProductPurchaseFailed(, Cancelled)"), NativeLib.calls);

		purchases.buyProduct("Axe");
		idle();
		// Purchase data the service owns, but with an empty signature, fails verification.
		Intent unsigned = new Intent().putExtra("RESPONSE_CODE", 0)
				.putExtra("INAPP_PURCHASE_DATA", billing.grantPurchase("axe")).putExtra("INAPP_DATA_SIGNATURE", "");
		activity.onActivityResult(PurchaseManager.RC_REQUEST, Activity.RESULT_OK, unsigned);
		assertEquals("onProductPurchaseFailed(, Signature verification failed.)", NativeLib.calls.get(2));
		assertEquals(2, shadowOf(activity.getApplication()).getUnboundServiceConnections().size());
	}

	@Test
	public void verifiedPurchasesAreReportedConsumablesOnceConsumed() throws Exception {
		installBilling();
		IabResult success = new IabResult(0, "Success");
		// Calling the listener directly skips the activity-result path; a non-consumable success
		// is reported at once.
		purchases.mPurchaseFinishedListener.onIabPurchaseFinished(success, new Purchase(billing.grantPurchase("axe"), "signed"));
		assertEquals(Arrays.asList("onProductPurchased(axe)"), NativeLib.calls);

		purchases.mPurchaseFinishedListener.onIabPurchaseFinished(success, new Purchase(billing.grantPurchase("gems"), "signed"));
		// A consumable is reported only after its consumption completes, which needs the pending
		// work run by idle().
		assertEquals(1, NativeLib.calls.size());
		idle();
		assertEquals("onProductPurchased(gems)", NativeLib.calls.get(1));

		Inventory inventory = new Inventory();
		Purchase owned = new Purchase(billing.grantPurchase("gems"), "signed");
		inventory.addPurchase(owned);
		// Owned consumables found by an inventory query are consumed and then reported, after
		// onProductsLoaded.
		purchases.mGotInventoryListener.onQueryInventoryFinished(success, inventory);
		idle();
		assertEquals(Arrays.asList("onProductPurchased(axe)", "onProductPurchased(gems)", "onProductsLoaded()", "onProductPurchased(gems)"), NativeLib.calls);
		// 8 is the stub's item-not-owned code: the manager has already consumed this token.
		assertEquals(8, billing.consumePurchase(3, activity.getPackageName(), owned.getToken()));
	}
}
