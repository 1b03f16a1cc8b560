/*
 * Provides a shared instance created by init; the class has no fields or behaviour of its own.
 */
package com.qs.slot.datanet;

public class DataPlayer {
    public static DataPlayer instance;

    public static void init() {
        instance = new DataPlayer();
    }

}
