/*
 * Draws an atlas-region button whose region switches between up and down on each frame according
 * to MyButtonListener. A null region for the current state draws nothing. Drawing goes through
 * MyAtlasDrawer with the actor's anchor, size, scale and rotation, tinted by the actor colour
 * times the parent alpha.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyImageButton extends AnchorActor implements Clickable{
	protected InputListener listener;
	public MyButtonListener mbl;
	public boolean pressed = false;
	
	protected TextureAtlas.AtlasRegion region = null;
	protected TextureAtlas.AtlasRegion up = null;
	protected TextureAtlas.AtlasRegion down = null;
    
	public MyImageButton(TextureAtlas.AtlasRegion reup, TextureAtlas.AtlasRegion redn)
	{
		setUp(reup);
		setDn(redn);
		addHandler();
	}
	
	@Override
	public void clicked()
	{

	}

	public void setUp(TextureAtlas.AtlasRegion reup)
	{
		up = reup;
		region = up;
		// A null up region leaves the size unchanged, and draw then skips the up state.
		if(up!=null)
			setSize(up.getRegionWidth(),up.getRegionHeight());
		super.updateOrigin();
	}
	
	public void setDn(TextureAtlas.AtlasRegion redn)
	{
		down = redn;
	}
	
	
	private void addHandler()
	{
		mbl = new MyButtonListener();
        addListener(mbl);
	}
	
	/**
	 * Runs on every draw; pressed is public, so other code can read the latest state.
	 */
	protected void updateRe(){
        pressed = mbl.isPressed();
		if(pressed)
			region = down;
		else
			region = up;
	}
	
    @Override
    public void draw(Batch sb, float pAlpha){
    	updateRe();
    	if(region==null)
    		return;
    	Color oc = sb.getColor().cpy();
    	Color c =getColor();
    	sb.setColor(c.r,c.g,c.b,c.a*pAlpha);
        // anchorX and anchorY are passed as fractions for the drawer's pivot, not as pixel
        // origins.
        MyAtlasDrawer.drawAtlas(sb, region, getX(), getY(), anchorX, anchorY, getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
        sb.setColor(oc);
    }
	
}
