package com.qs.utils3;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * ShadowClickListener3Group that also tells a long press: held for HOLD seconds without leaving
 * the actor, longPress() runs; when it returns true the press is consumed and no click follows.
 */
public class ShadowClickListener4HoldGroup extends ShadowClickListener3Group {
	static final float HOLD = 1f;
	private Action hold;

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!super.touchDown(event, x, y, pointer, button))
			return false;
		hold = Actions.delay(HOLD, Actions.run(new Runnable() {
			@Override
			public void run() {
				if (isPressed() && longPress()) {
					unshade();
					cancel();
				}
			}
		}));
		event.getListenerActor().addAction(hold);
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		event.getListenerActor().removeAction(hold);
		super.touchUp(event, x, y, pointer, button);
	}

	public boolean longPress() {
		return true;
	}
}
