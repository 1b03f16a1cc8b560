/*
 * Holds values in memory only; init replaces them, and timemod starts at 0.
 */
package com.qs.slot.data;

public class DataTemp {
	public static DataTemp instance;
	public long timemod = 0L;
	public float entertime;

	public static void init() {
		instance = new DataTemp();
	}
}
