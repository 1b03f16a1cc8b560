/*
 * Assembles a GameData for one theme, with eleven symbols on a five-column, four-row grid, plus a
 * spine background, table and frame images, clip band, music and name. create is static and
 * stateless: every call allocates new Arrays and a new object. Symbols are positioned in pics by
 * add order. scatter records the 1-based position of the scatter entry, so the list and that
 * number have to change together.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game2Data {
    public static GameData create(){
        GameData gameData=new GameData();

        gameData.downloadable=true;
        gameData.path="themes/theme2/";

        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        gameData.background.add(LayoutFactory.newSpine("back","spines2/begain.json",0,0));

        gameData.back.add(LayoutFactory.newPng("tableback","layout/back1.png",400,247.5f));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon1.png")
                .addspine("spines/icon1.json",true,false,2.3f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon2.png")
                .addspine("spines/icon2.json",true,false,2.3f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon3.png")
                .addspine("spines/icon3.json",true,false,2.3f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon4.png")
                .addspine("spines/icon4.json",true,false,2.3f)
                .addTexFront("spines2/kuangtx2.json"));

        // From pic8 on, the addspine arguments switch from (true, false, 2.3f) to (false, true,
        // 1.8f). Every entry still adds the kuangtx2 front spine.
        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon8.png")
                .addspine("spines/icon8.json",false,true,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic9","pics/icon9.png")
                .addspine("spines/icon9.json",false,true,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon7.png")
                .addspine("spines/icon7.json",false,true,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon5.png")
                .addspine("spines/icon5.json",false,true,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("pic6","pics/icon6.png")
                .addspine("spines/icon6.json",false,true,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        // wild takes the same arguments as the five symbols before it. scatter keeps the first
        // flag true but uses the smaller 1.8f scale.
        gameData.pics.add(PicFactory.newPngPic("wild","pics/wild.png")
                .addspine("spines/wild.json",false,true,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        gameData.pics.add(PicFactory.newPngPic("scatter","pics/freespines.png")
                .addspine("spines/freespines.json",true,false,1.8f)
                .addTexFront("spines2/kuangtx2.json"));

        // Ten entries come before the scatter entry in pics, so its 1-based position is 11.
        gameData.scatter=11;

        //top  在卡牌层前面     上 --- 下
        gameData.top.add(LayoutFactory.newPng("tabletop","layout/biankuang.png",400.5f,247.5f));

        gameData.centerx=400;
        gameData.centery=249.5f;
        // With numY set to 4, rows are 79 high and tightly spaced (betweenHeight equals
        // picHeight). Columns are 8.5 wider apart than the 130 symbol width.
        gameData.betweenWidth=138.5f;
        gameData.betweenHeight=79;
        gameData.picWidth=130;
        gameData.picHeight=79;
        gameData.numX=5;
        gameData.numY=4;

        gameData.spinescale=1;

        gameData.backMusic="music/b_girl.ogg";

        gameData.themeName="City Girl";

        // The band from 91 to 406 spans 315 units, one less than 4 x 79 = 316. Its midpoint,
        // 248.5, is one unit below centery.
        gameData.clipup=406;
        gameData.clipdown=91;

        return gameData;
    }
}
