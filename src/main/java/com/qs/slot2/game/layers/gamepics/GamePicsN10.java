/*
 * Reel display with OverLine10 columns, in which symbol index 10 spans three rows. During a
 * respin, startrolling draws fixed textures over the reels and stoped removes them.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Respin10Data;
import com.qs.utils.MyTextureActor;

public class GamePicsN10 extends GamePicsN{

    public Array<MyTextureActor> extratexture=new Array<>();

    public GamePicsN10() {
        super();
    }


    @Override
    protected void initOverLine() {
        overLines = new OverLine10[numX];
        for (int i = 0; i < numX; i++) {
            int numY=this.numY;
            overLines[i] = new OverLine10(pics, betWidth, betHeight, numY);
            overLines[i].setWidth(betWidth);
            overLines[i].setHeight(betHeight*numY);
            overLines[i].setPosition(xs+i*betWidth, midY, Align.center);
            addActor(overLines[i]);
        }
    }

    /**
     * Item values -11 and -12 (types -12 and -13) mark the second and third cells of the three-row
     * symbol. They are moved back to its first row, so the whole symbol, rows y to y+2, is hidden
     * once and flagged in picstatus at that first row.
     */
    @Override
    protected void addAni(int x,int y) {
        int type=HistoryData.data.items[x][y]-1;
        if(type==-12){
            --y;type=10;
        }else if(type==-13){
            y-=2;type=10;
        }
        if(picstatus[x][y]==0){
            if(hasspine[type]){
                overLines[x].hide(y);
                if(type==10){
                    overLines[x].hide(y+1);
                    overLines[x].hide(y+2);
                }
            }else {
                overLines[x].scale(y);
            }
            picstatus[x][y]=1;
        }
    }

    @Override
    protected void startrolling() {
        super.startrolling();
        if(Respin10Data.data.respin.equals("RESPIN")){//显示respin初始图标
            // Symbol index 10 is drawn at the first column and row as the respin start marker;
            // wilds kept from earlier spins use symbol index 9.
            MyTextureActor wild=new MyTextureActor(pics.getValueAt(10));
            extratexture.add(wild);
            addActor(wild);
            wild.setAnchorY(0.16086957f);
            wild.setAnchorPosition(xpos[0], ypos[0]);
            //oldwilds
            for(int x=1;x<5;++x){
                for(int y=0;y<3;++y){
                    if(Respin10Data.data.oldwild[x][y]!=0){
                        MyTextureActor tex=new MyTextureActor(pics.getValueAt(9));
                        extratexture.add(tex);
                        addActor(tex);
                        tex.setAnchorPosition(xpos[x], ypos[y]);
                    }
                }
            }
        }
    }

    /**
     * Removes every overlay added by startrolling so none carries over into the next spin.
     */
    @Override
    protected void stoped() {
        super.stoped();
        for(MyTextureActor t:extratexture){
            t.remove();
        }
        extratexture.clear();
    }
}
