/*
 * Base scene group for reel displays that also receive telegrams; TELENAME is their registration
 * key.
 */
package com.qs.slot2.game.layers.gamepics;

import com.badlogic.gdx.ai.msg.Telegraph;
import com.badlogic.gdx.scenes.scene2d.Group;

public abstract class AbstractGamePic extends Group implements Telegraph {
    public static final String TELENAME="GamePics";
}
