/*
 * Background that wraps the spine actor in an 800x480 group scaled about its centre by the
 * viewport's mod scale. Loading plays "animation" once, calls finishAniShow when it completes (or
 * at once if it is missing), then loops "animation2". Gaming switches to a loop of "animation3".
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout6 extends BackGroundLayout {

    public BackGroundLayout6(String spineName, Runnable runnable) {
        super(spineName,runnable);
        Group modgroup=new Group();
        modgroup.setSize(800,480);
        modgroup.setOrigin(400,240);
        System.out.println("mod scale "+ SG.getShipeiExtendViewport().getModScale());
        modgroup.setScale(SG.getShipeiExtendViewport().getModScale());
        // Inserting the group after backspine before reparenting keeps backspine's place in the
        // parent's draw order; backspine must already have a parent from the base constructor.
        backspine.getParent().addActorAfter(backspine,modgroup);
        modgroup.addActor(backspine);
    }


    @Override
    protected void loadingLogic() {

        Animation ani=backspine.getSkeleton().getData().findAnimation("animation");
        if(ani==null){
            finishAniShow();
        }else {
            backspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    // The listener stays registered, and every loop of "animation2" also reports
                    // complete; matching the name keeps loading from being finished more than
                    // once.
                    if (entry.getAnimation().getName().equals("animation")) {
                        finishAniShow();
                        Animation ani2=backspine.getSkeleton().getData().findAnimation("animation2");
                        backspine.getAnimationState().setAnimation(0, ani2, true);
                    }
                }
            });
            backspine.getAnimationState().setAnimation(0, ani, false);
        }
    }

    @Override
    protected void gamingLogic() {
        // Stopping track 0 first means neither the intro nor the "animation2" loop keeps playing
        // under "animation3". When "animation3" is missing, the track stays empty in setup pose.
        backspine.getAnimationState().clearTrack(0);
        // reset the skeleton before the looping animation starts
        backspine.getSkeleton().setToSetupPose();
        Animation ani=backspine.getSkeleton().getData().findAnimation("animation3");
        if(ani!=null) {
            backspine.getAnimationState().setAnimation(0, ani, true);
        }
    }

}
