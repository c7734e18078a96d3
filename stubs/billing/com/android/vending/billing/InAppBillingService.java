/*
 * Stand-in for the Play Store's billing service (billing services are not rebuilt; it answers
 * unpaid). It serves the products that it is given, owns nothing unless a test grants a purchase,
 * consumes owned purchases only, and cannot sign purchase data as the Play Store does.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService extends IInAppBillingService.Stub {
	static final int RESULT_OK = 0;
	static final int RESULT_BILLING_UNAVAILABLE = 3;
	static final int RESULT_ITEM_UNAVAILABLE = 4;
	static final int RESULT_ITEM_NOT_OWNED = 8;

	private final Context mContext;
	private final Map<String, String> mPrices = new LinkedHashMap<>();
	// purchase token -> purchase data
	private final Map<String, String> mOwned = new LinkedHashMap<>();

	public InAppBillingService(Context context) {
		mContext = context;
	}

	public void addProduct(String sku, String price) {
		mPrices.put(sku, price);
	}

	/**
	 * Only a test calls this: the Play Store stand-in never completes a payment.
	 */
	public String grantPurchase(String sku) throws JSONException {
		String token = UUID.randomUUID().toString();
		String data = new JSONObject().put("packageName", mContext.getPackageName()).put("productId", sku)
				.put("purchaseTime", System.currentTimeMillis()).put("purchaseState", 0).put("purchaseToken", token).toString();
		mOwned.put(token, data);
		return data;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		// Only "inapp" is accepted here; the Play Store also answers OK for "subs" where
		// subscriptions are supported.
		return apiVersion >= 3 && "inapp".equals(type) ? RESULT_OK : RESULT_BILLING_UNAVAILABLE;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> details = new ArrayList<>();
		try {
			for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
				if (mPrices.containsKey(sku)) {
					// Details here carry only productId, type and price; the Play Store's also
					// have title, description, price_amount_micros and price_currency_code.
					details.add(new JSONObject().put("productId", sku).put("type", type).put("price", mPrices.get(sku)).toString());
				}
			}
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		Bundle response = response(RESULT_OK);
		response.putStringArrayList("DETAILS_LIST", details);
		return response;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// An owned product still gets a buy intent here; the Play Store answers ITEM_ALREADY_OWNED
		// (7) instead.
		if (!mPrices.containsKey(sku)) {
			return response(RESULT_ITEM_UNAVAILABLE);
		}
		Intent purchase = new Intent("com.android.vending.billing.PURCHASE").putExtra("sku", sku);
		Bundle response = response(RESULT_OK);
		response.putParcelable("BUY_INTENT", PendingIntent.getActivity(mContext, 0, purchase, PendingIntent.FLAG_IMMUTABLE));
		return response;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		// unsigned: the stand-in holds no Play Store key
		ArrayList<String> signatures = new ArrayList<>(Collections.nCopies(mOwned.size(), ""));
		Bundle response = response(RESULT_OK);
		response.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(mOwned.values()));
		response.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return response;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return mOwned.remove(purchaseToken) != null ? RESULT_OK : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle response(int code) {
		Bundle bundle = new Bundle();
		bundle.putInt("RESPONSE_CODE", code);
		return bundle;
	}
}
