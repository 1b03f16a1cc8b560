package com.qs.label;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

/**
 * Label with letter spacing: modkern (font units, scaled with the font scale) is added between
 * every two glyphs of a line, and lines are aligned again with their new width. It lays out
 * unwrapped text, as Label3Utils' copies of layout labels are.
 */
public class Label3 extends Label {
	private float modkern;

	public Label3(CharSequence text, LabelStyle style) {
		super(text, style);
	}

	public void setModkern(float modkern) {
		this.modkern = modkern;
		invalidateHierarchy();
	}

	/**
	 * Label's own layout for unwrapped text, with the spacing added before the glyphs are cached.
	 */
	@Override
	public void layout() {
		BitmapFontCache cache = getBitmapFontCache();
		BitmapFont font = cache.getFont();
		float oldScaleX = font.getScaleX(), oldScaleY = font.getScaleY();
		font.getData().setScale(getFontScaleX(), getFontScaleY());

		float width = getWidth(), height = getHeight(), x = 0, y = 0;
		Drawable background = getStyle().background;
		if (background != null) {
			x = background.getLeftWidth();
			y = background.getBottomHeight();
			width -= background.getLeftWidth() + background.getRightWidth();
			height -= background.getBottomHeight() + background.getTopHeight();
		}
		CharSequence text = getText();
		GlyphLayout layout = getGlyphLayout();
		int labelAlign = getLabelAlign(), lineAlign = getLineAlign();
		float textWidth, textHeight;
		if (getText().indexOf("\n") != -1) {
			layout.setText(font, text, 0, text.length(), Color.WHITE, width, lineAlign, false, null);
			spread(layout, lineAlign);
			textWidth = layout.width;
			textHeight = layout.height;
			if ((labelAlign & Align.left) == 0)
				x += (labelAlign & Align.right) != 0 ? width - textWidth : (width - textWidth) / 2;
		} else {
			textWidth = width;
			textHeight = font.getData().capHeight;
		}
		if ((labelAlign & Align.top) != 0) {
			y += font.isFlipped() ? 0 : height - textHeight;
			y += getStyle().font.getDescent();
		} else if ((labelAlign & Align.bottom) != 0) {
			y += font.isFlipped() ? height - textHeight : 0;
			y -= getStyle().font.getDescent();
		} else
			y += (height - textHeight) / 2;
		if (!font.isFlipped())
			y += textHeight;

		layout.setText(font, text, 0, text.length(), Color.WHITE, textWidth, lineAlign, false, null);
		spread(layout, lineAlign);
		cache.setText(layout, x, y);
		font.getData().setScale(oldScaleX, oldScaleY);
	}

	/**
	 * Runs of one line share a y. Each glyph but the last of its line gets the spacing after it;
	 * a centred line moves back by half its growth, a right-aligned one by all of it.
	 */
	private void spread(GlyphLayout layout, int lineAlign) {
		float kern = modkern * getFontScaleX();
		Array<GlyphLayout.GlyphRun> runs = layout.runs;
		float maxWidth = 0;
		for (int start = 0, end; start < runs.size; start = end) {
			float lineY = runs.get(start).y, shift = 0;
			for (end = start; end < runs.size && runs.get(end).y == lineY; end++) {
				GlyphLayout.GlyphRun run = runs.get(end);
				int n = run.glyphs.size;
				run.x += shift;
				for (int i = 1; i < n; i++)
					run.xAdvances.items[i] += kern;
				if (n > 0)
					run.width += kern * (n - 1);
				shift += kern * n;
			}
			float grown = shift == 0 ? 0 : shift - kern;
			float move = (lineAlign & Align.left) != 0 ? 0 : (lineAlign & Align.right) != 0 ? grown : grown / 2;
			GlyphLayout.GlyphRun last = runs.get(end - 1);
			for (int i = start; i < end; i++)
				runs.get(i).x -= move;
			maxWidth = Math.max(maxWidth, last.x + last.width - runs.get(start).x);
		}
		layout.width = maxWidth;
	}
}
