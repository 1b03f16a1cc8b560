/*
 * Draws a texture as a free-form quad. The caller writes the four corner positions and texture
 * coordinates into x, y, u and v, and draw packs them with the tinted color into the vertex layout
 * Batch expects. draw ignores the actor's position, size, scale and rotation, so the corners are
 * given in the batch's own drawing coordinates.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.qs.utils.AnchorActor;

public class MyTextureVertActor extends AnchorActor {
    protected Texture texture;
    /**
     * Reused on every draw: four corners of five floats each (x, y, packed color, u, v).
     */
    private float[] spriteVertices = new float[20];

    /**
     * Position and texture coordinates of the four quad corners, in draw order.
     */
    public float[] x = new float[4];
    public float[] y = new float[4];
    public float[] u = new float[4];
    public float[] v = new float[4];

    public MyTextureVertActor() {
    }

    public MyTextureVertActor(Texture t) {
        setTexture(t);
    }

    public void setTexture(Texture t) {
        texture = t;
    }

    public Texture getTexture() {
        return texture;
    }


    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Without a texture nothing is drawn.
        if (texture == null) {
            return;
        }

        Color batchColor = batch.getColor().cpy();
        Color color = getColor();
        float a = parentAlpha * color.a;
        batch.setColor(color.r, color.g, color.b, a);


        spriteVertices[0] = x[0];
        spriteVertices[1] = y[0];
        // The packed color is read after batch.setColor, so all four corners get the same tint,
        // including the parent alpha.
        spriteVertices[2] = batch.getPackedColor();
        spriteVertices[3] = u[0];
        spriteVertices[4] = v[0];
        spriteVertices[5] = x[1];
        spriteVertices[6] = y[1];
        spriteVertices[7] = batch.getPackedColor();
        spriteVertices[8] = u[1];
        spriteVertices[9] = v[1];
        spriteVertices[10] = x[2];
        spriteVertices[11] = y[2];
        spriteVertices[12] = batch.getPackedColor();
        spriteVertices[13] = u[2];
        spriteVertices[14] = v[2];
        spriteVertices[15] = x[3];
        spriteVertices[16] = y[3];
        spriteVertices[17] = batch.getPackedColor();
        spriteVertices[18] = u[3];
        spriteVertices[19] = v[3];

        // The count of 20 covers exactly one quad; the batch's color is restored afterwards so
        // later actors are not tinted.
        batch.draw(texture, spriteVertices, 0, 20);


        batch.setColor(batchColor);
    }


}
