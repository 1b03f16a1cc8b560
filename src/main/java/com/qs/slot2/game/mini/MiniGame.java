/*
 * Base type for the themed mini games: a scene2d Group that its owner must dispose when done.
 */
package com.qs.slot2.game.mini;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

public abstract class MiniGame extends Group implements Disposable
{
	public MiniGame()
	{
	}
}
