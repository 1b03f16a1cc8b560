/*
 * A wheel item identified only by its product id; purchase success does nothing.
 */
package com.ixdalin.slots;

import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class GoodsWheel extends Goods {

	public GoodsWheel(String id) {
		super(id);
	}

	@Override
	public void onPurchaseSuccess(Purchase p) {
	}

}
