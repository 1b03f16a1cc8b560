/*
 * Reel display that, during free spins, overlays static copies of symbol index 10 wherever
 * Wild5Data records an earlier wild, and removes them when the spin stops.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.utils.Array;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Wild5Data;
import com.qs.utils.MyTextureActor;

public class GamePicsN5 extends GamePicsN{

    public Array<MyTextureActor> extratexture=new Array<>();

    public GamePicsN5() {
        super();
    }

    @Override
    protected void startrolling() {
        super.startrolling();
        // Overlays appear only while freeing is positive. The scan covers columns 1 to 5 and rows
        // 0 to 3, so the grid and oldwild need at least 6 columns and 4 rows.
        if(HistoryData.data.freeing>0){//显示已有的wild图标
            for(int x=1;x<6;++x){
                for(int y=0;y<4;++y){
                    if(Wild5Data.data.oldwild[x][y]!=0){
                        MyTextureActor tex=new MyTextureActor(pics.getValueAt(10));
                        extratexture.add(tex);
                        addActor(tex);
                        tex.setAnchorPosition(xpos[x], ypos[y]);
                    }
                }
            }
        }
    }

    @Override
    protected void stoped() {
        // The base class notifies first, then the overlays are detached and forgotten.
        super.stoped();
        for(MyTextureActor t:extratexture){
            t.remove();
        }
        extratexture.clear();
    }
}
