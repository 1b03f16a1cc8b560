/*
 * Abstract Panel base shared by the mini-game end panels; it adds no members.
 */
package com.qs.slot2.game.mini;

import com.qs.slot.uis.panels.Panel;

public abstract class MiniEndPanel extends Panel{
	
}
