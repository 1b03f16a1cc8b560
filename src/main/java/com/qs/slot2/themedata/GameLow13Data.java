/*
 * Takes Game13Data and nulls spinepath, texfront and texback on each pic before returning it.
 */
package com.qs.slot2.themedata;

/** 复活 **/

public class GameLow13Data {
	public static GameData create() {
		GameData data = Game13Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
