/*
 * Variant of the Spine win layer that enlarges symbol 10's actor to 118x345. It also folds two
 * extra item values onto symbol 10 with a shifted row, then marks and places cells as the base
 * class does.
 */
package com.qs.slot2.game.layers.spine1gamepics;

import com.esotericsoftware.spine.Animation;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils3.MySpineActorArray;

/**
 * 处理SPINE元素
 */
public class SpineLayer1Gamepics10 extends SpineLayer1Gamepics{


    public SpineLayer1Gamepics10() {
        super();
        // Index 10 of mysaas, which is item value 11. It is null when that symbol has no Spine
        // file, and then the size stays as the base constructor set it.
        MySpineActorArray alltime = mysaas.get(10);
        if(alltime!=null) {
            alltime.setSize(118, 345);
            alltime.setAnchorY(0.16086957f);
        }
    }


    protected void addAni(int x, int y) {
        int pic = HistoryData.data.items[x][y] - 1;
        // Item value -11 gives pic -12, and -12 gives pic -13; both become symbol 10. With numY 3,
        // the -12 case maps row 1 to 0 via (y+3)%4, and the -13 case maps row 2 to 0 via (y+2)%4.
        if(pic==-12){
            y=(y+numY)%(numY +1);
            pic=10;
        }else if(pic==-13){
            y=(y+ numY -1)%(numY+1);
            pic=10;
        }
        // The shifted row is what gets marked and drawn, so two raw cells that map to one row
        // count once.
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
            if(pic!=10) {
                mysaas.get(pic).addAnchorPosition(posx, posy);
            }else{
                mysaas.get(pic).addAnchorPosition(posx, posy+0);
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
