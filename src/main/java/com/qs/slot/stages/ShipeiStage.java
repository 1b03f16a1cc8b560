package com.qs.slot.stages;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Stage on the adaptive viewport; the non-adaptive sibling is NormalStage.
 */
public class ShipeiStage extends Stage {

	public ShipeiStage(ShipeiExtendViewport viewport, Batch batch) {
		super(viewport, batch);
	}

	public float getModScale() {
		return ((ShipeiExtendViewport) getViewport()).getModScale();
	}
}
