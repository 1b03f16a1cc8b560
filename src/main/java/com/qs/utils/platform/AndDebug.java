package com.qs.utils.platform;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Debug;

import com.ixdalin.slots.MainActivity;

/**
 * Android answers to the debug queries: the active connection's type and the native heap sizes in
 * bytes.
 */
public class AndDebug implements DebugRelate {
	MainActivity activity;

	public AndDebug(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * "WIFI", "MOBILE" and so on; "NONE" without an active connection.
	 */
	@Override
	public String getConnectedType() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "NONE" : info.getTypeName();
	}

	@Override
	public long getNativeHeapSize() {
		return Debug.getNativeHeapSize();
	}

	@Override
	public long getNativeHeapAllocatedSize() {
		return Debug.getNativeHeapAllocatedSize();
	}

	@Override
	public long getNativeHeapFreeSize() {
		return Debug.getNativeHeapFreeSize();
	}
}
