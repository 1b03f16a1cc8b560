/*
 * Assembles the GameData for a five-column, four-row theme and returns it. Besides the shared
 * background spine and the bg2 layer, it adds one png overlay to top, and its last two pics get no
 * texture at all.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

/** Farm Day **/

public class Game8Data {

	public static GameData create() {
		GameData data = new GameData();
		data.downloadable = true;
		data.path = "themes/theme8/";
		data.globalAtlases = new Array<String>();
		data.background = new Array<Layout>();
		data.back = new Array<Layout>();
		data.pics = new Array<Pic>();
		data.top = new Array<Layout>();

		data.globalAtlases.add("atlas/UIzyP.atlas");
		data.background.add(LayoutFactory.newSpine("back",
				"spines2/begain.json", 0, 0));
		data.back.add(LayoutFactory.newPng("bg2", "layout/bg2.png", 405.5f,
				249.5f));

		data.pics.add(PicFactory.newPngPic("pic2", "pics/icon2.png")
				.addspine("spines/icon2.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic3", "pics/icon3.png")
				.addspine("spines/icon3.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic4", "pics/icon4.png")
				.addspine("spines/icon4.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic1", "pics/icon1.png")
				.addspine("spines/icon1.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic8", "pics/icon8.png")
				.addspine("spines/icon8.json", false, false, 2.3f).addTexBack(
						"spines2/icontx.json"));
		data.pics.add(PicFactory.newPngPic("pic5", "pics/icon5.png")
				.addspine("spines/icon5.json", false, false, 2.3f).addTexBack(
						"spines2/icontx.json"));
		data.pics.add(PicFactory.newPngPic("pic7", "pics/icon7.png")
				.addspine("spines/icon7.json", false, false, 2.3f).addTexBack(
						"spines2/icontx.json"));
		data.pics.add(PicFactory.newPngPic("pic9", "pics/icon9.png")
				.addspine("spines/icon9.json", false, false, 2.3f).addTexBack(
						"spines2/icontx.json"));
		// pic6 is the only pic here passing true for addspine's clip flag; unlike in Game6Data,
		// wild and bonus take no front texture.
		data.pics.add(PicFactory.newPngPic("pic6", "pics/icon6.png")
				.addspine("spines/icon6.json", true, false, 2.3f).addTexBack(
						"spines2/icontx.json"));
		data.pics.add(PicFactory.newPngPic("wild", "pics/wild.png")
				.addspine("spines/wild.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("bonus", "pics/bonus.png")
				.addspine("spines/bonus.json", false, false, 2.3f));

		// Counting pics from 1, position 11 is the entry named bonus; scatter is never assigned,
		// so it keeps int's default 0.
		data.bonus = 11;

		data.top.add(LayoutFactory
				.newPng("kuang1", "layout/top1.png", 393, 234.5f));

		data.centerx = 406f;
		data.centery = 251.5f;
		// Rows 77 apart and 77 tall touch, while columns 124 apart with 118-wide pics leave 6
		// units between them.
		data.betweenWidth = 124f;
		data.betweenHeight = 77f;
		data.picWidth = 118f;
		data.picHeight = 77f;
		data.numX = 5;
		data.numY = 4;

		data.backMusic = "music/b_farm.ogg";
		data.themeName = "Farm Day";

		// Four rows of 77 span 308, from 97.5 to 405.5 around centery 251.5, so clipdown 98 and
		// clipup 405 each sit half a unit inside that span.
		data.clipup = 405f;
		data.clipdown = 98f;
		return data;
	}
}
