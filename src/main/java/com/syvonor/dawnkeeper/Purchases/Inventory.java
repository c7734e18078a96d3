/*
 * Holds an inventory query's results in two maps keyed by SKU, one for product details and one for
 * owned purchases. Adding an entry whose SKU is already present replaces the earlier one, and
 * looking up an unknown SKU returns null.
 */
package com.syvonor.dawnkeeper.Purchases;

import java.util.HashMap;
import java.util.Map;

/**
 * The products' details and the purchases owned, by SKU.
 */
public class Inventory {
	private Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
	private Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

	public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }
	public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }
	public boolean hasPurchase(String sku) { return mPurchaseMap.containsKey(sku); }

	void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }
	public void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }
}
