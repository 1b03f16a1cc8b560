/*
 * Drives back_back and back_title. During loading both play "begain" once and then loop "begain2",
 * while whenfinish follows only back_back's "begain". Game mode starts no animation. After the
 * base constructor returns, back_back is wrapped in an 800 by 480 group that is scaled around its
 * center by the viewport's mod scale and keeps its place in the draw order.
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout3 extends BackGroundLayout {
    public BackGroundLayout3(String mode, Runnable whenfinish){
        super(mode,whenfinish);

        Group extendbackgroup=new Group();
        extendbackgroup.setSize(800,480);

        extendbackgroup.setOrigin(400,240);
       System.out.println("mod scale "+SG.getShipeiExtendViewport().getModScale());
        extendbackgroup.setScale(SG.getShipeiExtendViewport().getModScale());
        backspine_back.getParent().addActorAfter(backspine_back,extendbackgroup);
        extendbackgroup.addActor(backspine_back);
    }

    @Override
    protected void loadingLogic() {

        Animation loadingani = backspine_back.getSkeleton().getData().findAnimation("begain");
        if (loadingani == null) {
            finishAniShow();
        } else {
            backspine_back.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    // Checking the name keeps each completion of the looping "begain2" from
                    // calling whenfinish again.
                    if (entry.getAnimation().getName().equals("begain")) {
                        finishAniShow();

                        Animation loopAni = backspine_back.getSkeleton().getData().findAnimation("begain2");
                        backspine_back.getAnimationState().setAnimation(0, loopAni, true);
                        // The duration divided by 3 makes each "begain2" loop last 3 seconds, e.g.
                        // a 1.5 second clip runs at 0.5x; "begain" itself plays at whatever time
                        // scale the state already had.
                        backspine_back.getAnimationState().setTimeScale(loopAni.getDuration() / 3);
                    }
                }
            });

            backspine_back.getAnimationState().setAnimation(0, loadingani, false);
        }

        // The title plays the same pair but never triggers whenfinish, whether or not its "begain"
        // is there.
        Animation loadingani2 = backspine_title.getSkeleton().getData().findAnimation("begain");
        if (loadingani2 == null) {
        } else {
            backspine_title.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equals("begain")) {
                        // Mirrors the back_back listener, with its own 3 second loop time on the
                        // title's state.
                        Animation loopAni = backspine_title.getSkeleton().getData().findAnimation("begain2");
                        backspine_title.getAnimationState().setAnimation(0, loopAni, true);
                        backspine_title.getAnimationState().setTimeScale(loopAni.getDuration() / 3);
                    }
                }
            });

            backspine_title.getAnimationState().setAnimation(0, loadingani2, false);
        }


    }

    @Override
    protected void gamingLogic() {

    }
}
