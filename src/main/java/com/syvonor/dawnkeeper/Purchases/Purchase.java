/*
 * Parses purchase JSON once, at construction. productId is required and its absence throws
 * JSONException, while a missing purchaseToken leaves the token as an empty string.
 */
package com.syvonor.dawnkeeper.Purchases;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, as the billing service describes it in its purchase JSON. The signature of that
 * JSON is checked by Security before a Purchase is made from it.
 */
public class Purchase {
	private String mSku;
	private String mToken;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.getString("productId");
		mToken = o.optString("purchaseToken");
	}

	public String getSku() { return mSku; }
	public String getToken() { return mToken; }
}
