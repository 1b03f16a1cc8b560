/*
 * Builds a background group from the chosen game's background layout list. Each "spine" entry
 * becomes a spine actor and each "png" entry a texture actor at the entry's center, both loaded
 * from the local or the main asset manager depending on whether the game is downloadable. Spine
 * entries named "back", "back_back" and "back_title" are kept in fields so that the overridable
 * loadingLogic or gamingLogic can animate them. In "LOADING" mode the whenfinish callback runs
 * when the loading animation completes, or at once when there is nothing to play. In "GAME" mode
 * this class starts the looping game animation and does not run the callback.
 */
package com.qs.slot2.game.layers.background;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.slot2.themedata.Layout;
import com.qs.utils.MyAssets;
import com.qs.utils.MyTextureActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;

public class BackGroundLayout extends Group {

    MySpineActor backspine;
    MySpineActor backspine_back;
    public  MySpineActor backspine_title;
    Runnable whenfinish;

    public BackGroundLayout(String mode,Runnable whenfinish){

        this.whenfinish=whenfinish;
        GameData gamechoose = HistoryData.data.gamechoose;

        // Assets are fetched with get, so they must already be loaded in the chosen manager; each
        // entry's path is appended to the game's path.
        AssetManager m=null;
        if (gamechoose.downloadable) {
            m = MyAssets.getLocalManager();
        } else {
            m = MyAssets.getManager();
        }

        for (Layout l : gamechoose.background) {
            if (l.type.equals("spine")) {
                SkeletonData skeletondata = m.get(gamechoose.path + l.path);
                MySpineStatus status=new MySpineStatus(skeletondata);
                MySpineActor spineActor =new MySpineActor(SG.getRender(), status);
                spineActor.setPosition(l.centerx,l.centery);
                addActor(spineActor);

                // The names are checked independently; if several entries share a name, the last
                // one is the one kept in the field.
                if(l.name.equals("back")){
                    backspine=spineActor;
                }
                if(l.name.equals("back_back")){
                    backspine_back=spineActor;
                }
                if(l.name.equals("back_title")){
                    backspine_title=spineActor;
                }

            } else if(l.type.equals("png")) {
                Texture texture = (Texture) m.get(gamechoose.path + l.path);
                TextureRegion textureRegion = new TextureRegion(texture);
                MyTextureActor actor = new MyTextureActor(textureRegion);

                actor.setAnchorPosition(l.centerx,l.centery);

                addActor(actor);
            }
        }

        // Any mode other than "LOADING" or "GAME" builds the actors and starts no animation.
        if(mode.equals("LOADING")){
            if(backspine==null&&backspine_title==null&&backspine_back==null){
                finishAniShow();
            }else {
                // Runs inside the constructor, before any subclass constructor body, so overrides
                // see the fields set above but nothing the subclass sets afterwards.
                loadingLogic();
            }
        }else if(mode.equals("GAME")){
            if(backspine==null&&backspine_title==null&&backspine_back==null){
            }else {
                gamingLogic();
            }
        }

    }



    protected void loadingLogic() {
        // If backspine has no "animation" clip, the callback runs at once; otherwise the listener
        // runs it when that clip completes on track 0.
        Animation loadingani = backspine.getSkeleton().getData().findAnimation("animation");
        if (loadingani == null) {
            finishAniShow();
        } else {
            backspine.getAnimationState().addListener(new AnimationState.AnimationStateAdapter() {
                @Override
                public void complete(AnimationState.TrackEntry entry) {
                    if (entry.getAnimation().getName().equals("animation")) {
                        finishAniShow();
                    }
                }
            });

            backspine.getAnimationState().setAnimation(0, loadingani, false);
        }
    }

    protected void gamingLogic() {
        Array<Animation> dongsAni = backspine.getSkeleton().getData().getAnimations();
        // Takes the last animation in the skeleton data's list, whatever its name, and loops it on
        // track 0.
        Animation gamingani = dongsAni.get(dongsAni.size - 1);
        if (gamingani != null) {
            backspine.getAnimationState().setAnimation(0, gamingani, true);
        }
    }


    protected void finishAniShow(){

        // A null callback is allowed and is simply skipped.
        if(whenfinish!=null){
            whenfinish.run();
        }
    }
}
