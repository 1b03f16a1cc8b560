/*
 * Builds the Game10Data theme, then clears each pic's spine path and both texture paths.
 */
package com.qs.slot2.themedata;

/** Respin Unicorn **/

public class GameLow10Data {
	public static GameData create() {
		GameData data = Game10Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
