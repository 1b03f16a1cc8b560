/*
 * Runs a quicker transition that uses no spine animation and loads no assets. A black
 * full-viewport overlay fades in over 0.5 s, then midrun runs directly. The overlay fades out over
 * 0.5 s, then finrun runs, and both the overlay and this group are removed from the stage. Both
 * runnables execute synchronously inside the stage's action pass rather than being posted.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.qs.slot.SG;
import com.qs.slot2.game.Casino;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

public class MiniChange6 extends MiniChange{
	Casino entity;
	Runnable midrun;
	Runnable finrun;
	public MiniChange6(Casino entity,Runnable midrun,Runnable finrun) {
		this.entity = entity;
		this.midrun = midrun;
		this.finrun = finrun;
		MyNinePatchActor zhez = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		zhez.setSize(SG.getShipeiExtendViewport().getWorldWidth(),SG.getShipeiExtendViewport().getWorldHeight());
		zhez.setPosition(400, 240, Align.center);
		zhez.setColor(0f, 0f, 0f, 0f);
		zhez.addAction(Actions.sequence(
				Actions.alpha(1.0f,.5f),
				new Action() {
					public boolean act(float delta) {
						midact();
						return true;
					};
				},
				Actions.alpha(0f,.5f),
				new Action() {
					public boolean act(float delta) {
						finact();
						zhez.remove();
						// Removes the group after finrun has returned, so the transition leaves
						// the stage once it finishes.
						remove();
						return true;
					};
				}
				));
		addActor(zhez);
	}
	protected void midact() {
		// Runs during the overlay's action step, at the moment the overlay has just become fully
		// opaque.
		midrun.run();
	}
	
	protected void finact() {
		finrun.run();
	}
}
