/*
 * Starts from Game2Data and drops each pic's spine animation and textures, leaving its png path.
 */
package com.qs.slot2.themedata;

/** Jackpot City Girl **/

public class GameLow2Data {
	public static GameData create() {
		GameData data = Game2Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
