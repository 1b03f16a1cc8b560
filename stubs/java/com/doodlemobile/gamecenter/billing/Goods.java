// Stand-in for the Doodle SDK's Goods: one product (SKU) of the store.
package com.doodlemobile.gamecenter.billing;

import com.doodlemobile.gamecenter.billing.util.Purchase;

public abstract class Goods {
	final String sku;

	public Goods(String sku) {
		this.sku = sku;
	}

	/** Called by the SDK once a purchase of these goods is paid; never here. */
	public abstract void onPurchaseSuccess(Purchase purchase);
}
