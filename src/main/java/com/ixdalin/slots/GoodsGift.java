/*
 * A gift item keyed by a product id, with an extra int kept in field id; a successful purchase
 * triggers no action here.
 */
package com.ixdalin.slots;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class GoodsGift extends Goods {

	public GoodsGift(String id,int it) {
		super(id);
		this.id = it;
	}
	private Json json = new Json(JsonWriter.OutputType.json);
	int id;
	@Override
	public void onPurchaseSuccess(Purchase p) {
	}
	private Net.HttpResponseListener httpResponseListener;

}
