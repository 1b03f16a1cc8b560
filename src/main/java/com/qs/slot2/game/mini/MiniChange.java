/*
 * Abstract scene2d Group base for the transition actors in this package; it declares no members.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class MiniChange extends Group{
	
}
