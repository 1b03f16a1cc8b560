/*
 * Draws one Spine skeleton at a list of positions. act advances the shared AnimationState and
 * applies it to the skeleton. draw moves the skeleton to each stored position in turn, updates its
 * world transform and renders it, so every copy shows the same animation frame. addAnchorPosition
 * converts an anchor point to a bottom-left corner using the size and anchor at the moment of the
 * call, so both must be set before positions are added. With clip on, each copy is cut to the
 * actor's size at its own position.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;
import com.qs.utils.AnchorActor;

public class MySpineActorArray extends AnchorActor {

    private SkeletonRenderer renderer;
    private Skeleton skeleton;
    AnimationState state;
    boolean clip;

    /**
     * Bottom-left corners of the copies, one per addAnchorPosition call; the animation only
     * advances while this list is non-empty.
     */
    Array<Vector2> positions = new Array<Vector2>();

    public MySpineActorArray(SkeletonRenderer renderer, Skeleton skeleton, AnimationState animationState) {
        super();
        this.renderer = renderer;
        this.skeleton = skeleton;
        this.state = animationState;


    }

    /**
     * Uses the skeleton and state held by the MySpineStatus, so several actors built from the same
     * status share one animation.
     */
    public MySpineActorArray(SkeletonRenderer renderer, MySpineStatus mss) {

        this.renderer = renderer;
        this.skeleton = mss.skeleton;
        this.state = mss.animationState;
    }

    @Override
    public void act(float delta) {
        if (positions.size > 0) {
            state.update(delta);
            state.apply(skeleton);
        }
        super.act(delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = skeleton.getColor();
        float initialAlpha = color.a;
        // The skeleton's own color is changed in place and restored afterwards, so parentAlpha
        // does not build up from one frame to the next.
        skeleton.getColor().a *= parentAlpha;

        int setDstFunc = batch.getBlendDstFunc();
        int setSrcFunc = batch.getBlendSrcFunc();


        // the same skeleton is drawn once at every stored position
        for (Vector2 a : positions) {
            // The skeleton's x is the horizontal centre of the copy's box and y is its bottom:
            // with width 100 and a.x 50, the skeleton is placed at 100.
            skeleton.setPosition(a.x + getWidth() / 2, a.y);
            skeleton.updateWorldTransform();
            if (clip) {
                // The flush before clipBegin keeps sprites that are already batched from being
                // clipped. The flush after drawing pushes this copy out before clipEnd. If
                // clipBegin returns false the copy is skipped.
                batch.flush();
                if (clipBegin(a.x, a.y, getWidth(), getHeight())) {
                    // The renderer overload is chosen by batch type, so a PolygonSpriteBatch gets
                    // the polygon path.
                    if (batch instanceof PolygonSpriteBatch) renderer.draw((PolygonSpriteBatch) batch, skeleton);
                    else
                        renderer.draw(batch, skeleton);
                    batch.flush();
                    clipEnd();
                }
            } else {
                if (batch instanceof PolygonSpriteBatch) renderer.draw((PolygonSpriteBatch) batch, skeleton);
                else
                    renderer.draw(batch, skeleton);
            }
        }
        // The renderer can switch blend modes per slot, so the batch's blend function is restored
        // after all copies are drawn.
        batch.setBlendFunction(setSrcFunc, setDstFunc);
        color.a = initialAlpha;
    }

    public SkeletonRenderer getRenderer() {
        return renderer;
    }

    public void setRenderer(SkeletonRenderer renderer) {
        this.renderer = renderer;
    }

    public Skeleton getSkeleton() {
        return skeleton;
    }

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public AnimationState getAnimationState() {
        return state;
    }

    public void setAnimationState(AnimationState animationState) {
        this.state = animationState;
    }

    public void setClip(boolean clip) {
        this.clip = clip;
    }

    public void clearPos() {
        positions.clear();
    }

    public void addAnchorPosition(float xi, float yi) {
        // For example, an anchor of (0.5,0) with size 100x50 stores (250,200) for the point
        // (300,200), and draw then places the skeleton back at x 300.
        positions.add(new Vector2(xi - getWidth() * anchorX, yi - getHeight() * anchorY));
    }

}
