/*
 * Empty abstract Panel type that the free-spin end panels extend.
 */
package com.qs.slot2.game.scatter;

import com.qs.slot.uis.panels.Panel;

public abstract class FreeEndPanel extends Panel {
	
}
