// Stand-in for the Doodle SDK's Platform (ads, server time, lifecycle): no ad is ever ready or shown, and the
// server time is this machine's clock. The billing listener the app registers is kept in
// inAppBillingStartConsumeListener; only the SDK would call it, after a paid purchase, which never happens here.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.doodlemobile.gamecenter.cache.DGlobalPrefences;
import com.doodlemobile.gamecenter.fullscreen.Resources;

public class Platform {
	private static final String TAG = "Platform";

	/** Whether the feature view shows; it never does here. */
	public static boolean fvShouldShow = false;

	static Resources.InAppBillingStartConsumeListener inAppBillingStartConsumeListener;
	private static Resources.GetServerTimeListener serverTimeListener;
	private static String admobId;
	private static Handler handler;
	private static Activity requester;

	public static void setFull_Admob_ID(String id) {
		admobId = id;
	}

	public static void setGetServerTimeListener(Resources.GetServerTimeListener listener) {
		serverTimeListener = listener;
	}

	/** Sets up the preferences and fetches the server time; the two flags change nothing here. */
	public static void onCreate(Activity activity, boolean flag1, boolean flag2) {
		DGlobalPrefences.init(activity);
		Log.i(TAG, "no ads here (full-screen unit " + admobId + ")");
		getServerTime();
	}

	// The ad listeners are never called: no ad ever shows.
	public static void setFullScreenTaskBeginListener(Resources.FullScreenTaskBeginListener listener) {
	}

	public static void setGetFullScreenResultListener(Resources.GetFullScreenResultListener listener) {
	}

	public static void setFullScreenCloseListener(Resources.FullScreenCloseListener listener) {
	}

	public static void setFullScreenClickListener(Resources.FullScreenClickListener listener) {
	}

	public static void setAdmobFullCloseListener(Resources.AdmobFullCloseListener listener) {
	}

	public static void setInAppBillingStartConsumeListener(Resources.InAppBillingStartConsumeListener listener) {
		inAppBillingStartConsumeListener = listener;
	}

	// No ad sessions or connections run, so the lifecycle has nothing to do.
	public static void onStart() {
	}

	public static void onPause() {
	}

	public static void onResume() {
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	/** Fetches the server time: the listener gets this machine's clock, in seconds. */
	public static void getServerTime() {
		if (serverTimeListener != null) serverTimeListener.onServerTimeRecived(System.currentTimeMillis() / 1000);
	}

	/** The handler of the app's requests (message codes of the SDK): 8, rate, opens the app's page in the store; no ad is ready. */
	public static synchronized Handler getHandler(Activity activity) {
		requester = activity;
		if (handler == null) {
			handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 8)
						requester.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requester.getPackageName())));
					else
						Log.i(TAG, "ad request " + msg.what + ": no ad is ready");
				}
			};
		}
		return handler;
	}

	public static boolean isFullScreenSmallIsReady() {
		return false;
	}

	public static boolean isFullScreenSmallShowing() {
		return false;
	}

	public static boolean isFullScreenShowing() {
		return false;
	}
}
