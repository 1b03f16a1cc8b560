/*
 * Game4Data with spinepath, texfront and texback cleared on each pic.
 */
package com.qs.slot2.themedata;

/** Egypt **/

public class GameLow4Data {
	public static GameData create() {
		GameData data = Game4Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
