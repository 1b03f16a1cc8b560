/*
 * Picks the layer by play type: type 13 gets the Lines13Data variants, and any other value gets
 * the base layers.
 */
package com.qs.slot2.game.layers.tex;

public class SpineLayer3TexFactory {
    public static SpineLayer3TexFront createFront(int playType) {
        if (playType == 13) return new SpineLayer3TexFront13();
        else return new SpineLayer3TexFront();
    }

    public static SpineLayer3TexBack createBack(int playType) {
        if (playType == 13) return new SpineLayer3TexBack13();
        else return new SpineLayer3TexBack();
    }
}
