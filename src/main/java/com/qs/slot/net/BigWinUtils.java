/*
 * Decides whether a win counts as big and records its payout multiple for the history data.
 */
package com.qs.slot.net;

import com.qs.slot2.historydata.HistoryData;

public class BigWinUtils {
	/**
	 * totalbet must be nonzero, or the long division throws ArithmeticException. Example: totalbet
	 * 100, won 750 stores multi 7 and returns true.
	 */
	public static boolean isBigwin(long totalbet,long won){
		HistoryData.data.bigwinmulti = (int) (won/totalbet);
		return won>=5*totalbet;
	}
}
