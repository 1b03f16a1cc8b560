/*
 * Holds a fixed table of nine reward amounts, the first of which is zero.
 */
package com.qs.slot.data;

public class DataRank {
	public static DataRank instance;
	public long[] rankreward = { 0L, 100000L, 80000L, 50000L, 20000L, 10000L, 5000L, 3000L, 1000L };

	public static void init() {
		instance = new DataRank();
	}
}
