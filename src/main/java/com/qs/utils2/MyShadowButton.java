/*
 * Button actor with a pressed look: each draw first asks its MyButtonListener whether it is
 * pressed, then shows the down region darkened to half the default color, or the up region in the
 * default color. The size comes only from the up region, and drawing goes through MyAtlasDrawer
 * around the anchor with scale and rotation.
 */
package com.qs.utils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.qs.utils.AnchorActor;
import com.qs.utils.Clickable;
import com.qs.utils.MyAtlasDrawer;
import com.qs.utils.MyButtonListener;

public class MyShadowButton extends  AnchorActor implements Clickable{
	
	public boolean pressed=false;
	protected TextureAtlas.AtlasRegion region; 
	protected TextureAtlas.AtlasRegion up,down;
	protected InputListener listener;
	public MyButtonListener mbl;
	protected Color defc;
	
	public MyShadowButton(TextureAtlas.AtlasRegion up,TextureAtlas.AtlasRegion down) {
		super();
		defc=new Color(Color.WHITE);
		// Fields are nulled before the setters run, so a null up leaves region null and draw
		// skips.
		this.region = null;
		this.up=null;
		this.down=null;
		setUp(up);
		setDn(down);
		
		addHandler();
		
	}




	
	
	public void setUp(TextureAtlas.AtlasRegion df){
		this.up=df;
		this.region=up;
		
		// A null up keeps the previous size.
		if(this.up !=null)this.setSize(this.up.getRegionWidth(), this.up.getRegionHeight()); 
		super.updateOrigin();
	}
	public void setDn(TextureAtlas.AtlasRegion df){
		this.down=df;
	}
	
	public void addHandler(){
		mbl=new MyButtonListener(){
			
			@Override
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button){
				
				return  super.touchDown(event, x, y, pointer,button);
			}
		};
		this.addListener(mbl);
		
	}

	protected void updateRe(){
		// Runs from draw, so state and color refresh every frame; setColor here overwrites any
		// color set directly, so tint through setDefColor instead.
		pressed=mbl.isPressed();
		if(pressed){
			// Example: a white default gives a gray of 0.5 with full alpha while held.
			setColor(defc.r*0.5f, defc.g*0.5f,defc.b*0.5f, defc.a*1.0f);
			// With no down region, the button draws nothing while it is held.
			region=this.down;
		}
		else{
			setColor(defc);
			region=this.up;
		}
	}
	
	public void setDefColor(Color f1)
	{
		defc.set(f1);;
	}
	
	
	

	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		updateRe();
		if (region == null) return;
		Color color = batch.getColor().cpy();
		Color color2=getColor();
		float alpha= color2.a * (parentAlpha) ;
		batch.setColor(color2.r, color2.g, color2.b, alpha); 
		MyAtlasDrawer.drawAtlas(batch, region, getX(), getY(), anchorX, anchorY, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
		
		batch.setColor(color); 
		
	}
	
	@Override
	public void clicked() {
		
	}
	
	
	
	


	

	
}
