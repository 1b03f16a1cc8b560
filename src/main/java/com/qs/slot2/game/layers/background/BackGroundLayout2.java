/*
 * Drives the "back" spine. Loading plays "animation1" once; when it completes, whenfinish runs and
 * "animation2" starts looping. Game mode loops "animation3". After the base constructor returns,
 * back is wrapped in an 800 by 480 group that is scaled around its center by the viewport's mod
 * scale and sits in back's former draw position.
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout2 extends BackGroundLayout {
    public BackGroundLayout2(String mode, Runnable whenfinish){
        super(mode,whenfinish);

        Group extendbackgroup=new Group();
        extendbackgroup.setSize(800,480);

        extendbackgroup.setOrigin(400,240);
       System.out.println("mod scale "+SG.getShipeiExtendViewport().getModScale());
        extendbackgroup.setScale(SG.getShipeiExtendViewport().getModScale());
        backspine.getParent().addActorAfter(backspine,extendbackgroup);
        extendbackgroup.addActor(backspine);
    }

    @Override
    protected void loadingLogic() {

        Animation loadingani = backspine.getSkeleton().getData().findAnimation("animation1");
        if (loadingani == null) {
            finishAniShow();
        } else {
            backspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    // Matching on the name means the listener acts only on the loading clip and
                    // ignores each completion of the loop that follows.
                    if (entry.getAnimation().getName().equals("animation1")) {
                        finishAniShow();
                        // The skeleton data is expected to hold "animation2" too, since the lookup
                        // result goes straight to setAnimation.
                        Animation loop=backspine.getSkeleton().getData().findAnimation("animation2");
                        backspine.getAnimationState().setAnimation(0, loop, true);
                    }

                }
            });

            backspine.getAnimationState().setAnimation(0, loadingani, false);
        }
    }

    @Override
    protected void gamingLogic() {

 
        Animation loadingani = backspine.getSkeleton().getData().findAnimation("animation3");
        if (loadingani == null) {
        } else {
            backspine.getAnimationState().setAnimation(0, loadingani, true);
        }

    }
}
