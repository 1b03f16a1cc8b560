/*
 * Reel display whose rebirth spins overlay earlier bonus symbols, and whose line wins come from
 * explicit position lists in Lines13Data rather than from line paths.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.utils.Array;
import com.qs.cacu2.line.LineResult13;
import com.qs.cacu2.line.Position;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.historydata.Lines13Data;
import com.qs.slot2.historydata.Rebirth13Data;
import com.qs.utils.MyTextureActor;

public class GamePicsN13 extends GamePicsN{

    public Array<MyTextureActor> extratexture = new Array<>();

    public GamePicsN13() {
        super();
    }

    @Override
    protected void startrolling() {
        super.startrolling();
        // Each nonzero oldbonus entry is a 1-based symbol index drawn as a static texture at its
        // cell, and zero means empty. The 5x3 scan needs at least that many columns and rows.
        if(Rebirth13Data.data.rebirth.equals("REBIRTH")){//显示rebirth初始图标
            for(int x=0;x<5;++x){
                for(int y=0;y<3;++y){
                    if(Rebirth13Data.data.oldbonus[x][y]!=0){
                        MyTextureActor tex=new MyTextureActor(pics.getValueAt(Rebirth13Data.data.oldbonus[x][y]-1));
                        extratexture.add(tex);
                        addActor(tex);
                        tex.setAnchorPosition(xpos[x], ypos[y]);
                    }
                }
            }
        }
    }

    /**
     * Marking follows each result's own position list, so any shape of win is highlighted; scatter
     * and bonus still need three or more positions.
     */
    @Override
    protected void showall() {
        LineResult13 lineresult;
        for(Integer integer:Lines13Data.data.lire.keys()){
            int lineIndex=integer;
            lineresult= Lines13Data.data.lire.get(lineIndex);
            for (Position pos:lineresult.pics) {
                addAni(pos.x,pos.y);
            }
        }
        if(HistoryData.data.sps!=null&&HistoryData.data.sps.size>=3){
            for (Position sp:HistoryData.data.sps){
                addAni(sp.x,sp.y);
            }
        }
        if(HistoryData.data.bos!=null&&HistoryData.data.bos.size>=3){
            for (Position sp:HistoryData.data.bos){
                addAni(sp.x,sp.y);
            }
        }
    }
    @Override
    protected void showline(int lineIndex) {
        LineResult13 lineresult = Lines13Data.data.lire.get(lineIndex);
        int showNum = lineresult.nums;
        // Marks every position stored for the chosen line.
        for (Position pos : lineresult.pics) {
            addAni(pos.x, pos.y);
        }
    }

    @Override
    protected void stoped() {
        // Removes the rebirth overlays once the reels have stopped.
        super.stoped();
        for(MyTextureActor t:extratexture){
            t.remove();
        }
        extratexture.clear();
    }
}
