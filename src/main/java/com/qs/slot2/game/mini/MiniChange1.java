/*
 * Plays a screen transition with an overlay and a spine animation running together. A
 * full-viewport black nine-patch fades in over one second, then posts midrun to run on the next
 * frame. It fades out over one second, posts finrun and removes itself. Meanwhile a spine skeleton
 * is loaded, and its last animation plays once. When that animation completes, the whole group
 * leaves the stage and the skeleton is unloaded through dispose, which a flag limits to one
 * unload.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Disposable;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.AnimationState;
import com.esotericsoftware.spine.SkeletonData;
import com.qs.slot.SG;
import com.qs.slot2.game.Casino;
import com.qs.slot2.historydata.HistoryData;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;
import com.qs.utils3.MySpineActorArray;
import com.qs.utils3.MySpineStatus;

public class MiniChange1 extends MiniChange implements Disposable{
	Casino entity;
	Runnable midrun;
	Runnable finrun;
	/**
	 * Set by the first dispose call, so the skeleton is unloaded only once even if dispose is
	 * called again.
	 */
	private boolean unloaded = false;
	private final AssetManager manager;
	private MySpineStatus mysp2;
	private MySpineActorArray myspa2;
	public MiniChange1(Casino entity,Runnable midrun,Runnable finrun) {
		this.entity = entity;
		this.midrun = midrun;
		this.finrun = finrun;
		MyNinePatchActor zhez = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		zhez.setSize(SG.getShipeiExtendViewport().getWorldWidth(),SG.getShipeiExtendViewport().getWorldHeight());
		// Centred on the point (400, 240), the same point used below as the spine actor's origin.
		zhez.setPosition(400, 240, Align.center);
		// Black with zero alpha, so the first alpha action fades the overlay in from fully
		// transparent.
		zhez.setColor(0f, 0f, 0f, 0f);
		zhez.addAction(Actions.sequence(
				Actions.alpha(1.0f,1f),
				new Action() {
					// Returning true ends this one-shot step at once, so the sequence goes
					// straight on to the fade-out.
					public boolean act(float delta) {
						midact();
						return true;
					};
				},
				Actions.alpha(0f,1f),
				new Action() {
					public boolean act(float delta) {
						finact();
						// Only the overlay is removed here; the group itself is removed by the
						// spine completion listener.
						zhez.remove();
						return true;
					};
				}
				));
		addActor(zhez);
		
		/** 动画*/
		if(HistoryData.data.gamechoose.downloadable) {
			// The chosen manager must also be the one that unloads the skeleton in dispose.
			manager = MyAssets.getLocalManager();
		}else {
			manager = MyAssets.getManager();
		}
		this.manager.load("themes/theme1/spines2/zhuanchang.json", SkeletonData.class);
		// Blocks until the skeleton is loaded, so the manager.get call below can return it.
		this.manager.finishLoading();
		mysp2 = new MySpineStatus(manager.get("themes/theme1/spines2/zhuanchang.json",SkeletonData.class));
		myspa2 = new MySpineActorArray(SG.getRender(), mysp2);
		addActor(myspa2);
		myspa2.setOrigin(400, 240);
		myspa2.setScale(SG.getShipeiExtendViewport().getModScale());
		myspa2.clearPos();
		mysp2.skeleton.setToSetupPose();
        mysp2.animationState.clearTracks();
        // Plays the last animation in the skeleton data's list.
        Animation an = mysp2.skeletondata.getAnimations().get(mysp2.skeletondata.getAnimations().size-1);  
        System.out.println("time "+an.getDuration());
        // Track 0 with looping off, so the complete event fires once.
        mysp2.animationState.setAnimation(0,an, false);  
        mysp2.animationState.addListener(new AnimationState.AnimationStateAdapter() {
			public void complete(AnimationState.TrackEntry entry) {
				// Removes this group from its parent before releasing the skeleton it was drawing.
				remove();
				MiniChange1.this.dispose();
				super.complete(entry);
			};
        });
        myspa2.addAnchorPosition(0, 0);
	}




	@Override
	public synchronized void dispose() {	//只执行一次dispose
		// Together with synchronized, this check lets the listener and any other caller trigger
		// the unload only once.
		if(!unloaded) {
			unloaded = true;
			manager.unload("themes/theme1/spines2/zhuanchang.json");
		}
	}
	
	protected void midact() {
		// Posting defers midrun to the next frame instead of running it inside the current action
		// step.
		Gdx.app.postRunnable(midrun);
	}
	
	protected void finact() {
		Gdx.app.postRunnable(finrun);
	}

}
