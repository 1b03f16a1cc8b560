// Stand-in for gdx-ai's com.badlogic.gdx.ai.fsm.DefaultStateMachine, changed as the casino code calls it:
// update(float) hands the delta on to the current state.
package com.badlogic.gdx.ai.fsm;

import com.badlogic.gdx.ai.msg.Telegram;

public class DefaultStateMachine<E, S extends State<E>> implements StateMachine<E, S> {
	protected E owner;
	protected S currentState;

	public DefaultStateMachine(E owner) {
		this.owner = owner;
	}

	@Override
	public void update(float delta) {
		currentState.update(owner, delta);
	}

	/** Exits the current state, if any, then enters the new one. */
	@Override
	public void changeState(S newState) {
		if (currentState != null) currentState.exit(owner);
		currentState = newState;
		currentState.enter(owner);
	}

	/** Offers the telegram to the current state. */
	@Override
	public boolean handleMessage(Telegram telegram) {
		return currentState.onMessage(owner, telegram);
	}
}
