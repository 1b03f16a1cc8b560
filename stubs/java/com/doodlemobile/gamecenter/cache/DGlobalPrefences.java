// Stand-in for the Doodle SDK's DGlobalPrefences: the server time, and the bonus day kept in SharedPreferences.
package com.doodlemobile.gamecenter.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.TimeZone;

public class DGlobalPrefences {
	/** The server time in seconds, as the app last set it. */
	public static long serverTime;

	private static SharedPreferences prefs;

	public static void init(Context context) {
		prefs = context.getSharedPreferences("DGlobalPrefences", Context.MODE_PRIVATE);
	}

	public static int GetTimeZoneOffsetSecond() {
		return TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 1000;
	}

	/** Keeps the time (seconds) and its day (days since 1970-01-01). */
	public static void SetBonusDay(long time) {
		prefs.edit().putLong("bonusTime", time).putLong("bonusDay", time / 86400).apply();
	}
}
