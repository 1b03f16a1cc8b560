/*
 * Works like the plain bitmap-font label, but draws a background region stretched behind the text
 * before the glyphs. It measures height as the layout height minus cap height plus line height, so
 * the background covers a full line. The region is looked up once in the constructor through
 * MyAssets with a fixed key, so its atlas has to be registered with addHash before any label is
 * built. Scale and tint go onto the shared font only while measuring or drawing and are then
 * restored.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Align;

public class MyCocosBMFontLabel extends AnchorActor {
    BitmapFont font;
    String text;
    float strwid;
    float strhei;
    int alignment = Align.center;
    int textalign = Align.left;
    float targetWid = 0;
    boolean textwrap = true;
    public MyCocosBMFontLabel(String str,BitmapFont font)
    {
        text = str;
        this.font = font;
        setSize(0,0);
        cacuSize();
        // The lookup uses MyAssets' "atlas-region" key format; assetRegion returns null if that
        // atlas was never registered.
        tr = MyAssets.assetRegion("tongyzyP-tongy_bs_zzP");
    }

    private GlyphLayout layOut = new GlyphLayout();

    private void cacuSize() {

        if(text==null)
        { strwid = 0;strhei = 0; return;}

        float oldsx = font.getScaleX();
        float oldsy = font.getScaleY();

        font.getData().setScale(getScaleX(),getScaleY());

        layOut.setText(font, text, Color.WHITE, targetWid, textalign, textwrap);
        // Example: layout height 30, cap height 20 and line height 36 give strhei 46, taller than
        // the glyph box.
        float capHei = layOut.height - font.getCapHeight()+font.getLineHeight();

        strwid = layOut.width;
        strhei = capHei;

        font.getData().setScale(oldsx,oldsy);
    }


    /**
     * The background region drawn under the text, resolved once in the constructor.
     */
    TextureRegion tr;

    @Override
    public void setScale(float ns) {
        super.setScale(ns);
        cacuSize();
    }

    @Override
    public void setScale(float sx,float sy) {
        super.setScale(sx,sy);
        cacuSize();
    }

    @Override
    public void setScaleX(float ns) {
        super.setScaleX(ns);
        cacuSize();
    }

    @Override
    public void setScaleY(float ns) {
        super.setScaleY(ns);
        cacuSize();
    }

    public void setText(String str)
    {
        // Unchanged text, including null replaced by null, skips measuring again.
        if(text == null ? str == null : text.equals(str))
            return;
        text = str;
        cacuSize();
    }

    public void setAlignment(int align)
    {
        alignment = align;
    }

    public void setTargetWid(float targetw)
    {
        targetWid = targetw;
        cacuSize();
    }



    @Override
    public void draw(Batch batch, float alpha) {

        if(text==null||text.equals("")) return;

        float oldsx = font.getScaleX();
        float oldsy = font.getScaleY();
        // A copy is needed because the font's own colour object is changed by setColor below and
        // has to be restored afterwards.
        Color oldfont = new Color(font.getColor());
        Color c = this.getColor();
        font.setColor(c.r, c.g, c.b, c.a * alpha);
        font.getData().setScale(getScaleX(),getScaleY());

        float xx,yy;
        if((alignment&Align.left)!=0)
            xx = getX();
        else if((alignment&Align.right)!=0)
        {
            xx = getX()+getWidth()-strwid;
        }else
        {
            xx = getX()+getWidth()/2-strwid/2;
        }
        // yy is the top edge passed to font.draw, and the bottom, top and centre cases place the
        // strhei-tall block at the matching edge of the actor.
        if((alignment&Align.bottom)!=0)
            yy = getY()+strhei;
        else if((alignment&Align.top)!=0)
            yy = getY()+strhei+getHeight()-strhei;
        else
            yy = getY()+strhei+getHeight()/2-strhei/2;


        // Fills the box from yy - strhei up to yy and strwid wide, the same rectangle the text
        // occupies, and is drawn first so the glyphs sit on top.
        batch.draw(tr,xx,yy-strhei,strwid,strhei);

        font.draw(batch, text, xx, yy,targetWid,textalign,textwrap);

        font.getData().setScale(oldsx,oldsy);
        font.setColor(oldfont);
    }

    /**
     * Sets both scales through the parent and measures again, just like setScale(float).
     */
    public void setFontScale(float sc) {
        super.setScale(sc);

        cacuSize();
    }

    public BitmapFont getFont(){
        return font;
    }
}
