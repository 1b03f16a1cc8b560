package com.qs.slot.stages;

import com.badlogic.gdx.utils.viewport.ExtendViewport;

/**
 * Extend viewport that keeps the design area (minimum world size) centred: the camera stays on
 * the design area's centre, and extra world space is split evenly on both sides.
 */
public class ShipeiExtendViewport extends ExtendViewport {

	public ShipeiExtendViewport(float minWorldWidth, float minWorldHeight) {
		super(minWorldWidth, minWorldHeight);
		getCamera().position.set(minWorldWidth / 2, minWorldHeight / 2, 0);
	}

	@Override
	public void apply(boolean centerCamera) {
		super.apply(false);
		if (centerCamera) {
			getCamera().position.set(getMinWorldWidth() / 2, getMinWorldHeight() / 2, 0);
			getCamera().update();
		}
	}

	/**
	 * The uniform scale that makes a design-size background cover the whole world.
	 */
	public float getModScale() {
		return Math.max(getWorldWidth() / getMinWorldWidth(), getWorldHeight() / getMinWorldHeight());
	}
}
