/*
 * A casino state that does nothing: enter, update and exit are empty, and onMessage returns false
 * for every telegram.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.msg.Telegram;
import com.qs.slot2.game.Casino;

public class StateTemp extends CasinoState {
	public static final String STATENAME = "";

	@Override
	public void enter(Casino entity) {

	}

	@Override
	public void update(Casino entity, float deltaTime) {
	
	}

	@Override
	public void exit(Casino entity) {

	}

	@Override
	public boolean onMessage(Casino entity, Telegram telegram) {
		return false;
	}

}
