/*
 * Texback layer for play type 13. Winning cells come straight from each Lines13Data result's pics
 * list instead of being rebuilt from line patterns and nums.
 */
package com.qs.slot2.game.layers.tex;

import com.qs.cacu2.line.LineResult13;
import com.qs.cacu2.line.Position;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Lines13Data;

public class SpineLayer3TexBack13 extends SpineLayer3TexBack {

    @Override
    protected void showline(int line) {
        // Every position stored in the result is lit, not a count of columns taken from the left.
        LineResult13 lire = Lines13Data.data.lire.get(line);
        int num = lire.nums;
        int picvalue = lire.type;
        for (Position pos : lire.pics) {
            addAni(pos.x, pos.y);
        }
    }

    @Override
    protected void showall() {
        // Same order as the base showall: all results, then scatter and bonus only when at least
        // three landed.
        for (int i : Lines13Data.data.lire.keys()) {
            LineResult13 lire = Lines13Data.data.lire.get(i);
            int num = lire.nums;
            for (Position pos : lire.pics) {
                addAni(pos.x, pos.y);
            }
        }
        if (HistoryData.data.sps != null
                && HistoryData.data.sps.size >= 3) {
            for (Position pos : HistoryData.data.sps) {
                addAni(pos.x, pos.y);
            }
        }
        if (HistoryData.data.bos != null
                && HistoryData.data.bos.size >= 3) {
            for (Position pos : HistoryData.data.bos) {
                addAni(pos.x, pos.y);
            }
        }
    }
}
