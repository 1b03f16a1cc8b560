// Stand-in for gdx-ai's com.badlogic.gdx.ai.fsm.StateMachine, changed as the casino code calls it: update takes the frame's delta.
package com.badlogic.gdx.ai.fsm;

import com.badlogic.gdx.ai.msg.Telegraph;

public interface StateMachine<E, S extends State<E>> extends Telegraph {
	void update(float delta);

	void changeState(S newState);
}
