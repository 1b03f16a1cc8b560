/*
 * A scene2d event that carries a fixed name plus optional string, int and float values filled in
 * by the sender.
 */
package com.qs.utils3;

import com.badlogic.gdx.scenes.scene2d.Event;

public class MyEvent extends Event {
    public final String name;
    public String stringValue;
    public int intValue;
    public float floatValue;

    public MyEvent(String name) {
        this.name = name;
    }
}
