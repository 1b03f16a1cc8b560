/*
 * Abstract base for info panels: a panel that can also be disposed.
 */
package com.qs.slot2.game.info;

import com.badlogic.gdx.utils.Disposable;
import com.qs.slot.uis.panels.Panel;

public abstract class GameInfo extends Panel implements Disposable {
}
