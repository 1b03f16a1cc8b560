/*
 * Returns Game1Data with each pic's spine and texture paths set to null, keeping only its png
 * path.
 */
package com.qs.slot2.themedata;

/** Halloween **/

public class GameLow1Data {
	public static GameData create() {
		GameData data = Game1Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
