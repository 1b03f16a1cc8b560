/*
 * Hosts a ParticleEffect in the scene graph. act moves the effect to the actor's position and
 * advances it; draw renders it. The constructor starts the effect unless start is false.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.qs.utils.AnchorActor;

public class MyParticleActor extends AnchorActor {
    ParticleEffect particleEffect;

    public MyParticleActor(ParticleEffect particleEffect) {
        this(particleEffect, true);
    }

    public MyParticleActor(ParticleEffect particleEffect, boolean start) {
        this.particleEffect = particleEffect;
        if (start) {
            particleEffect.start();
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // While the actor is hidden the effect neither follows the actor nor advances, so it
        // resumes from where it stopped when the actor is shown again.
        if (isVisible()) {
            particleEffect.setPosition(getX(), getY());
            particleEffect.update(delta);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        int blendDstFunc = batch.getBlendDstFunc();
        int blendSrcFunc = batch.getBlendSrcFunc();
        particleEffect.draw(batch);

        // the effect may change the blend function, restore it
        batch.setBlendFunction(blendSrcFunc, blendDstFunc);
    }

    public ParticleEffect getParticleEffect() {
        return particleEffect;
    }
}
