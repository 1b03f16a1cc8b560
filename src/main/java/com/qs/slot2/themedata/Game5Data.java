/*
 * Produces a GameData for one theme with the largest grid here, six columns by four rows. It also
 * sets a spine background, a table image, thirteen symbols, a front image, a clip band, music and
 * a name. The static create allocates fresh Arrays each time and keeps no state between calls.
 * Four of the symbols carry a back effect spine added with addTexBack rather than a front frame.
 * No scatter or bonus index is assigned.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game5Data {
    public static GameData create(){

        GameData gameData=new GameData();

        gameData.downloadable=true;
        gameData.path="themes/theme5/";

        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        gameData.background.add(LayoutFactory.newSpine("back","spines2/begain.json",0,0));

        gameData.back.add(LayoutFactory.newPng("backtable","layout/back2.png",400.5f,257));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon2.png")
                .addspine("spines/icon2.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon3.png")
                .addspine("spines/icon3.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon4.png")
                .addspine("spines/icon4.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon5.png")
                .addspine("spines/icon5.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon6.png")
                .addspine("spines/icon6.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic6","pics/icon7.png")
                .addspine("spines/icon7.json",false,false,2.3f));

        // The last four ordinary symbols add the texiao spine through addTexBack. The first six
        // get no extra layer.
        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon8.png")
                .addspine("spines/icon8.json",false,false,2.3f)
                .addTexBack("spines2/texiao.json"));

        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon9.png")
                .addspine("spines/icon9.json",false,false,2.3f)
                .addTexBack("spines2/texiao.json"));

        gameData.pics.add(PicFactory.newPngPic("pic9","pics/icon10.png")
                .addspine("spines/icon10.json",false,false,2.3f)
                .addTexBack("spines2/texiao.json"));

        gameData.pics.add(PicFactory.newPngPic("pic10","pics/icon11.png")
                .addspine("spines/icon11.json",false,false,2.3f)
                .addTexBack("spines2/texiao.json"));

        // wild loads icon12, and the two bonus entries load icon1_2 and icon1_13. Neither
        // gameData.scatter nor gameData.bonus is set in this create, so both keep GameData's
        // starting values.
        gameData.pics.add(PicFactory.newPngPic("wild","pics/icon12.png")
                .addspine("spines/icon12.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus1","pics/icon1_2.png")
                .addspine("spines/icon1_2.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus2","pics/icon1_13.png")
                .addspine("spines/icon1_13.json",false,false,2.3f));


        gameData.top.add(LayoutFactory.newPng("tabletop","layout/front1.png",400,270.5f));

        //*********** 游戏主要数据

        gameData.centerx=399.5f;
        gameData.centery=253.5f;
        gameData.betweenWidth=113;
        gameData.betweenHeight=84;
        gameData.picWidth=109;
        gameData.picHeight=84;
        // Six columns by four rows gives 24 cells, against 20 or 15 in the other themes.
        // Horizontal spacing is 4 more than the width (113 against 109), while rows are 84 apart
        // and 84 high.
        gameData.numX=6;
        gameData.numY=4;

        // The band from 85 to 428 spans 343 units, 7 more than 4 x 84 = 336. Its midpoint, 256.5,
        // is 3 above centery.
        gameData.clipup=428f;
        gameData.clipdown=85f;

        gameData.backMusic="music/b_greece.ogg";

        gameData.themeName="Defense of Greece";


        return gameData;
    }
}
