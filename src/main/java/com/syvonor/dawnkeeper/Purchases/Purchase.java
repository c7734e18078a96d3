package com.syvonor.dawnkeeper.Purchases;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase, as the billing service describes it in its purchase JSON, with the signature of
 * that JSON.
 */
public class Purchase {
	private String mSku;
	private String mToken;
	private String mOriginalJson;
	private String mSignature;

	public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
		mOriginalJson = jsonPurchaseInfo;
		JSONObject o = new JSONObject(mOriginalJson);
		mSku = o.getString("productId");
		mToken = o.optString("purchaseToken");
		mSignature = signature;
	}

	public String getSku() { return mSku; }
	public String getToken() { return mToken; }

	@Override
	public String toString() { return "Purchase:" + mOriginalJson; }
}
