/*
 * Turns a theme number into a GameData and prepares the shared HistoryData singleton for that
 * theme. It first resets HistoryData and records the theme, then loads that theme's calculation
 * data and runs any extra initialiser. It returns the stripped low version when SG reports bad,
 * and the full one otherwise. The result is pretty-printed as JSON to standard output before it is
 * returned.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonWriter;
import com.qs.cacu2.line.CacuTree;
import com.qs.slot.SG;
import com.qs.slot2.historydata.Egypt4Data;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Jack2Data;
import com.qs.slot2.historydata.Jack8Data;
import com.qs.slot2.historydata.Lines13Data;
import com.qs.slot2.historydata.Rebirth13Data;
import com.qs.slot2.historydata.Respin10Data;
import com.qs.slot2.historydata.Wild5Data;

public class GameDataFactory {
	public static GameData createData(int theme) {
		// The reset and the theme assignment happen before the switch, so they still take effect
		// when an unknown theme throws.
		HistoryData.data.reset();
		HistoryData.data.theme = theme;
		GameData data = null;

		switch (theme) {
		case 1:
			HistoryData.data.casinoCacu.readFile("data/1.haloween", false);
			if (SG.getSG().bad) {
				data = GameLow1Data.create();
			} else {
				// Only theme 1 also checks the device model: "DROID X2" gets the low data even
				// when bad is false.
				if (SG.getSG().model.equals("DROID X2")) {
					data = GameLow1Data.create();
				} else {
					data = Game1Data.create();
				}
			}
			break;
		case 2:
			HistoryData.data.casinoCacu.readFile("data/2.citygirl", false);
			Jack2Data.init();
			if (SG.getSG().bad) {
				data = GameLow2Data.create();
			} else {
				data = Game2Data.create();
			}
			break;
		case 3:
			HistoryData.data.casinoCacu.readFile("data/3.classic", false);
			if (SG.getSG().bad) {
				data = GameLow3Data.create();
			} else {
				data = Game3Data.create();
			}
			break;
		case 4:
			HistoryData.data.casinoCacu.readFile("data/4.egypt", false);
			Egypt4Data.init();
			if (SG.getSG().bad) {
				data = GameLow4Data.create();
			} else {
				data = Game4Data.create();
			}
			break;
		case 5:
			HistoryData.data.casinoCacu.readFile("data/5.greece", false);
			Wild5Data.init();
			if (SG.getSG().bad) {
				data = GameLow5Data.create();
			} else {
				data = Game5Data.create();
			}
			break;
		case 6:
			HistoryData.data.casinoCacu.readFile("data/6.pirates", false);
			if (SG.getSG().bad) {
				data = GameLow6Data.create();
			} else {
				data = Game6Data.create();
			}
			break;
		case 8:
			HistoryData.data.casinoCacu.readFile("data/8.farm", false);
			Jack8Data.init();
			if (SG.getSG().bad) {
				data = GameLow8Data.create();
			} else {
				data = Game8Data.create();
			}
			break;
		case 9:
			HistoryData.data.casinoCacu.readFile("data/9.water", false);
			if (SG.getSG().bad) {
				data = GameLow9Data.create();
			} else {
				data = Game9Data.create();
			}
			break;
		case 10:
			HistoryData.data.casinoCacu.readFile("data/10.unicorn", false);
			Respin10Data.init();
			if (SG.getSG().bad) {
				data = GameLow10Data.create();
			} else {
				data = Game10Data.create();
			}
			break;
		case 13:
			// Theme 13 reads no file; it installs a new CacuTree and sets betmulti to 50 after
			// Lines13Data.init and before Rebirth13Data.init.
			HistoryData.data.casinoCacu.cacuTree = new CacuTree();
			Lines13Data.init();
			HistoryData.data.casinoCacu.cacuTree.betmulti = 50;
			Rebirth13Data.init();
			if (SG.getSG().bad) {
				data = GameLow13Data.create();
			} else {
				data = Game13Data.create();
			}
			break;
		default:
			// Numbers without a case, such as 7, 11 and 12, end up here.
			throw new GdxRuntimeException("GameData not define");
		}

		// Runs on each call, printing the whole object, including its pics and layouts.
		String json = new Json(JsonWriter.OutputType.json).prettyPrint(data);
		System.out.println(json);
		return data;
	}
}
