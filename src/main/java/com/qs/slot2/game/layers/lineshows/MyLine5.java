/*
 * Draws the same ribbon as MyLine, but setLine places the two end points at ±3.25 bet widths
 * instead of ±2.75, so the line reaches farther past the outer reels; all other steps are
 * identical.
 */
package com.qs.slot2.game.layers.lineshows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

/*
 * 两端延伸更长的线样式
 */
public class MyLine5 extends MyLine{

	/**
	 * Builds the same caps and segment actors as MyLine.
	 */
	public MyLine5(Color c) {
		super(c);

	}
	
	//高低 0 n.
	//偏移量
	public void setLine(String line, int offl,int offh) {
		// Same pattern rules as MyLine: at least numX single-digit characters.
		int[] lineint=new int[numX];
		for(int i=0;i<lineint.length;i++){
			lineint[i]=Integer.parseInt(line.charAt(i)+"");
		}
		Vector2[] midpots=new Vector2[numX+2];//线中点
		Vector2[] lpots=new Vector2[numX+2];//边线 先计算左下
		Vector2[] rpots=new Vector2[numX+2];//边线 右上  得到左上和右下的线不好计算
		//算中点 受偏移量 offl、offh 影响
		for(int x=1;x<=numX;x++){
			midpots[x]=new Vector2(midX+(x-(numX+1)/2f)*betWidth+offl, midY+(lineint[x-1]-(numY+1)/2f)*betHeight+offh);
		}
		// With betWidth=100 the left end sits at midX-295, versus midX-245 in MyLine, so each end
		// extends 50 px farther.
		midpots[0]=new Vector2(midX-betWidth*3.25f+30, midpots[1].y);
		midpots[midpots.length-1]=new Vector2(midX+betWidth*3.25f-30, midpots[numX].y);
		//两边 1 两端左下和右上
		float f=linehei/2f/3;
		lpots[0]=new Vector2(midpots[0].x, midpots[0].y-f);
		rpots[0]=new Vector2(midpots[0].x, midpots[0].y+f);		
		lpots[lpots.length-1]=new Vector2(midpots[midpots.length-1].x, midpots[midpots.length-1].y-f);
		rpots[rpots.length-1]=new Vector2(midpots[midpots.length-1].x, midpots[midpots.length-1].y+f);
		//中间各点的两侧边点 i从1开始
		for(int i=1;i<midpots.length-1;i++){
			//左边向量
			float vlx=midpots[i].x-midpots[i-1].x;
			float vly=midpots[i].y-midpots[i-1].y;
			//间距
			float l=(float)Math.sqrt(vlx*vlx+vly*vly);
			//线宽向量 水平向量转90度
			float ww1=vlx*f/l;//diff*w/l
			float hh1=vly*f/l;
			Vector2 leftdown1=new Vector2(midpots[i].x-hh1,midpots[i].y+ww1);
			Vector2 rightup1=new Vector2(midpots[i].x+hh1,midpots[i].y-ww1);
			//右边向量
			float vrx=midpots[i+1].x-midpots[i].x;
			float vry=midpots[i+1].y-midpots[i].y;
			float r=(float)Math.sqrt(vrx*vrx+vry*vry);
			float ww2=vrx*f/r;
			float hh2=vry*f/r;
			Vector2 leftdown2=new Vector2(midpots[i].x-hh2,midpots[i].y+ww2);
			Vector2 rightup2=new Vector2(midpots[i].x+hh2,midpots[i].y-ww2);
			
			rpots[i]=new Vector2((leftdown1.x+leftdown2.x)/2,(leftdown1.y+leftdown2.y)/2);
			lpots[i]=new Vector2((rightup1.x+rightup2.x)/2, (rightup1.y+rightup2.y)/2);
			
			//用边线增量重新平移开点 使转角处线宽保持一致
			Vector2 part=rpots[i].cpy().sub(midpots[i]);
			float partlen=part.len();
			// Same mitre scaling as MyLine, keeping the width constant at each bend.
			part.scl(f*f/partlen/partlen);
			rpots[i].set(midpots[i]).add(part);
			lpots[i].set(midpots[i]).sub(part);
		}
		for(int i=0;i<=numX;i++){
			linetext[i].x[0]=lpots[i].x; linetext[i].y[0]=lpots[i].y;
			linetext[i].x[1]=rpots[i].x; linetext[i].y[1]=rpots[i].y;
			linetext[i].x[2]=rpots[i+1].x; linetext[i].y[2]=rpots[i+1].y;
			linetext[i].x[3]=lpots[i+1].x; linetext[i].y[3]=lpots[i+1].y;
		}
		
		//根据line重置线
		l2.setPosition(lpots[0].x-l2.getWidth(), lpots[0].y);
		// The caps follow the farther end points, so they sit outside the longer ribbon.
		r2.setPosition(lpots[lpots.length-1].x, lpots[lpots.length-1].y);
	}
}
