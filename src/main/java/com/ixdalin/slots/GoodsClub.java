/*
 * A purchasable item registered by its product id through the Goods base class; a successful
 * purchase triggers no action here.
 */
package com.ixdalin.slots;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class GoodsClub extends Goods {
	
	private Net.HttpResponseListener httpResponseListener;
	private Json json = new Json(JsonWriter.OutputType.json);

	public GoodsClub(String id) {
		super(id);
	}

	@Override
	public void onPurchaseSuccess(Purchase p) {
	}
	
	
}
