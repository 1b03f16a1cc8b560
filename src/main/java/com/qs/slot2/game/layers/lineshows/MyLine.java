/*
 * Draws one payline as a coloured ribbon of numX+1 textured quads running through the centres of
 * the cells named by a digit string, plus two end-cap images. The constructor reads grid geometry
 * from HistoryData.data.gamechoose. It also slices one texture region into a 4-pixel centre strip
 * for the quads and left and right halves for the caps, drawn at one third size. setLine computes
 * per-reel midpoints and mitres the ribbon edges at each bend so the width stays constant. It then
 * writes the quad vertices and places the caps, so it must run before the line shows anything
 * meaningful.
 */
package com.qs.slot2.game.layers.lineshows;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.utils.MyAssets;
import com.qs.utils.MyTextureActor;
import com.qs.utils3.MyTextureVertActor;

/*
 * 钱线指标
 */
public class MyLine extends Group{
	protected float midX,midY;//最左侧开始显示中线
	protected float betWidth,betHeight;//间隔
	protected int numX,numY;//显示的小格子数

	float linehei;//中线宽度 同边框宽度
	protected MyTextureActor l2,r2;//线两端
	MyTextureVertActor[] linetext;//线的辐条
	public MyLine(Color c){
		
		GameData gamechoose = HistoryData.data.gamechoose;
		midX=gamechoose.centerx;midY=gamechoose.centery;//最左侧开始显示中线
		betWidth=gamechoose.betweenWidth;betHeight=gamechoose.betweenHeight;//间隔
		numX=gamechoose.numX;numY=gamechoose.numY;//显示的小格子数
		
		//小线和大线
		TextureRegion reg=MyAssets.assetRegion("tongyzyP-tongy_bs_xP");
		linehei=reg.getRegionHeight();
		Texture text=reg.getTexture();
		//分部分
		TextureRegion centerReg=new TextureRegion(reg,reg.getRegionWidth()/2-2,0,4,reg.getRegionHeight());
		TextureRegion leftReg=new TextureRegion(reg,0,0,reg.getRegionWidth()/2-2,reg.getRegionHeight());
		TextureRegion rightReg=new TextureRegion(reg,reg.getRegionWidth()/2+2,0,reg.getRegionWidth()/2-2,reg.getRegionHeight());
		//两边线
		l2=new MyTextureActor(leftReg);
		r2=new MyTextureActor(rightReg);
		// Caps are drawn at one third of texture size, matching the ribbon half-width f =
		// linehei/2/3 used in setLine.
		l2.setSize(leftReg.getRegionWidth()/3f, leftReg.getRegionHeight()/3f);
		r2.setSize(rightReg.getRegionWidth()/3f,rightReg.getRegionHeight()/3f);
		l2.setColor(c);
		r2.setColor(c);
		this.addActor(l2);
		this.addActor(r2);
		//中线
		float ulef=centerReg.getU();
		float vtop=centerReg.getV();
		float urig=centerReg.getU2();
		float vdow=centerReg.getV2();
		//初始化小line
		linetext=new MyTextureVertActor[numX+1];
		for(int i=0;i<linetext.length;i++){
			linetext[i]=new MyTextureVertActor(text);
			linetext[i].setColor(c);
			// The UV corner order matches the vertex order in setLine: 0 is lpots[i], 1 is
			// rpots[i], 2 is rpots[i+1] and 3 is lpots[i+1].
			linetext[i].u[0]=ulef;linetext[i].v[0]=vtop;//左上
			linetext[i].u[1]=ulef;linetext[i].v[1]=vdow;//左下
			linetext[i].u[2]=urig;linetext[i].v[2]=vdow;//右下
			linetext[i].u[3]=urig;linetext[i].v[3]=vtop;//右上
			this.addActor(linetext[i]);
		}

	}
	
	//高低 0 n.
	//偏移量
	public void setLine(String line, int offl,int offh) {
		int[] lineint=new int[numX];
		for(int i=0;i<lineint.length;i++){
			// Each character is one digit giving a row; line must hold at least numX characters,
			// and a non-digit makes parseInt throw NumberFormatException.
			lineint[i]=Integer.parseInt(line.charAt(i)+"");
		}
		Vector2[] midpots=new Vector2[numX+2];//线中点
		Vector2[] lpots=new Vector2[numX+2];//边线 先计算左下
		Vector2[] rpots=new Vector2[numX+2];//边线 右上  得到左上和右下的线不好计算
		//算中点 受偏移量 offl、offh 影响
		for(int x=1;x<=numX;x++){
			// Cells are centred on midX: with numX=5 and betWidth=100, x=1 sits at midX-200 and
			// x=3 at midX.
			midpots[x]=new Vector2(midX+(x-(numX+1)/2f)*betWidth+offl, midY+(lineint[x-1]-(numY+1)/2f)*betHeight+offh);
		}
		// The end points stay level with the first and last reel, at midX ± 2.75 bet widths pulled
		// 30 px inward, so the line runs flat off the grid.
		midpots[0]=new Vector2(midX-betWidth*2.75f+30, midpots[1].y);
		midpots[midpots.length-1]=new Vector2(midX+betWidth*2.75f-30, midpots[numX].y);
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
			// The averaged offset has length f·cos(θ/2); scaling by f²/len² stretches it to
			// f/cos(θ/2), keeping both segments' edges at distance f. On a straight run the scale
			// is 1, and at a 90° turn the offset grows to f·√2.
			part.scl(f*f/partlen/partlen);
			rpots[i].set(midpots[i]).add(part);
			lpots[i].set(midpots[i]).sub(part);
		}
		for(int i=0;i<=numX;i++){
			// Quad i spans the edge points at path point i and path point i+1.
			linetext[i].x[0]=lpots[i].x; linetext[i].y[0]=lpots[i].y;
			linetext[i].x[1]=rpots[i].x; linetext[i].y[1]=rpots[i].y;
			linetext[i].x[2]=rpots[i+1].x; linetext[i].y[2]=rpots[i+1].y;
			linetext[i].x[3]=lpots[i+1].x; linetext[i].y[3]=lpots[i+1].y;
		}
		
		//根据line重置线
		l2.setPosition(lpots[0].x-l2.getWidth(), lpots[0].y);
		r2.setPosition(lpots[lpots.length-1].x, lpots[lpots.length-1].y);
	}
	
}
