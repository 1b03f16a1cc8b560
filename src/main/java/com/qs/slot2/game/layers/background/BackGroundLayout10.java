/*
 * Drives the "back" spine. During loading it plays clip "1" once, runs whenfinish when that clip
 * completes, and then plays clip "2" once if it exists. In game mode it loops clip "3". After the
 * base constructor returns, back is wrapped in an 800 by 480 group that is scaled around its
 * center by the viewport's mod scale and takes back's former place in the draw order.
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout10 extends BackGroundLayout {
    public BackGroundLayout10(String mode, Runnable whenfinish){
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
                    // whenfinish runs before clip "2" starts; "2" is set with loop false, so it
                    // plays a single time.
                    if (entry.getAnimation().getName().equals("1")) {
                        finishAniShow();
                        Animation loopAni=backspine.getSkeleton().getData().findAnimation("2");
                        if(loopAni!=null){
                            backspine.getAnimationState().setAnimation(0, loopAni, false);
                        }
                    }
                }
            });

            backspine.getAnimationState().setAnimation(0, loadingani, false);
        }
    }

    @Override
    protected void gamingLogic() {

 
        Animation loadingani = backspine.getSkeleton().getData().findAnimation("3");
        // If "3" is missing, game mode sets no animation on the skeleton.
        if (loadingani == null) {
        } else {
            backspine.getAnimationState().setAnimation(0, loadingani, true);
        }

    }
}
