/*
 * Creates Game9Data and removes each pic's spine and texture paths, keeping the png paths.
 */
package com.qs.slot2.themedata;

/** Fish Live **/

public class GameLow9Data {
	public static GameData create() {
		GameData data = Game9Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
