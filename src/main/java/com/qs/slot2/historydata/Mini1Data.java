/*
 * Shared coinopend and betperline holder; each init call replaces it.
 */
package com.qs.slot2.historydata;

public class Mini1Data {
	public long coinopend;
	public int betperline;
	
	public static Mini1Data data;
	
	public static void init() {
		data = new Mini1Data();
	}
}
