/*
 * Bundles a Spine skeleton and an animation state built from one SkeletonData, giving callers such
 * as MySpineActorArray a matching pair. The no-arg constructor leaves all four fields null.
 */
package com.qs.utils3;

import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.AnimationStateData;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;

public class MySpineStatus {
    public SkeletonData skeletondata;
    public Skeleton skeleton;
    public AnimationStateData animationStateData;
    public AnimationState animationState;

    public MySpineStatus() {

    }

    public MySpineStatus(SkeletonData sd) {
        skeletondata = sd;
        skeleton = new Skeleton(skeletondata);
        animationStateData = new AnimationStateData(skeletondata);
        animationState = new AnimationState(animationStateData);


    }


}
