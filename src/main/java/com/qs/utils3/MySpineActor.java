package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Draws the skeleton of a MySpineStatus with its root at the actor's position, driven by the
 * status's own AnimationState, so changes made through the status show here too.
 */
public class MySpineActor extends Actor {
	private final SkeletonRenderer renderer;
	private final Skeleton skeleton;
	private final AnimationState state;

	public MySpineActor(SkeletonRenderer renderer, MySpineStatus status) {
		this.renderer = renderer;
		this.skeleton = status.skeleton;
		this.state = status.animationState;
	}

	@Override
	public void act(float delta) {
		state.update(delta);
		state.apply(skeleton);
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		Color color = skeleton.getColor();
		float initialAlpha = color.a;
		color.a *= parentAlpha;
		int dst = batch.getBlendDstFunc();
		int src = batch.getBlendSrcFunc();
		skeleton.setPosition(getX(), getY());
		skeleton.updateWorldTransform();
		// Meshes and clipping need the polygon batch.
		if (batch instanceof PolygonSpriteBatch)
			renderer.draw((PolygonSpriteBatch) batch, skeleton);
		else
			renderer.draw(batch, skeleton);
		batch.setBlendFunction(src, dst);
		color.a = initialAlpha;
	}

	public AnimationState getAnimationState() {
		return state;
	}

	public Skeleton getSkeleton() {
		return skeleton;
	}
}
