/*
 * Static tables for game unlock order, head counts and line labels, with a level-to-game lookup.
 */
package com.qs.slot.data;

public class StoreData {


	/**
	 * Index 0 is a placeholder and is never returned by `unlock`.
	 */
	static public final int[] gameShunxu = new int[]{-1, 3,1,9,5,6,8,13,4,2,10};
	
	
	static public int themeNum=10;
	
	static public final int giftHeadNum=12;
	static public final int clubHeadNum=12;
	static public final int userHeadNum=50;

	/**
	 * Example: lv 6 gives i = 3, so it returns 9. lv 27 gives index 10 (value 10), and lv 30 gives
	 * 11, which is past the end, so it returns -1.
	 */
	static public int unlock(int lv) {
		// 每三级解锁一个game
		if(lv%3==0) {
			int i= lv/3+1;
			if(i<gameShunxu.length) {
				return gameShunxu[i];
			}
		} 
			
		return -1;
	}
	
	static public final String[] lineshow = new String[] { null, "30 LINES + FEATURE", "50 LINES + JCAKPOT",
			"25 LINES", "60 LINES + FEATURE", "80 LINES + FEATURE", "50 LINES + FEATURE", "", "50 LINES + JCAKPOT",
			"60 LINES + FEATURE", "50 LINES + FEATURE", "", "",
			"243 WAYS + FEATURE", "", "" };
}
