/*
 * Builds the free-spin start and end panels that match the current theme. Each method reads
 * HistoryData.data.theme at the moment it is called and returns a new panel. Only themes 1, 2, 4,
 * 5, 6, 9, 10 and 13 are handled; for any other theme a GdxRuntimeException is thrown, e.g. theme
 * 3 fails while theme 9 returns FreeStartPanel9 or FreeEndPanel9.
 */
package com.qs.slot2.game.scatter;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.qs.slot2.historydata.HistoryData;

/**
 * FreePanel 生产厂家
 */
public class FreePanelFactory {

	/**
	 * A new panel is made on every call, and its constructor loads its layout at once, so calling
	 * this has loading cost.
	 */
	public static FreeStartPanel createStart() {
		if (HistoryData.data.theme == 1) {
			return new FreeStartPanel1();
		} else if (HistoryData.data.theme == 2) {
			return new FreeStartPanel2();
		} else if (HistoryData.data.theme == 4) {
			return new FreeStartPanel4();
		} else if (HistoryData.data.theme == 5) {
			return new FreeStartPanel5();
		}  else if (HistoryData.data.theme == 6) {
			return new FreeStartPanel6();
		} else if (HistoryData.data.theme == 9) {
			return new FreeStartPanel9();
		} else if (HistoryData.data.theme == 10) {
			return new FreeStartPanel10();
		} else if (HistoryData.data.theme == 13) {
			return new FreeStartPanel13();
		} else {
			throw new GdxRuntimeException("free start panel not define");
		}
	}

	/**
	 * Chooses the end panel by the same theme value as createStart, so if the theme has not
	 * changed the start and end panels belong to the same theme.
	 */
	public static FreeEndPanel createEnd() {
		if (HistoryData.data.theme == 1) {
			return new FreeEndPanel1();
		} else if (HistoryData.data.theme == 2) {
			return new FreeEndPanel2();
		} else if (HistoryData.data.theme == 4) {
			return new FreeEndPanel4();
		} else if (HistoryData.data.theme == 5) {
			return new FreeEndPanel5();
		}  else if (HistoryData.data.theme == 6) {
			return new FreeEndPanel6();
		} else if (HistoryData.data.theme == 9) {
			return new FreeEndPanel9();
		} else if (HistoryData.data.theme == 10) {
			return new FreeEndPanel10();
		} else if (HistoryData.data.theme == 13) {
			return new FreeEndPanel13();
		} else {
			throw new GdxRuntimeException("free end panel not define");
		}
	}

}
