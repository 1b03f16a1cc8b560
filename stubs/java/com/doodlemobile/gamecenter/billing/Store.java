// Stand-in for the Doodle SDK's Store (Google Play in-app billing): billing answers unpaid. A purchase asked for
// through the billing handler never completes, and nothing is owned, so no purchase ever reaches the app.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public class Store {
	private final Goods[] goods;
	private final Handler billingHandler;

	public Store(String base64PublicKey, Goods[] goods) {
		this.goods = goods;
		billingHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// msg.what indexes the goods.
				Log.i("Store", "purchase of " + Store.this.goods[msg.what].sku + " asked for: no billing here, it stays unpaid");
			}
		};
	}

	public Handler getBillingHandler() {
		return billingHandler;
	}

	public void onCreate(Activity activity) {
		Log.i("Store", goods.length + " goods, none owned");
	}

	/** It never starts a purchase screen, so no activity result is its own. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void onDestroy() {
		billingHandler.removeCallbacksAndMessages(null);
	}
}
