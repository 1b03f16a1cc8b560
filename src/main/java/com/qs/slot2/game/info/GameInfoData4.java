/*
 * Fills in the info settings for theme 4: four pages and its layout paths, where infopage is a
 * prefix that gets a page number and .json appended.
 */
package com.qs.slot2.game.info;

import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;

public class GameInfoData4 extends GameInfoData {

    public GameInfoData4() {
        pages = 4;
        infobackjson = "themes/theme4/ccs/info_back.json";
        infopage = "themes/theme4/ccs/info_page";
        ccspath = "themes/theme4/ccs/";
        // Downloadable games load through the local manager; all other games use the default one.
        if (HistoryData.data.gamechoose.downloadable) {
            assetManager = MyAssets.getLocalManager();
        } else {
            assetManager = MyAssets.getManager();
        }
    }

}
