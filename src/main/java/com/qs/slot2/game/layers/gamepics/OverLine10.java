/*
 * Reel variant that keeps picture index 10 out of random filler cells, so it appears only where
 * setFinalShow() asks for it, and gives that picture a fixed vertical anchor.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.ArrayMap;
import com.qs.utils.MyTextureActor;

public class OverLine10 extends OverLine {

	public OverLine10(ArrayMap<String, TextureRegion> pics,
			float betWidth,float betHeight,
			int linenum) {
		super(pics,betWidth,betHeight, linenum);
		
	}
	
	@Override
	protected int getRandomPicid() {
		int rand=MathUtils.random(0,pics.size-2);
		// A draw of 10 needs size-2 ≥ 10, so shifting it to 11 stays in range.
		if(rand==10){
			rand++;
		}
		return rand;
	}
	
	@Override
	protected void specialSetAnchor(int picindex,MyTextureActor myTextureActor){
		
		if(picindex == 10){
			myTextureActor.setAnchorY(0.160869565f);
		}
		
	}

}
