package com.qs.utils3;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.qs.slot.music.SoundData;
import com.qs.slot.music.SoundPlayer;

/**
 * Click listener whose click plays a sound: the button sound, or what playSound is overridden to
 * play. Subclasses call super.clicked where the sound belongs.
 */
public class SoundClickListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		playSound();
	}

	protected void playSound() {
		SoundPlayer.instance.playsound(SoundData.button);
	}
}
