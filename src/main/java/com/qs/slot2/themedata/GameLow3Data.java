/*
 * Creates Game3Data, then nulls the spine and both texture paths of each pic in it.
 */
package com.qs.slot2.themedata;

/** Classic **/

public class GameLow3Data {
	public static GameData create() {
		GameData data = Game3Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
