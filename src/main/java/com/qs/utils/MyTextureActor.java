/*
 * Shows one texture region as a scene actor and can be reused through a libGDX Pool. Setting a
 * region also sizes the actor to it. Atlas regions are drawn through MyAtlasDrawer with the anchor
 * fields, and plain regions through the batch with the actor origin. reset makes a pooled instance
 * ready for reuse.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

public class MyTextureActor extends AnchorActor implements Pool.Poolable {
    protected TextureRegion region;

    /**
     * Leaves the region null, so nothing is drawn until setTextureRegion is called.
     */
    public MyTextureActor() {

    }

    public MyTextureActor(Texture txt) {
        this(new TextureRegion(txt));
    }

    public MyTextureActor(TextureRegion region) {
        setTextureRegion(region);
    }

    public void setTextureRegion(TextureRegion region) {
        this.region = region;
        if (this.region != null) {
            // Atlas regions use originalWidth and originalHeight, their size before packing
            // trimmed them, so the actor keeps the full source size; a null region leaves the size
            // unchanged.
            if (region instanceof TextureAtlas.AtlasRegion)
                setSize(((TextureAtlas.AtlasRegion) this.region).originalWidth,
                        ((TextureAtlas.AtlasRegion) this.region).originalHeight);
            else {
                setSize(this.region.getRegionWidth(),
                        this.region.getRegionHeight());
            }
        }
    }

    public TextureRegion getRegion() {
        return region;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (region == null)
            return;
        // The batch colour is copied and restored at the end so that this actor's tint does not
        // carry over to later draws.
        Color color = batch.getColor().cpy();
        Color color1 = getColor();
        float a = color1.a * parentAlpha;
        batch.setColor(color1.r, color1.g, color1.b, a);
        if (region instanceof TextureAtlas.AtlasRegion) {
            MyAtlasDrawer.drawAtlas(batch,
                    (TextureAtlas.AtlasRegion) region, getX(), getY(),
                    anchorX, anchorY, getWidth(), getHeight(), getScaleX(),
                    getScaleY(), getRotation());
        } else {
            batch.draw(region, getX(), getY(), getOriginX(), getOriginY(),
                    getWidth(), getHeight(), getScaleX(), getScaleY(),
                    getRotation());
        }
        batch.setColor(color);
    }

    @Override
    public void reset() {
        // Removing the actor from its parent is wrapped so that an exception is printed instead of
        // stopping the pool from freeing the object.
        try {
            this.remove();
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearActions();
        // Both anchors go back to 0.5 so a reused actor does not keep the anchors of its previous
        // use.
        anchorX = 0.5f;
        anchorY = 0.5f;
    }
}
