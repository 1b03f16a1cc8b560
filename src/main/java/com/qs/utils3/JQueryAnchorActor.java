/*
 * Adds chainable forwards to AnchorActor's anchor methods, each returning the narrower
 * JQueryAnchorActor type so anchor calls can follow one another. Because the inherited methods
 * return JQueryActor<T>, the anchor calls have to come before any base-class call in a chain.
 */
package com.qs.utils3;

import com.qs.utils.AnchorActor;

public class JQueryAnchorActor<T extends AnchorActor> extends JQueryActor<T> {
    public JQueryAnchorActor(T t) {
        super(t);
    }

    public JQueryAnchorActor<T> setAnchor(float x, float y) {
        actor.setAnchor(x, y);
        return this;
    }

    public JQueryAnchorActor<T> setAnchorX(float x) {
        actor.setAnchorX(x);
        return this;
    }

    public JQueryAnchorActor<T> setAnchorY(float y) {
        actor.setAnchorY(y);
        return this;
    }

    public JQueryAnchorActor<T> updateOrigin() {
        actor.updateOrigin();
        return this;
    }

    public JQueryAnchorActor<T> setAnchorPosition(float x, float y) {
        actor.setAnchorPosition(x, y);
        return this;
    }

    public JQueryAnchorActor<T> setAnchorXPosition(float x) {
        actor.setAnchorXPosition(x);
        return this;
    }

    public JQueryAnchorActor<T> setAnchorYPosition(float y) {
        actor.setAnchorYPosition(y);
        return this;
    }
}
