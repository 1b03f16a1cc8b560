/*
 * A coin pack that keeps a pay amount, a base coin count and a vip level alongside the product id;
 * onPurchaseSuccess does nothing here.
 */
package com.ixdalin.slots;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.doodlemobile.gamecenter.billing.Goods;
import com.doodlemobile.gamecenter.billing.util.Purchase;

public class GoodsCoin extends Goods {
	private final int vip;
	
	public GoodsCoin(String id, int paydollar,int basecoin,int vip) {
		super(id);
		// The pay amount goes into the public field id, separate from the product id string passed
		// to super.
		this.id = paydollar;
		this.basecoin = basecoin;
		this.vip = vip;
	}
	

	
	private Json json = new Json(JsonWriter.OutputType.json);
	public int id;
	int basecoin;
	@Override
	public void onPurchaseSuccess(Purchase p) {
	}
	private Net.HttpResponseListener httpResponseListener;
	
	
}
