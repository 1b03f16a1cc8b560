/*
 * Returns a new GameData for one theme that differs from the others here in being marked not
 * downloadable. It adds two spine backgrounds, a table image, ten symbols ending with wild, a
 * front image, a 5 x 3 grid, a clip band, music and a name. Each static create call builds its own
 * Arrays. Symbol positions come from add order, not from the pic names.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game3Data {
    public static GameData create(){
        GameData gameData=new GameData();

        // Of the seven themes in these creates, only this one sets downloadable to false; the
        // other six set it to true.
        gameData.downloadable=false;
        gameData.path="themes/theme3/";

        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        gameData.background.add(LayoutFactory.newSpine("back_back","spines3/begain_b.json",0,0));
        gameData.background.add(LayoutFactory.newSpine("back_title","spines3/begain_a.json",0,0));


        gameData.back.add(LayoutFactory.newPng("backtable","layout/back1.png",400,240));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon3.png")
                .addspine("spines/icon3.json",false,false,2.3f));

        // Entry names run pic1 to pic9 but load files in another order: pic1 uses icon3 and pic3
        // uses icon1. Insertion order alone fixes each symbol's position.
        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon2.png")
                .addspine("spines/icon2.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon1.png")
                .addspine("spines/icon1.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon7.png")
                .addspine("spines/icon7.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon8.png")
                .addspine("spines/icon8.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic6","pics/icon9.png")
                .addspine("spines/icon9.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon6.png")
                .addspine("spines/icon6.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon5.png")
                .addspine("spines/icon5.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic9","pics/icon4.png")
                .addspine("spines/icon4.json",false,false,2.3f));

        // pics ends here with wild as the 10th entry. No scatter or bonus entry is added and
        // neither index is set, so both fields keep GameData's starting values.
        gameData.pics.add(PicFactory.newPngPic("wild","pics/wild.png")
                .addspine("spines/wild.json",false,false,2.3f));


        //top  在卡牌层前面     上 --- 下
        gameData.top.add(LayoutFactory.newPng("tabletop","layout/front1.png",400,257.5f));


        //*********** 游戏主要数据

        gameData.centerx=400;
        gameData.centery=258;
        // Horizontal spacing is 5 more than the symbol width (135 against 130), while vertical
        // spacing and height are both 109.
        gameData.betweenWidth=135;
        gameData.betweenHeight=109;
        gameData.picWidth=130;
        gameData.picHeight=109;
        gameData.numX=5;
        gameData.numY=3;

        // The band from 96 to 420 spans 324 units, 3 less than 3 x 109 = 327. Its midpoint, 258,
        // equals centery.
        gameData.clipup=420f;
        gameData.clipdown=96f;

        gameData.backMusic="music/b_classic.ogg";

        gameData.themeName="Classic";


        return gameData;
    }
}
