/*
 * Sets the title text in a title group and swaps its two template images for animated copies. It
 * measures the laid-out text, removes the "shineline" and "shinestar" images but keeps their
 * drawables, and adds a spinning, blinking star at the text's top-left corner. It also adds a line
 * that flashes at random positions along the text's bottom edge. Both copies draw with additive
 * blending.
 */
package com.qs.slot.uis.functions;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;

public class TitleUtils {

	public static void setName(Group parent, String name) {
		final Group title_name = (Group) parent.findActor("title_group");

		Label title_name2 = (Label) title_name.findActor("title_name");
		title_name2.setText(name);
		// layout is called before the glyph size is read, so the measurements below match the new
		// text.
		title_name2.layout();

		Image image = (Image) title_name.findActor("shineline");
		Image image2 = (Image) title_name.findActor("shinestar");

		Drawable line_drawable = image.getDrawable();
		Drawable star_drawable = image2.getDrawable();

		image.remove();
		image2.remove();

		final float titlename_wid = title_name2.getGlyphLayout().width;
		final float titlename_hei = title_name2.getGlyphLayout().height;
		final float centerX = title_name2.getX(Align.center);
		final float centerY = title_name2.getY(Align.center);

		Image begin_start = new Image(star_drawable) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				// The batch's blend function is saved and restored so the additive blending only
				// affects this image and not later draws.
				int blend = batch.getBlendDstFunc();
				int blend2 = batch.getBlendSrcFunc();
				// 叠加混合
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(blend2, blend);
			};
		};

		title_name.addActor(begin_start);
		begin_start.setOrigin(begin_start.getWidth() * 0.53f, begin_start.getHeight() * 0.67f);
		begin_start.addAction(Actions.forever(Actions.rotateBy(-360, 2f)));

		// This puts the star's pivot 5 units in from the text's left edge and 10 units below its
		// top edge.
		begin_start.setPosition(
				centerX - titlename_wid / 2 + 5 - begin_start.getOriginX(),
				centerY + titlename_hei / 2 - 10 - begin_start.getOriginY()
		);

		begin_start.getColor().a = 0;
		// One blink cycle is a 0.4s fade-in, a 0.4s fade-out and a 1.2s hold, which is 2.0s and
		// matches the 2s rotation period.
		begin_start.addAction(Actions.forever(Actions.sequence(new Action() {

			@Override
			public boolean act(float delta) {
				return true;
			}
		}, Actions.alpha(1, 0.4f, Interpolation.sine), Actions.alpha(0, 0.4f, Interpolation.sine),
				Actions.delay(1.2f))));

		final Image begin_line = new Image(line_drawable) {
			@Override
			public void draw(Batch batch, float parentAlpha) {
				int blend = batch.getBlendDstFunc();
				int blend2 = batch.getBlendSrcFunc();
				// 叠加混合
				batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
				super.draw(batch, parentAlpha);
				batch.setBlendFunction(blend2, blend);
			};
		};
		title_name.addActor(begin_line);
		begin_line.setPosition(
				centerX,
				centerY - titlename_hei / 2 + 20 * title_name2.getFontScaleY(), Align.center
		);
		begin_line.getColor().a = 0;
		begin_line.addAction(Actions.forever(
				Actions.sequence(Actions.delay(0.8f), new Action() {

					@Override
					public boolean act(float delta) {
						final float x = MathUtils.random(centerX - titlename_wid / 2 + 5 + 50,
								centerX + titlename_wid / 2 - 5 - 50);
						begin_line.setX(x, Align.center);
						return true;
					}
				}, Actions.alpha(1, 0.8f, Interpolation.sine), Actions.alpha(0, 0.8f, Interpolation.sine))));
	}

}
