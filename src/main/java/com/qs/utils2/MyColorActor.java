/*
 * Draws a texture region as one quad whose left edge and right edge carry different colors, giving
 * a horizontal gradient across the actor. draw builds the four vertices by hand, each with
 * position, packed color and texture coordinates, and multiplies both edge colors by the actor's
 * tint and parent alpha before handing the quad to the batch.
 */
package com.qs.utils2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.qs.utils.AnchorActor;

public class MyColorActor extends AnchorActor {

	protected TextureRegion region; 
	Color leftColor;
	Color rightColor;
	
	
	public MyColorActor(TextureRegion region,Color leftc,Color rightc) {
		super();
		// The actor owns these two Color objects; setcolors copies values into them, so later
		// edits to the caller's colors have no effect.
		leftColor=new Color();
		rightColor=new Color();
		setTextureRegion(region);
		setcolors(leftc,rightc);

	}
	

	public void setcolors(Color leftc,Color rightc)
	{
		leftColor.set(leftc);
		rightColor.set(rightc);
		
	}
	
	public void setTextureRegion(TextureRegion region) {
		this.region = region;
		// A null region keeps the current size, and draw then returns without drawing.
		if(this.region !=null){
			// Atlas regions use their original size, before packing stripped blank borders; plain
			// regions use their pixel size.
			if (region instanceof TextureAtlas.AtlasRegion)
				this.setSize(((TextureAtlas.AtlasRegion) this.region).originalWidth, ((TextureAtlas.AtlasRegion) this.region).originalHeight);
			else
				this.setSize(this.region.getRegionWidth(), this.region.getRegionHeight()); 
		}
	}
	
	public TextureRegion getRegion()
	{
		return region;
	}



	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (region == null) return;
		Color color = batch.getColor().cpy();
		Color color2=getColor();
		float alpha= color2.a * (parentAlpha) ;
		batch.setColor(color2.r, color2.g, color2.b, alpha); 
		// Example: a left color of opaque red, a white tint and an alpha of 0.5 give a left edge
		// of red at half alpha.
		float leftBits = Color.toFloatBits(leftColor.r * color2.r, leftColor.g * color2.g, leftColor.b * color2.b, leftColor.a * alpha);
		float rightBits = Color.toFloatBits(rightColor.r * color2.r, rightColor.g * color2.g, rightColor.b * color2.b, rightColor.a * alpha);
		float x_min=getX();
		float y_min=getY();
		// Four vertices of five floats each: x, y, packed color, u, v.
		float[] spriteVertices=new float[20];
		Texture texture = region.getTexture();
		float x_max=x_min+getWidth();
		float y_max=y_min+getHeight();
		float u=region.getU();
		// In libGDX V grows downward, so the bottom edge at y_min takes V2 and the top edge takes
		// V, keeping the image upright.
		float v=region.getV2();
		float u2=region.getU2();
		float v2=region.getV();
		// x, y
		spriteVertices[0] = x_min;
		spriteVertices[1] = y_min;
		spriteVertices[2] = leftBits;
		spriteVertices[3] = u;
		spriteVertices[4] = v;
		// x, y + height
		spriteVertices[5] = x_min;
		spriteVertices[6] = y_max;
		spriteVertices[7] = leftBits;
		spriteVertices[8] = u;
		spriteVertices[9] = v2;
		// x + width, y + height
		spriteVertices[10] = x_max;
		spriteVertices[11] = y_max;
		spriteVertices[12] = rightBits;
		spriteVertices[13] = u2;
		spriteVertices[14] = v2;
		// x + width, y
		spriteVertices[15] = x_max;
		spriteVertices[16] = y_min;
		spriteVertices[17] = rightBits;
		spriteVertices[18] = u2;
		spriteVertices[19] = v;
		// The vertices go bottom-left, top-left, top-right, bottom-right, so left and right colors
		// blend across the width.
		batch.draw(texture, spriteVertices, 0, 20);
		
		batch.setColor(color); 
		
	}

	
	
}
