/*
 * Reel display using OverLine8 columns, where symbol index 9 spans two rows.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.utils.Align;
import com.qs.slot2.historydata.HistoryData;

public class GamePicsN8 extends GamePicsN {

    public GamePicsN8() {
        super();
    }

    @Override
    protected void initOverLine() {
        overLines = new OverLine8[numX];
        for (int i = 0; i < numX; i++) {
            int numY=this.numY;
            overLines[i] = new OverLine8(pics, betWidth, betHeight, numY);
            overLines[i].setWidth(betWidth);
            overLines[i].setHeight(betHeight*numY);
            overLines[i].setPosition(xs+i*betWidth, midY, Align.center);
            addActor(overLines[i]);
        }
    }

    @Override
    protected void addAni(int x,int y) {
        // Item value -10 (type -11) marks the second cell of the two-row symbol. y steps back one
        // row; when the symbol is animated, both rows are hidden, and picstatus flags only the
        // first row.
        int type=HistoryData.data.items[x][y]-1;
        if(type==-11){
            y-=1;
            type=9;
        }
        if(picstatus[x][y]==0){
            if(hasspine[type]){
                overLines[x].hide(y);
                if(type==9){
                    overLines[x].hide(y+1);
                }
            }else {
                overLines[x].scale(y);
            }
            picstatus[x][y]=1;
        }
    }
}
