/*
 * Background that places the spine actor in an 800x480 group scaled about its centre by the
 * viewport's mod scale. Loading plays animation "1" once and calls finishAniShow when it
 * completes, or at once if "1" is missing, then loops "2" if present. Gaming loops "3".
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.qs.slot.SG;

public class BackGroundLayout8 extends BackGroundLayout {
    public BackGroundLayout8(String spineName, Runnable runnable) {
        super(spineName,runnable);
        Group modgroup=new Group();
        modgroup.setSize(800,480);
        modgroup.setOrigin(400,240);
        System.out.println("mod scale "+ SG.getShipeiExtendViewport().getModScale());
        modgroup.setScale(SG.getShipeiExtendViewport().getModScale());
        // The group takes backspine's slot in the parent before backspine is moved into it.
        backspine.getParent().addActorAfter(backspine,modgroup);
        modgroup.addActor(backspine);
    }


    @Override
    protected void loadingLogic() {

        Animation ani=backspine.getSkeleton().getData().findAnimation("1");
        if(ani==null){
            finishAniShow();
        }else {
            backspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    // Only the completion of "1" ends loading; each loop of "2" also fires
                    // complete and is ignored here.
                    if (entry.getAnimation().getName().equals("1")) {
                        finishAniShow();
                        Animation ani2=backspine.getSkeleton().getData().findAnimation("2");
                        if(ani2!=null){
                            backspine.getAnimationState().setAnimation(0, ani2, true);
                        }
                    }
                }
            });
            backspine.getAnimationState().setAnimation(0, ani, false);
        }
    }

    @Override
    protected void gamingLogic() {

        // No track clear or setup-pose reset happens here, so "3" just replaces the track 0 entry;
        // if it is missing, whatever track 0 was playing keeps running.
        Animation ani=backspine.getSkeleton().getData().findAnimation("3");
        if(ani!=null) {
            backspine.getAnimationState().setAnimation(0, ani, true);
        }
    }
}
