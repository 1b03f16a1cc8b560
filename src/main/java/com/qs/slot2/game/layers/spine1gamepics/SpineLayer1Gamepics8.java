/*
 * Variant of the Spine win layer that treats item value -10 as symbol 9 placed one row over. It
 * also draws symbol 9 raised by 11.5 units.
 */
package com.qs.slot2.game.layers.spine1gamepics;

import com.esotericsoftware.spine.Animation;
import com.qs.slot2.historydata.HistoryData;

/**
 * 处理SPINE元素
 */
public class SpineLayer1Gamepics8 extends SpineLayer1Gamepics{

    protected void addAni(int x, int y) {
        int pic = HistoryData.data.items[x][y] - 1;
        // pic -11 comes from item -10. With numY 3 the row becomes (y+3)%4, so row 2 moves to 1,
        // and the cell for the new row is the one that gets marked.
        if(pic==-11){
            y=(y+numY)%(numY +1);
            pic=9;
        }
        if(picstatus[x][y]==1){
            return;
        }else if(picstatus[x][y]==0) {
            picstatus[x][y]=1;
        }else{
            return;
        }

        if (mysaas.get(pic)!=null&&mysps.get(pic)!=null) {
            float posx = midX - betWidth * (numX - 1) / 2 + x * betWidth;
            float posy = midY - betHeight * (numY - 1) / 2 + y * betHeight;
            if(pic!=9) {
                mysaas.get(pic).addAnchorPosition(posx, posy);
            }else{
                // Symbol 9 is lifted 11.5 units above the cell center; every other symbol sits on
                // the center.
                mysaas.get(pic).addAnchorPosition(posx, posy+11.5f);
            }
            if(spinestatus[pic]==0){
                spinestatus[pic] = 1;
                int anii = mysps.get(pic).skeletondata.getAnimations().size - 1;
                Animation a = mysps.get(pic).skeletondata.getAnimations().get(anii);
                mysps.get(pic).animationState.setAnimation(0, a, false);
                mysps.get(pic).animationState.setTimeScale(a.getDuration() / spinetime[pic]);
            }
        }
    }
}
