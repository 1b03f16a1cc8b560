/*
 * Draws an atlas region as a button that darkens while pressed. Each draw reads the press state
 * from its MyButtonListener, sets the actor color to half the default RGB or back to the default,
 * and picks the down or up region. The constructor uses one region for both states, so the tint is
 * the only press feedback unless setDn supplies another region. updateRe overwrites the actor
 * color on every draw, so the tint has to be set with setDefColor; setColor has no lasting effect.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.qs.utils.AnchorActor;
import com.qs.utils.Clickable;
import com.qs.utils.MyAtlasDrawer;
import com.qs.utils.MyButtonListener;

public class MyShadowButton2 extends AnchorActor implements Clickable {
    public MyButtonListener mbl;

    public boolean pressed = false;

    protected TextureAtlas.AtlasRegion region = null;

    protected TextureAtlas.AtlasRegion up = null, down;

    protected InputListener listener;
    /**
     * Own instance: setDefColor copies values into it and keeps no reference to the caller's
     * Color.
     */
    protected Color defc = new Color(Color.WHITE);

    public MyShadowButton2(TextureAtlas.AtlasRegion pupable) {
        setUp(pupable);
        setDn(pupable);
        addHandler();

    }

    /**
     * A null region leaves the size unchanged; the origin is still recalculated from the current
     * size.
     */
    public void setUp(TextureAtlas.AtlasRegion up) {
        this.up = up;

        region = this.up;
        if (this.up != null) {
            setSize(this.up.getRegionWidth(), this.up.getRegionHeight());
        }

        // center the origin
        super.updateOrigin();
    }

    public void setDn(TextureAtlas.AtlasRegion dn) {
        this.down = dn;
    }

    public void addHandler() {
        mbl = new MyButtonListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {

                return super.touchDown(event, x, y, pointer, button);
            }
        };
        addListener(mbl);
    }

    protected void updateRe() {
        pressed = mbl.isPressed();
        if (pressed) {
            // darken while pressed
            setColor(defc.r * .5f, defc.g * .5f, defc.b * .5f, defc.a * 1);
            region = down;
        } else {
            setColor(defc);
            region = up;
        }
    }

    public void setDefColor(Color defc) {
        this.defc.set(defc);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // pick the region and color for the current press state
        updateRe();


        if (region == null) {
            return;
        }

        // Copied because batch.setColor changes the batch's own color object, and the copy is what
        // gets restored.
        Color batchColor = batch.getColor().cpy();
        Color color = getColor();


        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);


        MyAtlasDrawer.drawAtlas(batch, region, getX(), getY(), anchorX, anchorY, getWidth(), getHeight(), getScaleX(),
                getScaleY(), getRotation());

        //reset

        batch.setColor(batchColor);
    }


    @Override
    public void clicked() {

    }

}
