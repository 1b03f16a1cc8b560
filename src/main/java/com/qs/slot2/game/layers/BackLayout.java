/*
 * Builds the background layer of the chosen game from its gamedata.back layout list. Each entry
 * becomes either a looping Spine actor or a static texture actor, added in list order so later
 * entries draw on top. Assets are taken with get and not loaded here, so they must already be in
 * the manager that matches the game's downloadable flag.
 */
package com.qs.slot2.game.layers;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot2.historydata.HistoryData;
import com.qs.slot2.themedata.GameData;
import com.qs.slot2.themedata.Layout;
import com.qs.utils.MyAssets;
import com.qs.utils.MyTextureActor;
import com.qs.utils3.MySpineActor;
import com.qs.utils3.MySpineStatus;

public class BackLayout  extends Group {

    public BackLayout(){
        GameData gamedata = HistoryData.data.gamechoose;
        AssetManager manager;
        if(gamedata.downloadable){
            manager = MyAssets.getLocalManager();
        }else{
            manager = MyAssets.getManager();
        }
        // Entries whose type is neither "spine" nor "png" are skipped without any error.
        for (Layout layout : gamedata.back){
            if (layout.type.equals("spine")) {
                // The asset key is the game folder plus the entry path. AssetManager.get throws if
                // that file was not loaded beforehand.
                SkeletonData skeletonData =  manager.get(gamedata.path+layout.path);
                MySpineStatus status = new MySpineStatus(skeletonData);
                MySpineActor spineActor = new MySpineActor(SG.getRender(), status);
                spineActor.setPosition(layout.centerx, layout.centery);
                addActor(spineActor);
                // Plays the last animation in the skeleton, looping on track 0. With animations
                // [intro, idle] it loops idle. A skeleton with no animations would make get(size -
                // 1) throw.
                Array<Animation> all = status.skeletondata.getAnimations();
                Animation ani =  all.get(all.size-1);
                status.animationState.setAnimation(0, ani, true);
            }else if (layout.type.equals("png")) {
                Texture texture = manager.get(gamedata.path + layout.path);
                TextureRegion textureRegion = new TextureRegion(texture);
               MyTextureActor textureActor = new MyTextureActor(textureRegion);
               // The texture is placed with setAnchorPosition, while the Spine actor above uses
               // setPosition, both at the layout's centerx and centery.
               textureActor.setAnchorPosition(layout.centerx, layout.centery);
                addActor(textureActor);
            }

        }
    }


}
