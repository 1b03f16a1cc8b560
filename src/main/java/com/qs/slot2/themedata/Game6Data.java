/*
 * Builds a GameData for a five-by-three reel theme and returns it: it fills the asset lists first,
 * then the grid geometry, clip bounds, music and title. Each pic starts as a png from PicFactory
 * and is chained through addspine and, for some, a back or front texture.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

/** Pirates' Lost Legacy **/

public class Game6Data {

	public static GameData create() {
		GameData data = new GameData();

		data.downloadable = true;

		data.path = "themes/theme6/";
		data.globalAtlases = new Array<String>();
		data.background = new Array<Layout>();
		data.back = new Array<Layout>();
		data.pics = new Array<Pic>();
		data.top = new Array<Layout>();
		data.globalAtlases.add("atlas/UIzyP.atlas");
		data.background.add(LayoutFactory.newSpine("back",
				"spines2/begain.json", 0, 0));
		data.back.add(LayoutFactory.newPng("bg2", "layout/bg2.png", 400.5f,
				264f));
		// List order, not the name, sets each pic's position: pic7 loads icon6 and comes before
		// pic4, while pic6 loads icon7.
		data.pics.add(PicFactory.newPngPic("pic1", "pics/icon1.png")
				.addspine("spines/icon1.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic2", "pics/icon2.png")
				.addspine("spines/icon2.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic3", "pics/icon3.png")
				.addspine("spines/icon3.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic5", "pics/icon5.png")
				.addspine("spines/icon5.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong.json"));
		data.pics.add(PicFactory.newPngPic("pic7", "pics/icon6.png")
				.addspine("spines/icon6.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong.json"));
		data.pics.add(PicFactory.newPngPic("pic4", "pics/icon4.png")
				.addspine("spines/icon4.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong.json"));
		data.pics.add(PicFactory.newPngPic("pic6", "pics/icon7.png")
				.addspine("spines/icon7.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong.json"));
		data.pics.add(PicFactory.newPngPic("pic8", "pics/icon8.png")
				.addspine("spines/icon8.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong.json"));
		// Only wild, bonus and scatter pass true for addspine's clip flag, and they take a front
		// texture rather than a back one.
		data.pics.add(PicFactory.newPngPic("wild", "pics/wild.png")
				.addspine("spines/wild.json", true, false, 2.3f).addTexFront(
						"spines2/fangk.json"));
		data.pics.add(PicFactory.newPngPic("bonus", "pics/bonus.png")
				.addspine("spines/bonus.json", true, false, 2.3f).addTexFront(
						"spines2/fangk.json"));
		data.pics.add(PicFactory.newPngPic("scatter", "pics/scatter.png")
				.addspine("spines/scatter.json", true, false, 2.3f)
				.addTexFront("spines2/fangk.json"));

		// Counting pics from 1, position 10 is the entry named bonus and 11 the one named scatter.
		data.bonus = 10;
		data.scatter = 11;

		data.centerx = 400 + 1;
		data.centery = 265;
		// Columns 124 apart with 116-wide pics leave an 8-unit gap; rows 113 apart and 113 tall
		// touch.
		data.betweenWidth = 124f;
		data.betweenHeight = 113f;
		data.picWidth = 116f;
		data.picHeight = 113f;

		data.numX = 5;
		data.numY = 3;
		data.backMusic = "music/b_pirate.ogg";
		data.themeName = "Pirates' Lost Legacy";
		// Three rows of 113 span 339, from 95.5 to 434.5 around centery 265, which lies inside
		// clipdown 86 and clipup 443.
		data.clipup = 443f;
		data.clipdown = 86f;
		return data;
	}
}
