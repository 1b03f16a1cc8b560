/*
 * Two label helpers: one swaps a plain Label for a Label3 that copies its text, style, geometry,
 * alignment and font scale, and one shrinks a label's font so its text fits a width.
 */
package com.qs.slot.uis.functions;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.qs.label.Label3;

public class Label3Utils {

	/**
	 * 将普通label转成label3，使用modkern实现空格等效
	 */
	public static Label3 createLabel3(Label label, float modkern) {
		Label3 label3 = new Label3(label.getText(), label.getStyle());
		label3.setSize(label.getWidth(), label.getHeight());
		label3.setPosition(label.getX(), label.getY());
		label3.setAlignment(label.getLabelAlign(), label.getLineAlign());
		label3.setModkern(modkern);
		label3.setFontScale(label.getFontScaleX(), label.getFontScaleY());
		if (!label.hasParent())
			return label3;
		// The copy goes right after the original among its siblings, so it keeps the same draw
		// order once the original is removed.
		label.getParent().addActorAfter(label, label3);
		label.remove();
		return label3;
	}

	/**
	 * 保证label的文本宽度，超过就会缩小字体<br>
	 * 
	 * @param maxwidth 最大宽度
	 * @param maxsc 字体最大缩放
	 */
	public static void ensureWidth(Label label, float maxwidth, float maxsc) {
		// The scale is reset to 1 first so the measured glyph width is the unscaled width.
		// Example: maxwidth 200, text 250 wide gives 0.8; text 100 wide with maxsc 1.2 gives 1.2.
		// Empty text has width 0, so the float division gives infinity and maxsc wins.
		label.setFontScale(1);
		label.layout();
		final float sc = Math.min(maxwidth / label.getGlyphLayout().width, maxsc);
		label.setFontScale(sc);
	}

}
