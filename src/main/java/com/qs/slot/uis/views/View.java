/*
 * Abstract scene2d Group base for views that concrete subclasses must make disposable.
 */
package com.qs.slot.uis.views;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Disposable;

public abstract class View extends Group implements Disposable{

}
