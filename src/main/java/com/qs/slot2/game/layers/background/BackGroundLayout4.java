/*
 * Drives the "back" spine. Loading plays clip "1" once, squeezed into 2 seconds; when it
 * completes, whenfinish runs and clip "2", if present, loops at 3 seconds per pass. Game mode
 * loops clip "3" with no time scale set. After the base constructor returns, back is wrapped in an
 * 800 by 480 group that is scaled around its center by the viewport's mod scale and sits in back's
 * former draw position.
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout4 extends BackGroundLayout {
    public BackGroundLayout4(String mode, Runnable whenfinish){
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

        Animation loadingani = backspine.getSkeleton().getData().findAnimation("1");
        if (loadingani == null) {
            finishAniShow();
        } else {
            backspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equals("1")) {
                        finishAniShow();
                        Animation loadingani2 = backspine.getSkeleton().getData().findAnimation("2");
                        if (loadingani2 != null) {
                            backspine.getAnimationState().setAnimation(0, loadingani2, true);
                            // The time scale is set again for the loop, so each pass of "2" lasts
                            // 3 seconds instead of the loading clip's 2.
                            backspine.getAnimationState().setTimeScale(loadingani2.getDuration()/3);
                        }
                    }
                }
            });

            backspine.getAnimationState().setAnimation(0, loadingani, false);
          // Dividing the duration by 2 makes clip "1" take 2 seconds; e.g. a 4 second clip runs at
          // 2x and a 1 second clip at 0.5x.
          backspine.getAnimationState().setTimeScale(loadingani.getDuration() / 2);
        }

    }

    @Override
    protected void gamingLogic() {

 
        Animation loadingani = backspine.getSkeleton().getData().findAnimation("3");
        if (loadingani == null) {
        } else {
            // No time scale is set here, so the clip runs at the state's existing scale.
            backspine.getAnimationState().setAnimation(0, loadingani, true);
        }

    }
}
