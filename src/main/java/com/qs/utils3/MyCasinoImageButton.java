/*
 * Draws an atlas region as a button with three images: an enabled up image, a disabled up image
 * and a pressed image. A MyButtonListener added in the constructor tracks the press state, and
 * each draw reads it to choose the pressed region or the current up region. setTouchable swaps the
 * current up image between the enabled and disabled regions, so disabling input also changes the
 * look. The actor's size and origin come from the enabled up region.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.qs.utils.AnchorActor;
import com.qs.utils.Clickable;
import com.qs.utils.MyAtlasDrawer;
import com.qs.utils.MyButtonListener;

public class MyCasinoImageButton extends AnchorActor implements Clickable {
    public MyButtonListener mbl;
    public boolean pressed = false;


    protected TextureAtlas.AtlasRegion region = null;


    /**
     * up is the up image currently in use; it points at upable or updisable, depending on the last
     * setTouchable call.
     */
    protected TextureAtlas.AtlasRegion up = null, upable, updisable, down;

    protected InputListener listener;

    public MyCasinoImageButton(TextureAtlas.AtlasRegion pupable, TextureAtlas.AtlasRegion pupdis,
            TextureAtlas.AtlasRegion pdown) {
        setUpable(pupable);
        setUpdisable(pupdis);
        setDn(pdown);
        addHandler();

    }

    private void setUpdisable(TextureAtlas.AtlasRegion pupdis) {
        updisable = pupdis;
    }

    /**
     * This resets the current up image to the enabled region whatever the touchable state is. A
     * null region leaves the size unchanged.
     */
    public void setUpable(TextureAtlas.AtlasRegion upable) {
        this.upable = upable;

        up = this.upable;
        region = up;
        if (up != null) {
            setSize(up.getRegionWidth(), up.getRegionHeight());
        }

        // center the origin
        super.updateOrigin();
    }

    public void setDn(TextureAtlas.AtlasRegion dn) {
        this.down = dn;
    }

    private void addHandler() {
        mbl = new MyButtonListener();
        addListener(mbl);
    }

    /**
     * A null down region makes draw skip the button entirely while it is pressed, because draw
     * returns early on a null region.
     */
    protected void updateRe() {
        pressed = mbl.isPressed();
        if (pressed) {
            region = down;
        } else {
            region = up;
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // pick the region for the current press state
        updateRe();


        if (region == null) {
            return;
        }

        // The batch color is copied because batch.setColor changes the batch's own color object,
        // and the copy is needed to restore it afterwards.
        Color batchColor = batch.getColor().cpy();
        Color color = getColor();


        // Multiplying alpha by parentAlpha makes the button fade together with its parent group.
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);


        MyAtlasDrawer.drawAtlas(batch, region, getX(), getY(),anchorX,anchorY, getWidth(), getHeight(), getScaleX(),
                getScaleY(), getRotation());

        //reset

        batch.setColor(batchColor);
    }

    @Override
    public void setTouchable(Touchable touchable) {

        // Only Touchable.disabled selects the disabled image; enabled and childrenOnly both use
        // the enabled one.
        if (touchable.equals(Touchable.disabled)) {
            up = updisable;
        } else {
            up = upable;


        }
        super.setTouchable(touchable);
    }

    @Override
    public void clicked() {

    }

}
