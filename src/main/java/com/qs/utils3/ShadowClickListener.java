package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.ObjectMap;
import com.qs.slot.music.SoundData;
import com.qs.slot.music.SoundPlayer;

/**
 * Click listener with press feedback: on touch down the button sound plays and downAction casts a
 * shadow (the listener actor's colour at half brightness, as MyShadowButton does); on touch up
 * upAction gives the colour back, before clicked runs.
 */
public class ShadowClickListener extends ClickListener {
	private final ObjectMap<Actor, Color> shaded = new ObjectMap<Actor, Color>();

	@Override
	public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
		if (!super.touchDown(event, x, y, pointer, button))
			return false;
		downAction(event);
		playSound();
		return true;
	}

	@Override
	public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
		upAction(event);
		super.touchUp(event, x, y, pointer, button);
	}

	protected void downAction(InputEvent event) {
		shade(event.getListenerActor());
	}

	protected void upAction(InputEvent event) {
		unshade();
	}

	protected void playSound() {
		SoundPlayer.instance.playsound(SoundData.button);
	}

	void shade(Actor actor) {
		Color c = actor.getColor();
		shaded.put(actor, new Color(c));
		actor.setColor(c.r * 0.5f, c.g * 0.5f, c.b * 0.5f, c.a);
	}

	void unshade() {
		for (ObjectMap.Entry<Actor, Color> e : shaded)
			e.key.setColor(e.value);
		shaded.clear();
	}
}
