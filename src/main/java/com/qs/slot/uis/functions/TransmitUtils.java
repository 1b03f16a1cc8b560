/*
 * Builds a full-viewport black overlay centered at 400,240 for screen transitions. Each overlay
 * runs a timed action sequence and removes itself at the end. One overlay fades in and then runs a
 * callback. One starts opaque and fades out. The third fades in, inserts a view under itself, runs
 * a callback and then fades back out.
 */
package com.qs.slot.uis.functions;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Align;
import com.qs.slot.SG;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

public class TransmitUtils {

	/**
	 * 淡入后执行逻辑，然后就退出
	 */
	public static Actor getBlackActor(final Runnable entergame) {
		final MyNinePatchActor zhez = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		zhez.setSize(SG.getShipeiExtendViewport().getWorldWidth(),
				SG.getShipeiExtendViewport().getWorldHeight());
		zhez.setPosition(400, 240, Align.center);
		// The overlay starts as transparent black, so the alpha action fades it to fully black
		// over 0.3s.
		zhez.setColor(0, 0, 0, 0);
		//执行后就退出播放本元素
		zhez.addAction(Actions.sequence(Actions.alpha(1, 0.3f), new Action() {

			@Override
			public boolean act(float delta) {
				// The callback runs only when the screen is fully covered, and the overlay is
				// removed right after it.
				entergame.run();
				zhez.remove();
				return true;
			}
		}));
		return zhez;
	}

	/**
	 * 其他界面淡入帷幕
	 */
	public static Actor getShadeActor() {
		final MyNinePatchActor zhez = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		zhez.setSize(SG.getShipeiExtendViewport().getWorldWidth(),
				SG.getShipeiExtendViewport().getWorldHeight());
		zhez.setPosition(400, 240, Align.center);
		// This overlay starts fully black and clears over 0.3s to reveal whatever is beneath it.
		zhez.setColor(0, 0, 0, 1);
		//执行后就退出播放本元素
		zhez.addAction(Actions.sequence(Actions.alpha(0, 0.3f), new Action() {

			@Override
			public boolean act(float delta) {
				zhez.remove();
				return true;
			}
		}));
		return zhez;
	}

	/**
	 * 淡入后执行逻辑，然后执行showview并退出
	 * 
	 * @param showview 显示界面
	 * @param aftershow 逻辑
	 */
	public static Actor getShowViewActor(final Actor showview, final Runnable aftershow) {
		final MyNinePatchActor zhez = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
		zhez.setSize(SG.getShipeiExtendViewport().getWorldWidth(),
				SG.getShipeiExtendViewport().getWorldHeight());
		zhez.setPosition(400, 240, Align.center);
		zhez.setColor(0, 0, 0, 0);
		//执行后就退出播放本元素
		zhez.addAction(Actions.sequence(Actions.alpha(1, 0.3f), new Action() {

			@Override
			public boolean act(float delta) {
				if (showview != null) {
					// The overlay must have a parent by now, so it has to be added to a group
					// before its action runs. addActorBefore puts the view below the overlay, so
					// the fade-out reveals it.
					zhez.getParent().addActorBefore(zhez, showview);
				}

				if (aftershow != null) {
					aftershow.run();
				}
				return true;
			}
		}, Actions.alpha(0, 0.3f), new Action() {

			@Override
			public boolean act(float delta) {
				zhez.remove();
				return true;
			}
		}));
		return zhez;
	}

}
