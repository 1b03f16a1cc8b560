/*
 * Draws the payline indicators as one scene2d group holding a MyLine per configured line, coloured
 * by cycling a ten-colour palette. The constructor registers the group under TELENAME for messages
 * and reads the line count and line patterns from HistoryData, so that data must be loaded before
 * it runs. Spin-start, bonus, scatter and stop messages hide every line through reset(). SHOWALL
 * and SHOWLINE first reset, then make winning lines blink with a looping alpha action. A capture
 * listener toggles all lines on and off on a "ShowLines" MyEvent, tracked by linesShown, which
 * reset() clears.
 */
package com.qs.slot2.game.layers.lineshows;

import com.badlogic.gdx.ai.msg.Telegram;
import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.qs.cacu2.line.LineResult;
import com.qs.slot2.game.states.CasinoMessageManager;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils3.MyEvent;

/*
 * 钱线
 */
public class LineShowing extends Group implements Telegraph{
	public final static String TELENAME="LineShowing";
	boolean linesShown=false;//钱线开关状态 reset()时清除
	//存放所有钱线指标 
	protected MyLine[] lineshows;

	Color[] lineclr=new Color[]{//线的颜色 按线的序号循环使用
			Color.valueOf("e4cc27"), //0L
			Color.valueOf("cb6927"),//1L
			Color.valueOf("cb3627"),//2L
			Color.valueOf("ce4897"),//3L
			Color.valueOf("7e48ce"), //4L
			Color.valueOf("4884ce"),//5L
			Color.valueOf("43c4b3"),//6L
			Color.valueOf("43c471"),//7L
			Color.valueOf("7dc443"),//8L
			Color.valueOf("949494") //9L
	};
	int showing=-1;//存放选中的线  0 - --1 ...
	
	public LineShowing() {
		CasinoMessageManager.addTelegraph(TELENAME, this);
		int all=HistoryData.data.casinoCacu.cacuTree.linenum;
		//控制钱线颜色
		Color[] c=new Color[all];
		for(int i=0;i<c.length;i++){//设置颜色
			c[i]=lineclr[i%lineclr.length];
		}
		// Subclasses override initMyLines to build other line actors; it runs inside this
		// constructor.
		initMyLines(all, c);
	}
	
	//存放所有钱线指标 
	protected void initMyLines(int all,Color[] c) {
		lineshows=new MyLine[all];
		for(int i=0;i<lineshows.length;i++){
			lineshows[i]=new MyLine(c[i]);
			lineshows[i].setVisible(false);
			this.addActor(lineshows[i]);
			// Line i takes the i-th pattern string from linestrs, with no offset.
			lineshows[i].setLine(HistoryData.data.casinoCacu.cacuTree.linestrs.getValueAt(i),0,0);
		}
		
		// The toggle flag is cleared by reset(), which hides all lines. Every MyEvent counts as
		// handled, not only ShowLines.
		this.addCaptureListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if(event instanceof MyEvent){//捕获钱线显示开关事件
					if(((MyEvent) event).name.equals("ShowLines")){
						if(!linesShown){
							for(int i=0;i<lineshows.length;i++){
								lineshows[i].setVisible(true);
								// Forces full opacity because the blink actions can leave alpha
								// anywhere between 0 and 1.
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

	@Override
	public boolean handleMessage(Telegram msg) {
		// All three spin starts just hide the lines and clear the toggle state.
		if(msg.message.equals("NORMALSPINBEGIN") || msg.message.equals("AUTOSPINBEGIN") || msg.message.equals("FREESPINBEGIN")){
			reset();
			return true;
		}
		if(msg.message.equals("SHOWALL")){
			reset();
			showall();
			return true;
		}
		if(msg.message.equals("SHOWLINE")){
			reset();
			// extraInfo must be an Integer that is a valid index into lineshows.
			showline((Integer)msg.extraInfo);
			return true;
		}
		//特殊模式
		if(msg.message.equals("SHOWBONUS")){
			reset();
			return true;
		}
		if(msg.message.equals("SHOWSCATTER")){
			reset();
			return true;
		}
		if(msg.message.equals("STOP")){
			reset();
			return true;
		}
		
		// Any other message is reported as not handled.
		return false;
	}
	//显示某条钱线
	private void showline(int lineNum) {
		LineResult lr = HistoryData.data.lire.get(lineNum);

		lineshows[lineNum].getColor().a=1;
		lineshows[lineNum].setVisible(true);
		// One blink cycle lasts 1 second: fade to 0 over 0.5s, then back to 1 over 0.5s, repeated
		// until reset() clears it.
		lineshows[lineNum].addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.5f,Interpolation.sine),Actions.alpha(1, 0.5f, Interpolation.sine))));
		
	}
	//显示所有中线
	private void showall() {
		// The keys of lire are the winning line indices, each of which must be below
		// lineshows.length.
		for(Integer al:HistoryData.data.lire.keys()){
			int i=al.intValue();
			lineshows[i].getColor().a=1;
			lineshows[i].setVisible(true);
			lineshows[i].addAction(Actions.forever(Actions.sequence(Actions.alpha(0, 0.5f,Interpolation.sine),Actions.alpha(1, 0.5f, Interpolation.sine))));
		}
	}

	//环境更改 转动 隐藏滚动 重新绘制新钱线
	private void reset() {
		linesShown=false;
		for(int i=0;i<lineshows.length;i++){
			// Clearing actions stops the endless blink, and alpha is restored because stopping
			// mid-fade leaves it partial.
			lineshows[i].clearActions();
			lineshows[i].getColor().a=1;
			lineshows[i].setVisible(false);
		}
	}
	
}
