/*
 * Plays a libGDX Animation as a scene actor: act advances elapsed time only while the actor is
 * visible and picks the current atlas frame, and draw renders that frame with the actor's tint and
 * parent alpha through MyAtlasDrawer. setAnim sizes the actor to the first frame's original size
 * and hides it, so the actor must be made visible before playback advances.
 */
package com.qs.utils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.qs.utils.AnchorActor;
import com.qs.utils.MyAtlasDrawer;

public class MyAnimationActor extends AnchorActor {
	public Animation anim;
	public TextureAtlas.AtlasRegion ctr;
	public float dtime;
	
	
	public MyAnimationActor(Animation anim) {
		super();
		this.setAnim(anim);
		setTouchable(Touchable.disabled);
	}
	
	/**
	 * Leaves anim null, so setAnim must run before the first act, which reads anim whenever dtime
	 * is not negative.
	 */
	public MyAnimationActor() {
		
	}
	
	public void setAnim(Animation anim) {
		this.anim=anim;
		this.setSize(((TextureAtlas.AtlasRegion) anim.getKeyFrame(0)).originalWidth, ((TextureAtlas.AtlasRegion) anim.getKeyFrame(0)).originalHeight);
		setVisible(false);
	}
	
	public void reset()
	{
		dtime=0;
	}

	@Override
	public void act(float delta) {
		if(this.isVisible())dtime+=delta;
		// A negative dtime shows no frame until visible time brings it back to zero; for example,
		// dtime set to -0.5 gives half a second of blank before the first frame.
		if(dtime<0)
		{
			ctr=null;
		}else
		{
			ctr=(TextureAtlas.AtlasRegion) anim.getKeyFrame(dtime);
		}
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (ctr == null)return;
		Color color = batch.getColor().cpy();
		Color color2=getColor();
		// The actor's alpha is scaled by the parent's, so a 0.5 actor inside a 0.5 group draws at
		// 0.25.
		float alpha= color2.a * (parentAlpha) ;
		batch.setColor(color2.r, color2.g, color2.b, alpha); 
		
		MyAtlasDrawer.drawAtlas(batch, ctr, getX(), getY(), anchorX, anchorY, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		// draw frame
		batch.setColor(color); // restore the batch color
		
	}

	
	
}
