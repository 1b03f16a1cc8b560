/*
 * Constructs a GameData for one theme: a spine background, a table image, thirteen symbols with
 * the scatter entry last, two top images, a 5 x 3 grid, a clip band, music and a name. Every call
 * of the static create makes new Arrays and a new object, and touches nothing shared. The scatter
 * field stores the scatter entry's 1-based place in pics. Reordering symbols therefore means
 * updating that number too.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game4Data {
    public static GameData create(){

        GameData gameData=new GameData();

        gameData.downloadable=true;
        gameData.path="themes/theme4/";

        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        gameData.background.add(LayoutFactory.newSpine("back","spines2/begain.json",0,0));

        gameData.back.add(LayoutFactory.newPng("backtable","layout/back2.png",398.5f,257));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon1.png")
                .addspine("spines/icon1.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon2.png")
                .addspine("spines/icon2.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon3.png")
                .addspine("spines/icon3.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon4.png")
                .addspine("spines/icon4.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon5.png")
                .addspine("spines/icon5.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon7.png")
                .addspine("spines/icon7.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon8.png")
                .addspine("spines/icon8.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic9","pics/icon9.png")
                .addspine("spines/icon9.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic10","pics/icon10.png")
                .addspine("spines/icon10.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic11","pics/icon11.png")
                .addspine("spines/icon11.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic12","pics/icon12.png")
                .addspine("spines/icon12.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("wild","pics/wild.png")
                .addspine("spines/wild.json",false,false,2.3f));

        // The entry named scatter loads bouns.png and bouns.json. These file names are used
        // exactly as they are spelled here.
        gameData.pics.add(PicFactory.newPngPic("scatter","pics/bouns.png")
                .addspine("spines/bouns.json",false,false,2.3f));

        // Two top images are added, the second placed far to the left at x 67.5. Array order
        // decides which one a reader meets first.
        gameData.top.add(LayoutFactory.newPng("top1","layout/top1.png",394.5f,436.5f));
        gameData.top.add(LayoutFactory.newPng("top2","layout/top2.png",67.5f,408f));

        // Eleven pic entries and wild are added before scatter, so its 1-based position in pics is
        // 13.
        gameData.scatter=13;


        //*********** 游戏主要数据

        gameData.centerx=398;
        gameData.centery=252.5f;
        // Horizontal spacing is 5 more than the symbol width (134 against 129), while vertical
        // spacing and height are both 110.
        gameData.betweenWidth=134;
        gameData.betweenHeight=110;
        gameData.picWidth=129;
        gameData.picHeight=110;
        gameData.numX=5;
        gameData.numY=3;

        // The band from 83 to 421 spans 338 units, 8 more than 3 x 110 = 330. Its midpoint, 252,
        // is half a unit below centery.
        gameData.clipup=421f;
        gameData.clipdown=83f;

        gameData.backMusic="music/b_egypt.ogg";

        gameData.themeName="Gods of Egypt";


        return gameData;

    }
}
