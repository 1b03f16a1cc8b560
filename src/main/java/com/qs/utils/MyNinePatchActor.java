/*
 * Draws an optional nine-patch stretched to the actor's bounds, tinted by the actor colour times
 * the parent alpha. Setting a patch resizes the actor to the patch's total size. With no patch,
 * nothing is drawn.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;

public class MyNinePatchActor extends AnchorActor{
	NinePatch np;
	
	public MyNinePatchActor(){ }
	
	public MyNinePatchActor(NinePatch ttreg){
		np = ttreg;
		if(np != null)
			setSize(np.getTotalWidth(), np.getTotalHeight());
	}
	
	
	/**
	 * A null patch keeps the current size and turns off drawing.
	 */
	public void setTextureRegion(NinePatch treg){
		np = treg;
		if(np != null)
			setSize(np.getTotalWidth(), np.getTotalHeight());
	}
	
	public NinePatch getRegion(){
		return np;
	}
	
	@Override
	public void draw(Batch batch, float palph){
		if(np == null) return;
		Color oc = batch.getColor().cpy();
		Color c = getColor();
		batch.setColor(c.r, c.g, c.b, c.a*palph);
		// Actor scale and rotation do not apply; only position and size are used.
		np.draw(batch,  getX(), getY(), getWidth(), getHeight());
		batch.setColor(oc);
	}
	
}
