/*
 * Returns Game8Data after nulling spinepath, texfront and texback on each of its pics.
 */
package com.qs.slot2.themedata;

/** Farm Day **/

public class GameLow8Data {
	public static GameData create() {
		GameData data = Game8Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
