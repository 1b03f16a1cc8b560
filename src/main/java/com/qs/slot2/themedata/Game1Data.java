/*
 * Creates a complete GameData for one theme and returns it: two layered spine backgrounds, a table
 * image, twelve symbols, a front frame, a 5 x 3 grid, a clip band, music and a name. Each call to
 * the static create allocates its own Arrays, so results are independent. The bonus and scatter
 * fields hold positions within pics. For that reason the order of the symbol adds matters as much
 * as their content.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game1Data {

    public static GameData create(){

        GameData gameData=new GameData();

        gameData.downloadable=true;
        gameData.path="themes/theme1/";

        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        // Two background spines are added in a set order, back_back first and back_title second.
        // The Array keeps that order for every reader.
        gameData.background.add(LayoutFactory.newSpine("back_back","spines3/titel_b.json",0,0));
        gameData.background.add(LayoutFactory.newSpine("back_title","spines3/titel_a.json",0,0));

        gameData.back.add(LayoutFactory.newPng("tableback","layout/back1.png",401.5f,260.5f));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon1.png")
                .addspine("spines/icon1.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon2.png")
                .addspine("spines/icon2.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon3.png")
                .addspine("spines/icon3.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon4.png")
                .addspine("spines/icon4.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        // From here the addspine arguments change to (false, true, 1.8f) for five symbols. The
        // first four and the last three use (true, false, 2.3f). All twelve share the same kuang
        // addTexFront spine.
        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon8.png")
                .addspine("spines/icon8.json",false,true,1.8f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic6","pics/icon6.png")
                .addspine("spines/icon6.json",false,true,1.8f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon7.png")
                .addspine("spines/icon7.json",false,true,1.8f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic9","pics/icon9.png")
                .addspine("spines/icon9.json",false,true,1.8f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon5.png")
                .addspine("spines/icon5.json",false,true,1.8f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("wild","pics/wild.png")
                .addspine("spines/wild.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("bonus","pics/bonus.png")
                .addspine("spines/bonus.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        gameData.pics.add(PicFactory.newPngPic("scatter","pics/scatter.png")
                .addspine("spines/scatter.json",true,false,2.3f)
                .addTexFront("spines2/kuang.json"));

        // Both values are 1-based positions in pics. Nine plain symbols and wild come first, so
        // bonus is the 11th entry and scatter the 12th. Any change to the order above must be
        // mirrored here.
        gameData.bonus=11;
        gameData.scatter=12;

        //top  在卡牌层前面     上 --- 下
        gameData.top.add(LayoutFactory.newPng("tabletop","layout/biankuang.png",399.5f,260.5f));


        //*********** 游戏主要数据

        gameData.centerx=400;
        gameData.centery=258.5f;
        // Horizontal spacing is 5 more than the symbol width (121 against 116), while vertical
        // spacing and height are both 116.
        gameData.betweenWidth=121;
        gameData.betweenHeight=116;
        gameData.picWidth=116;
        gameData.picHeight=116;
        gameData.numX=5;
        gameData.numY=3;

        // spinescale is set alongside the per-symbol scale floats passed to addspine (2.3f and
        // 1.8f above). It is a separate field.
        gameData.spinescale=1;

        gameData.backMusic="music/b_night.ogg";

        gameData.themeName="Haunted Night";

        // The band from 87 to 436 spans 349 units, one more than 3 x 116 = 348. Its midpoint,
        // 261.5, sits 3 above centery.
        gameData.clipup=436f;
        gameData.clipdown=87f;

        return gameData;
    }

}
