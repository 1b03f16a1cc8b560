package com.qs.utils;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The listener the My*Button actors install on themselves: they poll isPressed() to draw, and a
 * click calls the button's Clickable.clicked().
 */
public class MyButtonListener extends ClickListener {

	@Override
	public void clicked(InputEvent event, float x, float y) {
		((Clickable) event.getListenerActor()).clicked();
	}
}
