package com.qs.utils;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Actor with a Cocos-style anchor point, given as fractions of its width and height (0.5, 0.5 is
 * the centre). Anchor positions place that point; subclasses draw and scale about it.
 */
public class AnchorActor extends Actor {
	protected float anchorX = 0.5f;
	protected float anchorY = 0.5f;

	public void setAnchor(float ax, float ay) {
		anchorX = ax;
		anchorY = ay;
	}

	public void setAnchorX(float ax) {
		anchorX = ax;
	}

	public void setAnchorY(float ay) {
		anchorY = ay;
	}

	/**
	 * Moves the origin onto the anchor. Not automatic: call it again after a resize.
	 */
	public void updateOrigin() {
		setOrigin(getWidth() * anchorX, getHeight() * anchorY);
	}

	/**
	 * Places the actor so that its anchor point lands on (x, y), with the current size.
	 */
	public void setAnchorPosition(float x, float y) {
		setPosition(x - getWidth() * anchorX, y - getHeight() * anchorY);
	}

	public void setAnchorXPosition(float x) {
		setX(x - getWidth() * anchorX);
	}

	public void setAnchorYPosition(float y) {
		setY(y - getHeight() * anchorY);
	}
}
