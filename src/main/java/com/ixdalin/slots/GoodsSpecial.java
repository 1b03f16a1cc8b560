/*
 * A special deal item that stores its deal type next to the product id; a completed purchase
 * triggers no action here.
 */
package com.ixdalin.slots;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class GoodsSpecial extends Goods {
	private final int dealtype;
	
	public GoodsSpecial(String id, int dealtype) {
		super(id);
		this.dealtype = dealtype;
	}



	private Json json = new Json(JsonWriter.OutputType.json);
	@Override
	public void onPurchaseSuccess(Purchase p) {
	}
	private Net.HttpResponseListener httpResponseListener;
	
	
}
