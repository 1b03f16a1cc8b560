/*
 * Draws a string with a bitmap font made of per-character atlas regions. setNum maps characters to
 * regions and tracks the tallest height; setstr turns a string into a list of regions and their
 * total width, skipping characters without a region. draw places that run inside the actor's
 * bounds by the chosen alignment and lays it out from right to left, with disdown as extra spacing
 * between glyphs. The size starts at 0x0, so alignment is relative to the actor's x and y until a
 * size is set.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.qs.utils.AnchorActor;
import com.qs.utils.MyAtlasDrawer;

import java.util.ArrayList;
import java.util.HashMap;

public class MySpecialFontLabel extends AnchorActor {
    HashMap<Character, TextureAtlas.AtlasRegion> num = new HashMap<Character, TextureAtlas.AtlasRegion>();
    boolean usedot = false;
    TextureAtlas.AtlasRegion dotre = null;
    String nom = "";
    ArrayList<TextureAtlas.AtlasRegion> numss = new ArrayList<TextureAtlas.AtlasRegion>();
    public float numwid = 0;
    float disdown = 0;
    int laywid, layhei;
    float maxhei = 0;

    public MySpecialFontLabel() {
        setSize(0, 0);

    }

    public void setNum(char ch, TextureAtlas.AtlasRegion ar) {
        num.put(ch, ar);
        if (maxhei < ar.getRegionHeight()) {
            maxhei = ar.getRegionHeight();
        }
    }

    public void setDot(TextureAtlas.AtlasRegion ar) {
        dotre = ar;
        usedot = true;
    }

    public void setstr(String st) {
        // An unchanged string returns early, so regions added with setNum afterwards show up only
        // once a different string is set.
        if (nom.equals(st)) {
            return;
        }
        nom = st;
        numss.clear();
        numwid = 0;
        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);

            TextureAtlas.AtlasRegion ar = num.get(ch);

            if (ar != null) {
                numwid += ar.getRegionWidth();
                numss.add(ar);
            }


        }

    }


    public void setDisdown(float d) {
        disdown = d;
    }


    // align 1..9 maps to a 3x3 grid of horizontal and vertical placement
    public void setAlign(int d) {
        // The input counts from 1: for example d=1 gives laywid 0 and layhei 0 (left, bottom), d=5
        // gives 1,1 (centre) and d=9 gives 2,2 (right, top). With no call, both stay 0, the same
        // as d=1.
        d--;

        laywid = d % 3;
        layhei = d / 3;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color batchColor = batch.getColor().cpy();
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);


        // For example, height 100 with a tallest glyph of 40 and layhei 1 gives ny = y + 30, which
        // centres the glyphs vertically.
        float ny = getY() + (getHeight() - maxhei) * layhei / 2;

        // nx starts at the right end of the run: with width 200, numwid 60 and laywid 2 it is x +
        // 60 + 140, the right edge. With width 0 and laywid 1 the run is centred on x.
        float nx = getX() + numwid + (getWidth() - numwid) * laywid / 2;
        for (int i = numss.size() - 1; i >= 0; i--) {
            // glyphs are laid out from right to left
            nx -= numss.get(i).getRegionWidth();
            // disdown is added for every glyph except the rightmost. With two 20-wide glyphs and
            // disdown 5, they start at R-20 and R-35, so a positive value overlaps them. numwid
            // does not include disdown, so alignment ignores it.
            if (i != numss.size() - 1) {
                nx += disdown;
            }


            TextureAtlas.AtlasRegion acn = numss.get(i);

            // Glyphs are drawn at originalWidth and originalHeight, while numwid is summed from
            // region widths.
            MyAtlasDrawer.drawAtlas(batch, acn, nx, ny, anchorX, anchorY, acn.originalWidth, acn.originalHeight, getScaleX(), getScaleY(), getRotation());
        }

        batch.setColor(batchColor);
    }


}
