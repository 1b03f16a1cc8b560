/*
 * Shared holder for LineResult13 line results; init creates it with lire still null.
 */
package com.qs.slot2.historydata;

import com.badlogic.gdx.utils.ArrayMap;
import com.qs.cacu2.line.LineResult13;

public class Lines13Data {
	public static Lines13Data data;
	
	public ArrayMap<Integer, LineResult13> lire;
	
	public static void init() {
		data = new Lines13Data();
	}	
}
