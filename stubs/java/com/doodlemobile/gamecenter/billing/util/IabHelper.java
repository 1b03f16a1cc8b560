// Stand-in for the Doodle SDK's (Play billing's) IabHelper: consumes a purchase and tells the listener on the main thread.
package com.doodlemobile.gamecenter.billing.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IabHelper {
	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase);
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		Log.i("IabHelper", "consumed " + purchase);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onConsumeFinished(purchase);
			}
		});
	}
}
