/*
 * Draws a non-negative whole number as a row of digit images from atlas regions, with an optional
 * separator image after every three digits from the right. setNum and setDot supply the images.
 * setstr turns a value into an ordered glyph list and its total width. draw lays that list out
 * inside the actor's bounds using the alignment from setAlign.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

import java.util.ArrayList;

public class MyNumberFontLabel extends AnchorActor {
    public MyNumberFontLabel() {
        super();
        setSize(0, 0);
    }

    /**
     * Column and row of the alignment grid, each 0, 1 or 2, set by setAlign.
     */
    int layhei, laywid;
    /**
     * Digit images indexed by the digit they show; setstr needs every digit it meets to be set
     * here.
     */
    TextureAtlas.AtlasRegion num[] = new TextureAtlas.AtlasRegion[10];
    /**
     * Tallest digit height seen so far; it only grows, even if a taller digit is later replaced.
     */
    float maxhei;
    /**
     * Count of non-null digit slots; draw waits until all ten are filled.
     */
    int reset = 0;

    public void setNum(int which, TextureAtlas.AtlasRegion tre) {
        // Replacing a set slot with another image leaves the count unchanged, and clearing a slot
        // lowers it.
        if (num[which] != null)
            reset--;
        if (tre != null) {
            reset++;
        }
        num[which] = tre;
        if (tre != null && maxhei < num[which].getRegionHeight()) {
            maxhei = num[which].getRegionHeight();
        }
    }

    boolean usedot = false;
    TextureAtlas.AtlasRegion dotre = null;

    public void setDot(TextureAtlas.AtlasRegion tre) {
        dotre = tre;
        usedot = true;
    }

    /**
     * Last value passed to setstr; -1 means nothing to draw.
     */
    long nom = -1;

    float numwid;

    /**
     * Glyphs in reading order, left to right, with separators already inserted.
     */
    ArrayList<TextureAtlas.AtlasRegion> numss = new ArrayList<TextureAtlas.AtlasRegion>();

    /**
     * Call setDisdown and setDot before this, because a repeated value returns early and the
     * stored width is not recomputed.
     */
    public void setstr(long value) {
        if (nom == value)
            return;
        nom = value;
        numss.clear();
        if (value < 0)
            return;
        // Zero needs its own case because the digit loop below would not run for it.
        if (value == 0) {
            numwid = num[0].getRegionWidth();
            numss.add(num[0]);
            return;
        }
        numwid = 0;
        long t = value;
        // Digits come out least significant first, so each one is inserted at the front to keep
        // reading order.
        while (t > 0) {
            int a = (int) (t % 10);
            numwid += num[a].getRegionWidth();
            t = t / 10;
            numss.add(0, num[a]);
        }
        // Neighbouring glyphs overlap by disdown, so n digits lose (n-1)*disdown of width.
        numwid -= (numss.size() - 1) * disdown;
        if (usedot) {
            // insert a separator every three digits
            String cs = String.valueOf(value);
            int dn = (cs.length() - 1) / 3;
            numwid += dotre.getRegionWidth() * dn;
            // For 1234567 the separators go in at index 4 and then 1, giving 1.234.567; going from
            // right to left keeps the lower insert positions valid.
            for (int i = cs.length() - 3; i > 0; i -= 3) {
                numss.add(i, dotre);
            }
            // Each separator adds one more overlap, so the 7 digits and 2 separators of 1234567
            // lose 8*disdown in total.
            numwid -= dn * disdown;
        }
    }

    float disdown = 0;

    public void setDisdown(float value) {
        disdown = value;
    }

    /**
     * Takes a 1-based cell of a 3x3 grid; for example 5 becomes 4, giving column 1 and row 1,
     * which centres the text both ways.
     */
    public void setAlign(int index) {
        index--;
        laywid = index % 3;
        layhei = index / 3;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Skips drawing until all ten digits are set and a non-negative value has been given.
        if (reset < 10 || nom < 0)
            return;
        // The batch colour is copied so it can be put back after tinting with the actor colour and
        // parent alpha.
        Color batchColor = batch.getColor().cpy();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        float x, y;
        // Starts at the right end of the text; the spare width times 0, 1 or 2 halves places the
        // text at the start, middle or end of the bounds.
        x = getX() + numwid + laywid * (getWidth() - numwid) / 2;
        y = getY() + layhei * (getHeight() - maxhei) / 2;
        for (int i = numss.size() - 1; i >= 0; --i) {
            x -= numss.get(i).getRegionWidth();
            // Every glyph after the rightmost is moved back by disdown so that it overlaps its
            // right neighbour.
            if (i != numss.size() - 1)
                x += disdown;
            TextureAtlas.AtlasRegion res = numss.get(i);
            MyAtlasDrawer.drawAtlas(batch, res, x, y, anchorX, anchorY,
                    res.originalWidth, res.originalHeight, getScaleX(),
                    getScaleY(), getRotation());
        }
        batch.setColor(batchColor);
    }
}
