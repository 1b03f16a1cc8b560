/*
 * Takes Game5Data and strips each pic down to its png by nulling the spine and texture paths.
 */
package com.qs.slot2.themedata;

/** Greece **/

public class GameLow5Data {
	public static GameData create() {
		GameData data = Game5Data.create();
		for (Pic pic : data.pics) {
			pic.spinepath = null;
			pic.texfront = null;
			pic.texback = null;
		}
		return data;
	}
}
