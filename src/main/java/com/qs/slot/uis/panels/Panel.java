/*
 * Serves as the base for modal dialogs: a full-viewport dimming backdrop plus a content group,
 * maindia, that subclasses fill. The constructor puts both into a hidden, untouchable, faded state
 * and immediately queues show, so the opening animation plays once the panel is on a stage and
 * acting. hide reverses the animation, calls onclose at 0.3 s and removes the panel from its
 * parent at 0.5 s. onopen and onclose are hooks for subclasses.
 */
package com.qs.slot.uis.panels;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.qs.slot.SG;
import com.qs.utils.MyAssets;
import com.qs.utils.MyNinePatchActor;

public abstract class Panel extends Group {
	protected MyNinePatchActor blackback = new MyNinePatchActor(MyAssets.assetNinePath("tongyzyP-tongy_bs_zzP"));
	protected Group maindia;

	public Panel() {
		blackback.setSize(SG.getShipeiExtendViewport().getWorldWidth(), SG.getShipeiExtendViewport().getWorldHeight());
		// Centred, via alignment 1, on half the minimum world size.
		blackback.setPosition(SG.getShipeiExtendViewport().getMinWorldWidth() / 2, SG.getShipeiExtendViewport().getMinWorldHeight() / 2, 1);
		blackback.setColor(0, 0, 0, 0.5f);
		addActor(blackback);
		// A touch that reaches the backdrop calls backhit, which closes the panel by default.
		blackback.addListener(new InputListener() {

			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				backhit();
				return super.touchDown(event, x, y, pointer, button);
			}
		});

		maindia = new Group();
		// The scale animations in show and hide pivot around this point of maindia.
		maindia.setOrigin(400, 240);
		addActor(maindia);
		setTouchable(Touchable.disabled);
		setVisible(false);

		// These values override the 0.5 alpha set above, so show fades the backdrop from 0 to 0.7
		// and the content from scale 0.8 to 1.
		blackback.setColor(0, 0, 0, 0f);
		maindia.setScale(0.8f, 0.8f);
		maindia.setColor(1, 1, 1, 0);
		show();
	}

	protected void backhit() {
		hide();
	}

	public void show() {
		maindia.addAction(Actions.scaleTo(1, 1, 0.5f, Interpolation.swingOut));
		maindia.addAction(Actions.alpha(1, 0.1f));
		blackback.addAction(Actions.alpha(0.7f, 0.1f));
		// The touchable and visible actions have no duration and take effect on the first act,
		// while the scale and fades keep running.
		addAction(Actions.touchable(Touchable.enabled));
		addAction(Actions.visible(true));
		addAction(Actions.sequence(Actions.delay(0.5f), new Action() {

			@Override
			public boolean act(float delta) {
				onopen();
				return true;
			}
		}));
	}

	protected void onopen() {
	}

	public void hide() {
		maindia.setTouchable(Touchable.disabled);
		maindia.addAction(Actions.scaleTo(0.8f, 0.8f, 0.3f, Interpolation.exp5In));
		maindia.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0, 0.1f)));
		// Removing the backdrop listener stops further touches from calling backhit and restarting
		// hide during the close.
		blackback.clearListeners();
		blackback.addAction(Actions.sequence(Actions.delay(0.2f), Actions.alpha(0, 0.1f)));
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.touchable(Touchable.disabled)));
		// onclose runs after the panel is hidden but before its removal at 0.5 s, so subclasses
		// can release assets while it still has a parent.
		addAction(Actions.sequence(Actions.delay(0.3f), Actions.visible(false), new Action() {

			@Override
			public boolean act(float delta) {
				onclose();
				return true;
			}
		}));

		addAction(Actions.sequence(Actions.delay(0.5f), new Action() {

			@Override
			public boolean act(float delta) {
				Panel.this.remove();
				return true;
			}
		}));

	}

	protected void onclose() {
	}
}
