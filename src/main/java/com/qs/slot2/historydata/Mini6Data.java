/*
 * Same shape as Mini1Data: shared coinopend and betperline, replaced by init.
 */
package com.qs.slot2.historydata;

public class Mini6Data {
	public long coinopend;
	public int betperline;//每一线的bet，也就是用来算win的
	public static Mini6Data data;
	
	public static void init() {
		data = new Mini6Data();
	}
}
