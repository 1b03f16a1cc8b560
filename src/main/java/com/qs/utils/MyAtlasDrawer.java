package com.qs.utils;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * Draws an atlas region, whitespace-stripped or stored rotated, so that its original rectangle
 * covers (x, y, width, height). The caller sets the batch colour.
 */
public class MyAtlasDrawer {

	/**
	 * Scale and rotation turn about (anchorX * width, anchorY * height) from (x, y). Offsets and
	 * the packed size scale with width / originalWidth and height / originalHeight.
	 */
	public static void drawAtlas(Batch batch, TextureAtlas.AtlasRegion region, float x, float y, float anchorX,
			float anchorY, float width, float height, float scaleX, float scaleY, float rotation) {
		float sx = width / region.originalWidth;
		float sy = height / region.originalHeight;
		float ox = region.offsetX * sx;
		float oy = region.offsetY * sy;
		float w = region.packedWidth * sx;
		float h = region.packedHeight * sy;
		float px = anchorX * width - ox;
		float py = anchorY * height - oy;
		if (region.rotate)
			// A rotated region is stored turned 90 degrees counter-clockwise.
			batch.draw(region, x + ox, y + oy, px, py, w, h, scaleX, scaleY, rotation, true);
		else
			batch.draw(region, x + ox, y + oy, px, py, w, h, scaleX, scaleY, rotation);
	}
}
