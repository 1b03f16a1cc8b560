/*
 * Stage that stretches a fixed-size world to the window, drawing with the batch shared through SG.
 */
package com.qs.slot.stages;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.qs.slot.SG;

public class NormalStage extends Stage {
    public NormalStage(float width, float height) {
        super(new StretchViewport(width, height), SG.getBatch());
    }
}
