/*
 * Abstract base type for the theme-specific free-spin start panels.
 */
package com.qs.slot2.game.scatter;

import com.qs.slot.uis.panels.Panel;

public abstract class FreeStartPanel extends Panel {

}
