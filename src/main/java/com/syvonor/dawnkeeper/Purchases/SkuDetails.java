/*
 * Parses a product's details JSON at construction. productId is required and throws JSONException
 * when absent, and price becomes an empty string when missing.
 */
package com.syvonor.dawnkeeper.Purchases;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product's details, from the billing service's details JSON.
 */
public class SkuDetails {
	private String mSku;
	private String mPrice;

	public SkuDetails(String jsonSkuDetails) throws JSONException {
		JSONObject o = new JSONObject(jsonSkuDetails);
		mSku = o.getString("productId");
		mPrice = o.optString("price");
	}

	public String getSku() { return mSku; }
	public String getPrice() { return mPrice; }
}
