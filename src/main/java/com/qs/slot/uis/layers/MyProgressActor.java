/*
 * Plays a looping frame animation and draws each frame cropped from its left edge to effectWidth
 * pixels, with additive blending while addtive is set. act advances the elapsed time and picks the
 * current keyframe. draw crops that frame into a reused region, tints it by the actor colour and
 * parent alpha, and restores the batch colour it started with.
 */
package com.qs.slot.uis.layers;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.Array;
import com.qs.utils.AnchorActor;

public class MyProgressActor extends AnchorActor {
	private float dtime;

	private TextureRegion ctr;

	/**
	 * Reused on every draw to hold the cropped view of the current keyframe.
	 */
	private final TextureRegion drawRegion = new TextureRegion();

	private Animation<TextureRegion> ani;

	public float frameDuration;
	public int effectWidth = 400;
	public boolean addtive = true;

	public MyProgressActor(Array< ? extends TextureRegion> texturearray) {
		// The actor takes the first frame's size; an empty array makes get(0) throw.
		setSize(texturearray.get(0).getRegionWidth(), texturearray.get(0).getRegionHeight());

		frameDuration = 0.0667f;

		ani = new Animation<TextureRegion>(frameDuration, texturearray);
		ani.setPlayMode(Animation.PlayMode.LOOP);
	}

	public void setFrameDuration(float frameDuration) {
		this.frameDuration = frameDuration;
		ani.setFrameDuration(frameDuration);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		dtime += delta;

		try {
			ctr = ani.getKeyFrame(dtime);
		} catch (Exception e) {
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {

		// Nothing is drawn until act has picked a keyframe at least once.
		if (ctr == null) {
			return;
		}

		int w = effectWidth;

		w = MathUtils.clamp(w, 0, ctr.getRegionWidth());

		// Crops a copy of the current keyframe region to w, which is clamped to 0..region width.
		drawRegion.setRegion(ctr, 0, 0, w, ctr.getRegionHeight());

		Color tc = new Color(batch.getColor());
		Color c = getColor();
		float alpha = parentAlpha * c.a;

		batch.setColor(c.r, c.g, c.b, alpha);
		if (addtive) {
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		}
		batch.draw(drawRegion, getX(), getY());

		if (addtive) {
			// After an additive draw the blend function is set to standard alpha blending, not
			// back to whatever the batch used before.
			batch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		}

		batch.setColor(tc);
	}

}
