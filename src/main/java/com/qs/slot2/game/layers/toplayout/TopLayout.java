/*
 * Builds the top strip of the slot screen from the chosen game's top layout entries. Each entry
 * becomes a looping Spine actor or a static texture actor, placed at the entry's center and added
 * in list order, so later entries draw above earlier ones. Subclasses run this constructor first
 * and then stack their own labels on top.
 */
package com.qs.slot2.game.layers.toplayout;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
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

public class TopLayout extends Group implements Disposable {

	public TopLayout() {
		GameData gamechoose=HistoryData.data.gamechoose;
		AssetManager manager;
		// Downloadable games use the local manager and built-in games use the shared one; the
		// assets must already be loaded there, or get fails.
		if(gamechoose.downloadable){
			manager = MyAssets.getLocalManager();
		}else{
			manager = MyAssets.getManager();
		}
		for(Layout layout:gamechoose.top){
			// Entries whose type is neither spine nor png are skipped.
			if(layout.type.equals("spine")){
				SkeletonData skeletonData=(SkeletonData) manager.get(gamechoose.path+layout.path);
				MySpineStatus mySpineStatus=new MySpineStatus(skeletonData);
				MySpineActor mySpineActor=new MySpineActor(SG.getRender(), mySpineStatus);
				mySpineActor.setPosition(layout.centerx, layout.centery);
				addActor(mySpineActor);
				// loop the last animation of the skeleton
				Array<Animation> animations=mySpineStatus.skeletondata.getAnimations();
				// Requires at least one animation, since an empty list makes the index -1.
				Animation animation=animations.get(animations.size-1);
				mySpineStatus.animationState.setAnimation(0, animation,true);
			}else if(layout.type.equals("png")){
				Texture texture=(Texture) manager.get(gamechoose.path+layout.path);
				TextureRegion textureRegion = new TextureRegion(texture);
				MyTextureActor actor=new MyTextureActor(textureRegion);
				actor.setAnchorPosition(layout.centerx, layout.centery);
				addActor(actor);
			}
		}
	}

	/**
	 * Releases nothing; the skeletons and textures stay owned by the asset manager.
	 */
	@Override
	public void dispose() {
	}

}
