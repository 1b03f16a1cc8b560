/*
 * Wraps a scene2d Actor so its setters can be chained in one expression. Each method forwards to
 * the wrapped actor and returns this wrapper. The type parameter keeps the concrete actor type, so
 * getActor hands back a T without a cast. The addTo methods attach the actor to a Stage or Group,
 * so one chain can build, configure and place an actor.
 */
package com.qs.utils3;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;

public class JQueryActor<T extends Actor> {
    /**
     * Package-private so JQueryAnchorActor can call AnchorActor methods on it through the type T.
     */
    T actor;

    /**
     * The actor is stored without a null check, so a null argument only fails with a
     * NullPointerException on the first forwarded call.
     */
    public JQueryActor(T t) {
        actor = t;
    }

    public JQueryActor<T> addAction(Action action) {
        actor.addAction(action);
        return this;
    }

    public JQueryActor<T> removeAction(Action action) {
        actor.removeAction(action);
        return this;
    }

    public JQueryActor<T> clearActions() {
        actor.clearActions();
        return this;
    }

    public JQueryActor<T> clearListeners() {
        actor.clearListeners();
        return this;
    }

    /**
     * In scene2d, Actor.clear drops both the actions and the listeners, which is the same as
     * calling clearActions and clearListeners together.
     */
    public JQueryActor<T> clear() {
        actor.clear();
        return this;
    }

    public JQueryActor<T> setTouchable(Touchable touchable) {
        actor.setTouchable(touchable);
        return this;
    }

    public JQueryActor<T> setVisible(boolean b) {
        actor.setVisible(b);
        return this;
    }

    public JQueryActor<T> setUserObject(Object object) {
        actor.setUserObject(object);
        return this;
    }

    // [Actor] Transform Start

    public JQueryActor<T> setX(float f) {
        actor.setX(f);
        return this;
    }

    public JQueryActor<T> setY(float f) {
        actor.setY(f);
        return this;
    }

    public JQueryActor<T> setPosition(float f, float f1) {
        actor.setPosition(f, f1);
        return this;
    }

    /**
     * The align flags pick which point of the actor lands on the given coordinates; for example
     * Align.center puts the actor's middle at the point instead of its bottom-left corner.
     */
    public JQueryActor<T> setPosition(float f, float f1, int align) {
        actor.setPosition(f, f1, align);
        return this;
    }

    public JQueryActor<T> moveBy(float f, float f1) {
        actor.moveBy(f, f1);
        return this;
    }

    public JQueryActor<T> setWidth(float f) {
        actor.setWidth(f);
        return this;
    }

    public JQueryActor<T> setHeight(float f) {
        actor.setHeight(f);
        return this;
    }

    public JQueryActor<T> setSize(float f, float f1) {
        actor.setSize(f, f1);
        return this;
    }

    /**
     * Adds the same amount to both width and height, so a 100x40 actor becomes 110x50 after
     * sizeBy(10).
     */
    public JQueryActor<T> sizeBy(float f) {
        actor.sizeBy(f);
        return this;
    }

    public JQueryActor<T> sizeBy(float f, float f1) {
        actor.sizeBy(f, f1);
        return this;
    }

    public JQueryActor<T> setBounds(float f, float f1, float f2, float f3) {
        actor.setBounds(f, f1, f2, f3);
        return this;
    }

    public JQueryActor<T> setOriginX(float originX) {
        actor.setOriginX(originX);
        return this;
    }

    public JQueryActor<T> setOriginY(float originY) {
        actor.setOriginY(originY);
        return this;
    }

    public JQueryActor<T> setOrigin(float originX, float originY) {
        actor.setOrigin(originX, originY);
        return this;
    }

    /**
     * Places the origin by align flags relative to the current size, so it must be called after
     * the size is set.
     */
    public JQueryActor<T> setOrigin(int align) {
        actor.setOrigin(align);
        return this;
    }

    public JQueryActor<T> setScaleX(float f) {
        actor.setScaleX(f);
        return this;
    }

    public JQueryActor<T> setScaleY(float f) {
        actor.setScaleY(f);
        return this;
    }

    public JQueryActor<T> setScale(float f) {
        actor.setScale(f);
        return this;
    }

    public JQueryActor<T> setScale(float f, float f1) {
        actor.setScale(f, f1);
        return this;
    }

    /**
     * Adds to the scale rather than multiplying it: a scale of 1 becomes 1.5 after scaleBy(0.5f).
     */
    public JQueryActor<T> scaleBy(float f) {
        actor.scaleBy(f);
        return this;
    }

    public JQueryActor<T> scaleBy(float f, float f1) {
        actor.scaleBy(f, f1);
        return this;
    }

    public JQueryActor<T> setRotation(float f) {
        actor.setRotation(f);
        return this;
    }

    /**
     * Adds degrees to the current rotation instead of replacing it.
     */
    public JQueryActor<T> rotateBy(float f) {
        actor.rotateBy(f);
        return this;
    }

    // [Actor] Transform End

    public JQueryActor<T> setColor(Color color) {
        actor.setColor(color);
        return this;
    }

    public JQueryActor<T> setColor(float f, float f1, float f2, float f3) {
        actor.setColor(f, f1, f2, f3);
        return this;
    }

    // [Actor] Stage Start

    public JQueryActor<T> setName(String s) {
        actor.setName(s);
        return this;
    }

    // [Actor] Transform Start

    public JQueryActor<T> toFront() {
        // Ordering calls act on the parent's child list, so they have an effect only after the
        // actor has been added with addTo.
        actor.toFront();
        return this;
    }

    public JQueryActor<T> toBack() {
        actor.toBack();
        return this;
    }

    public JQueryActor<T> setZIndex(int index) {
        actor.setZIndex(index);
        return this;
    }

    // [Actor] Transform End

    public JQueryActor<T> setDebug(boolean b) {
        actor.setDebug(b);
        return this;
    }

    // [Actor] Stage End

    public T getActor() {
        // Returns the wrapped instance itself, so changes made through it are visible to the
        // chain.
        return actor;
    }

    public JQueryActor<T> addTo(Stage stage) {
        stage.addActor(actor);
        return this;
    }

    /**
     * Group.addActor first detaches the actor from any previous parent, so calling addTo again
     * moves the actor instead of duplicating it.
     */
    public JQueryActor<T> addTo(Group group) {
        group.addActor(actor);
        return this;
    }
}
