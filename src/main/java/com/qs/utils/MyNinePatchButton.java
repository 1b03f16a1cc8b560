/*
 * Draws a nine-patch button stretched to the actor bounds, switching between the up and down
 * patches each frame according to MyButtonListener. It is tinted by the actor colour times the
 * parent alpha, while scale and rotation do not apply.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyNinePatchButton extends AnchorActor implements Clickable{
	protected InputListener listener;
	public MyButtonListener mbl;
	public boolean pressed = false;
	
	protected NinePatch region = null;
	protected NinePatch up = null;
	protected NinePatch down = null;
    
	/**
	 * reup must be non-null, since setUp reads its total size to set the actor size.
	 */
	public MyNinePatchButton(NinePatch reup, NinePatch redn)
	{
		setUp(reup);
		setDn(redn);
		addHandler();
	}
	
	@Override
	public void clicked()
	{

	}

	public void setUp(NinePatch reup)
	{
		up = reup;
		region = up;
		setSize(up.getTotalWidth(),up.getTotalHeight());
		super.updateOrigin();
	}
	
	public void setDn(NinePatch redn)
	{
		down = redn;
	}
	
	
	/**
	 * Creates a new listener and stores it in mbl, which updateRe reads on every draw.
	 */
	public void addHandler()
	{
		mbl = new MyButtonListener();
        addListener(mbl);
	}
	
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
    	// Copies the batch colour so the tint can be undone after drawing.
    	Color oc = sb.getColor().cpy();
    	Color c =getColor();
    	sb.setColor(c.r,c.g,c.b,c.a*pAlpha);
    	region.draw(sb, getX(), getY(),getWidth(), getHeight());
        sb.setColor(oc);
    }
	
}
