/*
 * Picks the jackpot end panel from HistoryData.data.gameid: 2, 4 and 8 map to JackPanel2,
 * JackPanel4 and JackPanel8. Any other id returns null, which callers must check.
 */
package com.qs.slot2.game.jackpotwin;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.qs.slot2.historydata.HistoryData;

public class JackPanelFactory {
    public static Actor createJack() {
        if (HistoryData.data.gameid == 2) {
            return new JackPanel2();
        } else if (HistoryData.data.gameid == 4) {
            return new JackPanel4();
        }else if (HistoryData.data.gameid == 8) {
            return new JackPanel8();
        }
        return null;
    }

}
