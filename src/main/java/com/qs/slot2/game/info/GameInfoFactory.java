/*
 * Chooses the info settings for the current theme number in HistoryData.data.theme and builds a
 * GameInfoN from them for the given casino. The handled themes are 1 to 6, 8, 9, 10 and 13.
 */
package com.qs.slot2.game.info;

import com.badlogic.gdx.utils.GdxRuntimeException;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;

public class GameInfoFactory {

    public static GameInfo createInfo(Casino casino) {
        if (HistoryData.data.theme == 1) {
            return new GameInfoN(new GameInfoData1(), casino);
        } else if (HistoryData.data.theme == 2) {
            return new GameInfoN(new GameInfoData2(), casino);
        } else if (HistoryData.data.theme == 3) {
            return new GameInfoN(new GameInfoData3(), casino);
        } else if (HistoryData.data.theme == 4) {
            return new GameInfoN(new GameInfoData4(), casino);
        } else if (HistoryData.data.theme == 5) {
            return new GameInfoN(new GameInfoData5(), casino);
        } else if (HistoryData.data.theme == 6) {
            return new GameInfoN(new GameInfoData6(), casino);
        } else if (HistoryData.data.theme == 8) {
            return new GameInfoN(new GameInfoData8(), casino);
        } else if (HistoryData.data.theme == 9) {
            return new GameInfoN(new GameInfoData9(), casino);
        } else if (HistoryData.data.theme == 10) {
            return new GameInfoN(new GameInfoData10(), casino);
        } else if (HistoryData.data.theme == 13) {
            return new GameInfoN(new GameInfoData13(), casino);
        }
        // Reached for any theme without a branch above, such as 7, 11 or 12, so the info panel
        // must only be opened under a handled theme.
        throw new GdxRuntimeException("game info not define");
    }
}
