/*
 * Common base for the casino machine's states, each a gdx-ai State over Casino.
 */
package com.qs.slot2.game.states;

import com.badlogic.gdx.ai.fsm.State;
import com.qs.slot2.game.Casino;

public abstract class CasinoState implements State<Casino> {
}
