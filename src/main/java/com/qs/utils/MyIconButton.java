/*
 * Draws a button with a background region and an icon region for each of its up and down states.
 * Each frame, draw calls updateRe, which reads the press state from MyButtonListener and chooses
 * the background, the icon and the icon size. The icon is centred on the button and then moved by
 * offsets for the current state. clicked does nothing here.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyIconButton extends AnchorActor implements Clickable{
	protected InputListener listener;
	public MyButtonListener mbl;
	protected boolean pressed = false;
	
	protected TextureRegion region = null;
	protected TextureRegion icregion = null;
	protected TextureRegion up = null;
	protected TextureRegion down = null;
    protected TextureRegion upic = null;
    protected TextureRegion downic = null;
    float icwid = 0;
    float ichei = 0;

    float icup = 0;
	float iclf = 0;
	float icupdn = 0;
	float iclfdn = 0;

    
	/**
	 * All four regions must be non-null: setUp reads the size of reup, and each draw reads the
	 * size of the current icon.
	 */
	public MyIconButton(TextureRegion reup, TextureRegion redn,TextureRegion udr, TextureRegion udn)
	{
		setUp(reup);
		setDn(redn);
		setUpic(udr);
		setDnic(udn);
		addHandler();
	}
	
	@Override
	public void clicked()
	{

	}

	public void setUp(TextureRegion reup)
	{
		up = reup;
		region = up;
		// The actor takes the up region's size, and the down region is drawn at that same size.
		setSize(up.getRegionWidth(),up.getRegionHeight());
		super.updateOrigin();
	}
	
	public void setDn(TextureRegion redn)
	{
		down = redn;
	}

    public void setUpic(TextureRegion reup)
    {
        upic = reup;
    }

    public void setDnic(TextureRegion redn)
    {
        downic = redn;
    }

	
	private void addHandler()
	{
		mbl = new MyButtonListener();
        addListener(mbl);
	}
	
	/**
	 * Runs on every draw, so the visuals follow the listener's state with no separate event
	 * handling.
	 */
	protected void updateRe(){
        pressed = mbl.isPressed();
		if(pressed)
        {
			region = down;
            icregion = downic;
        }
		else {
			region = up;
            icregion = upic;
        }
        icwid = icregion.getRegionWidth();
        ichei = icregion.getRegionHeight();
	}

    public void setIcup(float h)
    {
        icup = h;
    }
	public void setIclf(float h)
	{
		iclf = h;
	}

    public void setIcupdn(float h)
    {
        icupdn = h;
    }
    public void setIclfdn(float h)
    {
        iclfdn = h;
    }
    
    @Override
    public void draw(Batch sb, float pAlpha){
    	updateRe();
        // A copy of the batch colour, put back after drawing so the tint does not spread to later
        // draws.
        Color oc = sb.getColor().cpy();
    	Color c =getColor();
    	sb.setColor(c.r,c.g,c.b,c.a*pAlpha);


        sb.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());

        if(!pressed) {
            TextureRegion t = icregion;
            // The icon is centred with unscaled sizes and then moved by half the scaled offset.
            // Example: width 100, icon 40, iclf 10 and scale 1 give x = getX()+25. A positive icup
            // moves the icon up. Scaling and rotation pivot at the icon's anchor point.
            final float x = getX()-icwid/2+getWidth()/2-iclf/2*getScaleX();
            final float y = getY()-ichei/2+getHeight()/2+icup/2*getScaleY();
            sb.draw(t, x, y, icwid * anchorX, ichei * anchorY,
                    icwid, ichei, getScaleX(), getScaleY(), getRotation());
        }
        else
        {
            TextureRegion t = icregion;
            // Same placement as the up state, but with the pressed offsets iclfdn and icupdn, so
            // the icon can move when pressed.
            final float x = getX()-icwid/2+getWidth()/2-iclfdn/2*getScaleX();
            final float y = getY()-ichei/2+getHeight()/2+icupdn/2*getScaleY();
            sb.draw(t, x, y, icwid * anchorX, ichei * anchorY,
                    icwid, ichei, getScaleX(), getScaleY(), getRotation());
        }
        sb.setColor(oc);
    }
	
}
