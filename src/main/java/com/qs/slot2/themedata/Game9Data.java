/*
 * Returns the GameData for a five-by-four theme whose back layer is a single tableback png. It
 * holds thirteen pics: five plain, five sharing one back texture, two wild variants and bonus.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

/** Fish Live **/

public class Game9Data {
	public static GameData create() {
		GameData data = new GameData();
		data.downloadable = true;

		data.path = "themes/theme9/";
		data.globalAtlases = new Array<String>();
		data.background = new Array<Layout>();
		data.back = new Array<Layout>();
		data.pics = new Array<Pic>();
		data.top = new Array<Layout>();

		data.globalAtlases.add("atlas/UIzyP.atlas");
		data.background.add(LayoutFactory.newSpine("back",
				"spines2/begain.json", 0, 0));
		data.back.add(LayoutFactory.newPng("tableback", "layout/back2.png",
				397.5f, 256.5f));

		// The first five names do not follow the file numbers: pic1 loads icon3, pic2 icon5, pic3
		// icon2 and pic5 icon1.
		data.pics.add(PicFactory.newPngPic("pic1", "pics/icon3.png")
				.addspine("spines/icon3.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic2", "pics/icon5.png")
				.addspine("spines/icon5.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic3", "pics/icon2.png")
				.addspine("spines/icon2.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic4", "pics/icon4.png")
				.addspine("spines/icon4.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic5", "pics/icon1.png")
				.addspine("spines/icon1.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("pic6", "pics/icon6.png")
				.addspine("spines/icon6.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong_tx.json"));
		data.pics.add(PicFactory.newPngPic("pic7", "pics/icon7.png")
				.addspine("spines/icon7.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong_tx.json"));
		data.pics.add(PicFactory.newPngPic("pic8", "pics/icon8.png")
				.addspine("spines/icon8.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong_tx.json"));
		data.pics.add(PicFactory.newPngPic("pic9", "pics/icon9.png")
				.addspine("spines/icon9.json", false, false, 2.3f).addTexBack(
						"spines2/tongyong_tx.json"));
		data.pics.add(PicFactory.newPngPic("pic10", "pics/icon10.png")
				.addspine("spines/icon10.json", false, false, 2.3f)
				.addTexBack("spines2/tongyong_tx.json"));

		// No pic here passes true for addspine's clip flag, and neither wild variant gets a
		// texture.
		data.pics.add(PicFactory.newPngPic("wild2", "pics/wild2.png")
				.addspine("spines/wild2.json", false, false, 2.3f));
		data.pics.add(PicFactory.newPngPic("wild3", "pics/wild3.png")
				.addspine("spines/wild3.json", false, false, 2.3f));

		data.pics.add(PicFactory.newPngPic("bonus", "pics/bonus.png")
				.addspine("spines/bonus.json", false, false, 2.3f));

		// bonus and scatter are never set, so both stay 0; the tableback image sits half a unit
		// left of and one unit below this center.
		data.centerx = 398f;
		data.centery = 257.5f;
		data.picWidth = 134f;
		data.picHeight = 88f;

		// Columns 139 apart with 134-wide pics leave 5 units between them; rows of 88 touch.
		data.betweenWidth = 139f;
		data.betweenHeight = 88f;
		data.numX = 5;
		data.numY = 4;

		// Four rows of 88 span 352, from 81.5 to 433.5 around centery 257.5, which lies inside
		// clipdown 67 and clipup 446.
		data.clipup = 446f;
		data.clipdown = 67f;
		data.backMusic = "music/b_fish.ogg";
		data.themeName = "Fish Live";
		return data;
	}
}
