/*
 * Animates back_back and back_title instead of back. While loading, both play "animation" once,
 * but only back_back's completion reaches whenfinish. In game mode the title is removed and
 * back_back loops "animation3". After the base constructor returns, back_back is wrapped in an 800
 * by 480 group that is scaled by the viewport's mod scale and keeps its place in the draw order;
 * both named spines must exist for these overrides.
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout1 extends BackGroundLayout {
    public BackGroundLayout1(String mode, Runnable whenfinish){
        super(mode,whenfinish);

        Group extendbackgroup=new Group();
        extendbackgroup.setSize(800,480);

        // 400,240 is the center of the 800 by 480 group, so the scale grows or shrinks it around
        // the middle.
        extendbackgroup.setOrigin(400,240);
       System.out.println("mod scale "+SG.getShipeiExtendViewport().getModScale());
        extendbackgroup.setScale(SG.getShipeiExtendViewport().getModScale());
        // Inserting the group right after back_back and only then moving back_back into it gives
        // the group back_back's old slot in the child order; in the other order back_back would
        // already be gone and the group would lose that slot.
        backspine_back.getParent().addActorAfter(backspine_back,extendbackgroup);
        extendbackgroup.addActor(backspine_back);
    }

    @Override
    protected void loadingLogic() {

        Animation loadingani = backspine_back.getSkeleton().getData().findAnimation("animation");
        if (loadingani == null) {
            finishAniShow();
        } else {
            backspine_back.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equals("animation")) {
                        finishAniShow();
                    }
                }
            });

            backspine_back.getAnimationState().setAnimation(0, loadingani, false);
           // The time scale is the clip's duration divided by 3, so the clip always takes 3
           // seconds of real time; e.g. a 6 second clip runs at 2x.
           backspine_back.getAnimationState().setTimeScale(loadingani.getDuration() / 3);
        }

        // The title's completion does nothing, so whenfinish follows back_back alone, whether or
        // not the title has "animation".
        Animation loadingani2 = backspine_title.getSkeleton().getData().findAnimation("animation");
        if (loadingani2 == null) {
        } else {
            backspine_title.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equals("animation")) {
                    }
                }
            });

            backspine_title.getAnimationState().setAnimation(0, loadingani2, false);
           backspine_title.getAnimationState().setTimeScale(loadingani2.getDuration() / 3);
        }


    }

    @Override
    protected void gamingLogic() {

        // The title is taken off its parent when the game starts, so it is not drawn during play.
        backspine_title.remove();
        Animation loadingani = backspine_back.getSkeleton().getData().findAnimation("animation3");
        if (loadingani == null) {
        } else {
            backspine_back.getAnimationState().setAnimation(0, loadingani, true);
            // The same 3 second rule as the loading clip, now applied to the looping "animation3".
            backspine_back.getAnimationState().setTimeScale(loadingani.getDuration() / 3);
        }

    }
}
