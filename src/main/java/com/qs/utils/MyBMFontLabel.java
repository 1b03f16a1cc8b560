/*
 * Draws one string with a shared BitmapFont as a scene2d actor. cacuSize measures the text with a
 * GlyphLayout at the actor's scale, and it runs again whenever the scale, text or wrap width
 * changes. draw uses the stored width and height to place the text inside the actor bounds
 * according to alignment. The font is shared, so both methods apply the actor's scale, and draw
 * also applies the actor's tint, to the font only for the moment and then put the old values back.
 */
package com.qs.utils;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.utils.Align;

public class MyBMFontLabel extends AnchorActor{
    BitmapFont font;
    String text;
    float strwid;
    float strhei;
    /**
     * alignment places the text block inside the actor bounds, while textalign is passed to the
     * font to align lines within targetWid.
     */
    int alignment = Align.center;
    int textalign = Align.left;
    float targetWid = 0;
    boolean textwrap = true;

    public MyBMFontLabel(String str,BitmapFont font)
    {
        this.text = str;
        this.font = font;
        // With zero size and centre alignment, the text is centred on the actor's position: xx
        // becomes getX() - strwid/2.
        setSize(0, 0);
        cacuSize();
    }

    private GlyphLayout layOut = new GlyphLayout();

    /**
     * Sizes are measured with the font scaled to the actor's scale, so strwid and strhei are
     * already scaled; null text measures as zero.
     */
    private void cacuSize()
    {
        if (text == null) {
            strwid = 0;
            strhei = 0;
            return;
        }
        float oldsx = font.getScaleX();
        float oldsy = font.getScaleY();
        font.getData().setScale(getScaleX(),getScaleY());

        layOut.setText(font, this.text, Color.WHITE, targetWid, textalign, textwrap);
        float capHei = font.getCapHeight();

        strwid = layOut.width;
        strhei = layOut.height;

        font.getData().setScale(oldsx,oldsy);
    }
    
    /**
     * Each scale setter measures again because the stored size depends on the scale.
     */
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
        // A null-safe comparison, so setting the same text, or null twice, skips the measuring.
        if(this.text == null ? str == null : this.text.equals(str))
            return;
        this.text = str;
        cacuSize();
    }

    /**
     * Only stores the flags, because draw reads alignment directly and the measured size does not
     * depend on it.
     */
    public void setAlignment(int align)
    {
        this.alignment = align;
    }

    public void setTargetWid(float targetw)
    {
       this.targetWid = targetw;
        cacuSize();
    }

    @Override
    public void draw(Batch batch, float alpha) {

        // Empty or null text draws nothing and leaves the font untouched.
        if(text==null||text.equals("")) return;

		float oldsx = font.getScaleX();
		float oldsy = font.getScaleY();
        // Copied because font.getColor() returns the font's own colour object, which the next
        // setColor overwrites.
        Color oldfont = font.getColor().cpy();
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
        // font.draw takes the top of the text, so adding strhei puts the block's bottom at the
        // chosen edge. Centre example: height 100 and strhei 20 give yy = getY()+60, so the text
        // fills 40 to 60.
        if((alignment&Align.bottom)!=0) 
        	yy = getY()+strhei;
        else if((alignment&Align.top)!=0) 
        	yy = getY()+strhei+getHeight()-strhei;
        else
        	yy = getY()+strhei+getHeight()/2-strhei/2;

		font.draw(batch, this.text, xx, yy,targetWid,textalign,textwrap);

        font.getData().setScale(oldsx,oldsy);
        font.setColor(oldfont);
    }

    /**
     * Has the same effect as setScale(float): sets both scales and measures again.
     */
    public void setFontScale(float sc) {
        super.setScale(sc);

        cacuSize();
    }

    public BitmapFont getFont(){
        return font;
    }

}
