/*
 * Dims the whole group except for one rectangle, using a 3x3 grid of half-transparent black
 * nine-patch actors whose middle cell is never added. setinbox sizes the grid around the given
 * box. The group's own width and height must be set before calling setinbox, since they decide the
 * size of the far column and row.
 */
package com.qs.slot.uis.tutorials;

import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

public class Zhezhao extends Group{

	NinePatch mid = MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP");
	
	float[] xs = new float[3];
	float[] ys = new float[3];
	float[] ws = new float[3];
	float[] hs = new float[3];
	
	MyNinePatchActor[] zhe = new MyNinePatchActor[9];
	
	public Zhezhao() {
		// 3x3 grid of dark patches; the center cell (index 4) is left out to form the hole
		for(int i = 0; i < 9; i++){
			zhe[i] = new MyNinePatchActor(mid);
			zhe[i].setColor(0,0,0,0.5f);
			if(i==4)continue;
			addActor(zhe[i]);
		}
	}

	float inboxx;
	float inboxy;
	float inboxwid;
	float inboxhei;
	
	TextureRegion np;

	
	public void setinbox(float x, float y, float wid, float hei){
		this.inboxx = x;
		this.inboxy = y;
		this.inboxwid = wid;
		this.inboxhei = hei;

		// Columns and rows split at the box edges; e.g. width 800, x 100 and wid 200 give column
		// widths of 100, 200 and 500.
		xs[0] = 0;
		xs[1] = inboxx;
		xs[2] = inboxx+inboxwid;
		ys[0] = 0;
		ys[1] = inboxy;
		ys[2] = inboxy+inboxhei;
		ws[0] = inboxx;
		ws[1] = inboxwid;
		ws[2] = getWidth()-inboxwid-inboxx;
		hs[0] = inboxy;
		hs[1] = inboxhei;
		hs[2] = getHeight()-inboxhei-inboxy;
		
		for(int i = 0; i < 9; i++){
			// Cell i sits in column i%3 and row i/3, so row 0 is the bottom strip starting at y 0.
			int col = i%3;
			int row = i/3;
			zhe[i].setPosition(xs[col], ys[row]);
			zhe[i].setSize(ws[col],hs[row]);
		}
	}
	
}
