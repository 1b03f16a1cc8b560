// Stand-in for gdx-ai's com.badlogic.gdx.ai.fsm.State, changed as the casino code calls it: update takes the frame's delta.
package com.badlogic.gdx.ai.fsm;

import com.badlogic.gdx.ai.msg.Telegram;

public interface State<E> {
	void enter(E entity);

	void update(E entity, float delta);

	void exit(E entity);

	boolean onMessage(E entity, Telegram telegram);
}
