/*
 * Transition that runs in the same steps as MiniChange6. A black full-viewport overlay fades in
 * over 0.5 s, then midrun runs. It fades out over 0.5 s, then finrun runs and both the overlay and
 * the group are removed. The runnables are called directly from the overlay's action sequence, so
 * they run on the thread driving the stage.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.qs.slot.SG;
import com.qs.slot2.game.Casino;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

public class MiniChange8 extends MiniChange{
	Casino entity;
	Runnable midrun;
	Runnable finrun;
	public MiniChange8(Casino entity,Runnable midrun,Runnable finrun) {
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
						// After the overlay is gone, the group detaches itself so nothing of the
						// transition stays on the stage.
						remove();
						return true;
					};
				}
				));
		addActor(zhez);
	}
	protected void midact() {
		midrun.run();
	}
	
	protected void finact() {
		// Called inside the last action step, just before the overlay and group are removed.
		finrun.run();
	}
}
