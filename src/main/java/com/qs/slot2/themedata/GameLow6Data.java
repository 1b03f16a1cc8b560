/*
 * Builds Game6Data and clears every pic's spine path and front and back textures.
 */
package com.qs.slot2.themedata;

/** Pirates' Lost Legacy **/

public class GameLow6Data {
	public static GameData create() {
		GameData data = Game6Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
