/*
 * Builds a new GameData for one theme: a theme folder, a shared atlas, a spine background, a table
 * image, an ordered list of symbols, a front frame image, grid numbers, a clip band, music and a
 * display name. The static create takes no input and reads no shared state, so every call returns
 * an independent object with its own Arrays. Each symbol's position in pics comes from the order
 * of the adds, and the scatter number set below matches that order.
 */
package com.qs.slot2.themedata;

import com.badlogic.gdx.utils.Array;

public class Game10Data {
    public static GameData create(){
        GameData gameData=new GameData();

        gameData.downloadable=true;
        gameData.path="themes/theme10/";

        // All five lists are created before any add below writes into them. They are libGDX
        // Arrays, which keep insertion order, so the order of the adds is the order any reader
        // sees.
        gameData.globalAtlases=new Array<>();
        gameData.background=new Array<>();
        gameData.back=new Array<>();
        gameData.pics=new Array<>();
        gameData.top=new Array<>();

        gameData.globalAtlases.add("atlas/UIzyP.atlas");

        gameData.background.add(LayoutFactory.newSpine("back","spines2/begain.json",0,0));

        gameData.back.add(LayoutFactory.newPng("bg2","layout/bg2.png",400,259));

        //台面卡牌

        gameData.pics.add(PicFactory.newPngPic("pic1","pics/icon1.png")
                .addspine("spines/icon1.json",false,false,2.3f));

        // Names and file numbers do not line up: pic4 is added second, and pic5 loads icon6. A
        // symbol's slot in pics comes from the order of these adds, not from its name.
        gameData.pics.add(PicFactory.newPngPic("pic4","pics/icon4.png")
                .addspine("spines/icon4.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic3","pics/icon3.png")
                .addspine("spines/icon3.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic2","pics/icon2.png")
                .addspine("spines/icon2.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic5","pics/icon6.png")
                .addspine("spines/icon6.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic7","pics/icon9.png")
                .addspine("spines/icon9.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic8","pics/icon10.png")
                .addspine("spines/icon10.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("pic6","pics/icon7.png")
                .addspine("spines/icon7.json",false,false,2.3f));

        gameData.pics.add(PicFactory.newPngPic("scatter","pics/bonus.png")
                .addspine("spines/bonus.json",true,false,2.3f)
                .addTexFront("spines2/fangkuang.json"));

        gameData.pics.add(PicFactory.newPngPic("wild","pics/wild.png")
                .addspine("spines/wild.json",true,false,2.3f)
                .addTexFront("spines2/fangkuang.json"));

        gameData.pics.add(PicFactory.newPngPic("bigwild","pics/wild2.png")
                .addspine("spines/wild2.json",true,false,2.3f)
        );

        // The value equals the 1-based position of the entry named scatter: eight plain symbols
        // are added before it, so it is the 9th. Adding, removing or reordering any earlier entry
        // breaks that match.
        gameData.scatter=9;

        //top  在卡牌层前面     上 --- 下
        //kuang

        gameData.top.add(LayoutFactory.newPng("kuang1","layout/kuang1.png",400,256.5f));

        gameData.centerx=400f;
        gameData.centery=259f;
        // betweenWidth is 7 more than picWidth (123 against 116), while betweenHeight and
        // picHeight are both 115.
        gameData.betweenWidth=123;
        gameData.betweenHeight=115;
        gameData.picWidth=116;
        gameData.picHeight=115;
        gameData.numX=5;
        gameData.numY=3;

        gameData.backMusic="music/b_unicorn.ogg";

        gameData.themeName="My Little Unicorn";

        // The band from 72 to 453 is 381 units tall, against numY times picHeight = 3 x 115 = 345.
        // Its midpoint, 262.5, lies 3.5 above centery.
        gameData.clipup=453;
        gameData.clipdown=72;

        return gameData;
    }
}
