/*
 * Holds one theme's settings as public fields that the theme creators fill in and GameDataFactory
 * prints as JSON.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public final class GameData {

	public String backMusic;
	public boolean downloadable = true;

	public String path;// 存放皮肤的路径

	public Array<String> globalAtlases;// 使用全局的atlases

	public Array<Layout> background;
	public Array<Layout> back;
	public Array<Pic> pics;
	/**
	 * Game6Data, Game8Data and Game9Data never assign this, so it stays null for them.
	 */
	public Array<Pic> specialPics;
	public Array<Layout> top;

	public float spinescale = 1;
	public float centerx;
	public float centery;
	public float picWidth;
	public float picHeight;
	public float betweenWidth;
	public float betweenHeight;

	public int numX;
	public int numY;

	/**
	 * These stay 0 when a theme leaves them unset, as in Game9Data.
	 */
	public int bonus;
	public int scatter;

	// 上下裁剪
	public float clipup;
	public float clipdown;

	public String themeName = "Slot Game";
}
