/*
 * Draws a button whose background is a nine-patch for each of its up and down states, with an icon
 * region on top for each state. updateRe runs on every draw, reads the press state from
 * MyButtonListener and chooses the patch and icon. The patch is stretched to the actor bounds
 * without scale or rotation, while the icon is drawn with the actor's scale and rotation. clicked
 * does nothing here.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputListener;

public class MyIconNinePatchButton extends AnchorActor implements Clickable{
    protected InputListener listener;
    public MyButtonListener mbl;
    protected boolean pressed = false;

    protected NinePatch region = null;
    protected TextureRegion icregion = null;
    protected NinePatch up = null;
    protected NinePatch down = null;
    protected TextureRegion upic = null;
    protected TextureRegion downic = null;
    float icwid = 0;
    float ichei = 0;

    float icup = 0;
    float iclf = 0;
    float icupdn = 0;
    float iclfdn = 0;


    /**
     * reup must be non-null because its total size becomes the actor size, and both icon regions
     * must be non-null because draw reads their sizes.
     */
    public MyIconNinePatchButton(NinePatch reup, NinePatch redn,TextureRegion udr, TextureRegion udn)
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

    public void setUp(NinePatch reup)
    {
        up = reup;
        region = up;
        // The initial size is the patch's total size, and a later setSize stretches both patches.
        setSize(up.getTotalWidth(),up.getTotalHeight());
        super.updateOrigin();
    }

    public void setDn(NinePatch redn)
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
     * Runs on every draw, so the state follows the listener directly.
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
        // The batch colour is copied and put back after drawing, so the actor tint applies only
        // here.
        Color oc = sb.getColor().cpy();
        Color c =getColor();
        sb.setColor(c.r,c.g,c.b,c.a*pAlpha);


        // The nine-patch draw takes only position and size, so actor scale and rotation do not
        // affect the background.
        region.draw(sb, getX(), getY(),getWidth(), getHeight());

        if(!pressed) {
            TextureRegion t = icregion;
            // Centres the icon with unscaled sizes and then moves it by half the scaled offsets.
            // Example: width 120, icon 30 and iclf 0 give x = getX()+45.
            final float x = getX()-icwid/2+getWidth()/2-iclf/2*getScaleX();
            final float y = getY()-ichei/2+getHeight()/2+icup/2*getScaleY();
            sb.draw(t, x, y, icwid * anchorX, ichei * anchorY,
                    icwid, ichei, getScaleX(), getScaleY(), getRotation());
        }
        else
        {
            TextureRegion t = icregion;
            // Pressed placement: with height 60, icon 20, icupdn 8 and scale 1, y = getY()+24,
            // which is 4 above centre.
            final float x = getX()-icwid/2+getWidth()/2-iclfdn/2*getScaleX();
            final float y = getY()-ichei/2+getHeight()/2+icupdn/2*getScaleY();
            sb.draw(t, x, y, icwid * anchorX, ichei * anchorY,
                    icwid, ichei, getScaleX(), getScaleY(), getRotation());
        }
        sb.setColor(oc);
    }
	
}
