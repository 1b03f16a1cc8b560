package com.qs.slot2.game.layers.lineshows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils3.MyEvent;

/**
 * The same layer, built from MyLine5, whose end points reach further out.
 */
public class LineShowing5 extends LineShowing{

	@Override
	protected void initMyLines(int all, Color[] c) {
		// This replaces the base setup entirely, so only this listener is attached. The toggle
		// behaves as in LineShowing, sharing its flag so reset() clears it.
		lineshows=new MyLine[all];
		for(int i=0;i<lineshows.length;i++){
			lineshows[i]=new MyLine5(c[i]);
			lineshows[i].setVisible(false);
			this.addActor(lineshows[i]);
			lineshows[i].setLine(HistoryData.data.casinoCacu.cacuTree.linestrs.getValueAt(i),0,0);
		}
		
		this.addCaptureListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if(event instanceof MyEvent){//捕获钱线显示开关事件
					if(((MyEvent) event).name.equals("ShowLines")){
						if(!linesShown){
							for(int i=0;i<lineshows.length;i++){
								lineshows[i].setVisible(true);
								lineshows[i].getColor().a=1;
							}
						}else{
							for(int i=0;i<lineshows.length;i++){
								lineshows[i].setVisible(false);
							}
						}
						linesShown=!linesShown;
					}
					return true;//已处理
				}else{
					return false;//未捕获
				}
				
			}
		});
	}

	
}
