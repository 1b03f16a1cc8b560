/*
 * Empty abstract Panel type that the mini-game start panels extend.
 */
package com.qs.slot2.game.mini;

import com.qs.slot.uis.panels.Panel;

public abstract class MiniStartPanel extends Panel {
	
}
