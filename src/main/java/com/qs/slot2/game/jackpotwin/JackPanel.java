/*
 * Empty subclass of Panel that the jackpot end panels in this package extend.
 */
package com.qs.slot2.game.jackpotwin;

import com.qs.slot.uis.panels.Panel;

public class JackPanel extends Panel{


}
