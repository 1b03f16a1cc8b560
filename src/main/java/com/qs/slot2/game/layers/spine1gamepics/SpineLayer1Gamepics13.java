/*
 * Variant of the Spine win layer whose line wins come from the separate Lines13 results. Each of
 * those results carries its own list of winning cells rather than a row per reel.
 */
package com.qs.slot2.game.layers.spine1gamepics;

import com.qs.cacu2.line.LineResult13;
import com.qs.cacu2.line.Position;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Lines13Data;

/**
 * 处理SPINE元素
 */
public class SpineLayer1Gamepics13 extends SpineLayer1Gamepics{

    protected void showall()
    {
        for(int ln : Lines13Data.data.lire.keys()) {
            LineResult13 lr = Lines13Data.data.lire.get(ln);
            int ch = lr.nums;
            int ct = lr.type;
            // Every cell in pics is lit, whatever lr.nums says. Scatters and bonuses still need
            // three or more, as in the base class.
            for (Position p : lr.pics) {
                addAni(p.x, p.y);
            }
        }

        if(HistoryData.data.sps!=null&&HistoryData.data.sps.size>=3){
            for(Position out:HistoryData.data.sps){
                addAni(out.x,out.y);
            }
        }

        if(HistoryData.data.bos!=null&& HistoryData.data.bos.size>=3){
            for(Position out:HistoryData.data.bos){
                addAni(out.x,out.y);
            }
        }
    }

    protected void showline(int ln)
    {
        LineResult13 lr = Lines13Data.data.lire.get(ln);
        int ch = lr.nums;

        // ln must be a key of Lines13Data's lire.
        for (Position p : lr.pics) {
            addAni(p.x, p.y);
        }
    }

}
