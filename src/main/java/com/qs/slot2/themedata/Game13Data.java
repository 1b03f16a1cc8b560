/*
 * Fills a new GameData with everything one theme needs: folder path, shared atlas, a spine
 * background, a table image, seventeen symbols in a fixed order, a front overlay, grid size and
 * spacing, a clip band, music and a name. create is static, takes no arguments and builds fresh
 * Arrays on each call, so callers never share lists between results. The order of the pics adds
 * fixes each symbol's position. That position is what the scatter and bonus numbers in other
 * themes count against.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game13Data {
    public static GameData create(){
        GameData gameData=new GameData();

        gameData.downloadable=true;
        gameData.path="themes/theme13/";

        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        gameData.background.add(LayoutFactory.newSpine("back","spines2/begain.json",0,0));

        gameData.back.add(LayoutFactory.newPng("tableback","layout/back2.png",399.5f,256.5f));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon1.png")
                .addspine("spines/icon1.json",false,false,2.3f));

        // Every symbol in this theme gets the same addspine arguments (false, false, 2.3f). None
        // adds a front or back effect layer, unlike some other themes.
        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon2.png")
                .addspine("spines/icon2.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon3.png")
                .addspine("spines/icon3.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon4.png")
                .addspine("spines/icon4.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon5.png")
                .addspine("spines/icon5.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic6","pics/icon6.png")
                .addspine("spines/icon6.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon7.png")
                .addspine("spines/icon7.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon8.png")
                .addspine("spines/icon8.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic9","pics/icon9.png")
                .addspine("spines/icon9.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("wild","pics/wild.png")
                .addspine("spines/wild.json",false,false,2.3f));

        // Counted from 1, this entry is the 11th in pics. gameData.scatter is never assigned in
        // this create, so it keeps whatever value GameData starts with.
        gameData.pics.add(PicFactory.newPngPic("scatter","pics/scatter.png")
                .addspine("spines/scatter.json",false,false,2.3f));

        // Six bonus entries follow wild and scatter, taking positions 12 to 17. That makes pics 17
        // entries long, more than any other theme here.
        gameData.pics.add(PicFactory.newPngPic("bonus50","pics/bonus50.png")
                .addspine("spines/bonus50.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus100","pics/bonus100.png")
                .addspine("spines/bonus100.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus150","pics/bonus150.png")
                .addspine("spines/bonus150.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus200","pics/bonus200.png")
                .addspine("spines/bonus200.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus250","pics/bonus250.png")
                .addspine("spines/bonus250.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("bonus500","pics/bonus500.png")
                        .addspine("spines/bonus500.json",false,false,2.3f));

        //top  在卡牌层前面     上 --- 下

        gameData.top.add(LayoutFactory.newPng("tabletop","layout/front1.png",399,263));

        //*********** 游戏主要数据

        gameData.centerx=399.5f;
        gameData.centery=261.5f;
        // Horizontal spacing is 5 more than the symbol width (112 against 107), while vertical
        // spacing and height are both 113.
        gameData.betweenWidth=112;
        gameData.betweenHeight=113;
        gameData.picWidth=107;
        gameData.picHeight=113;
        gameData.numX=5;
        gameData.numY=3;



        // The clip band from 91 to 431 spans 340 units, one more than numY times picHeight = 3 x
        // 113 = 339. Its midpoint, 261, is half a unit below centery.
        gameData.clipup=431f;
        gameData.clipdown=91f;

        gameData.backMusic="music/b_vampire.ogg";

        gameData.themeName="Vampire's tooth";


        return gameData;
    }
}
