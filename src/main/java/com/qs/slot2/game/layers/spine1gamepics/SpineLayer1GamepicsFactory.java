/*
 * Chooses the Spine win layer from numx: 8, 10 and 13 each get their own variant, and any other
 * value gets the base layer.
 */
package com.qs.slot2.game.layers.spine1gamepics;

public class SpineLayer1GamepicsFactory {

    public static SpineLayer1Gamepics create(int numx) {
        if(numx==8){
            return new SpineLayer1Gamepics8();
        }else if(numx==10){
            return new SpineLayer1Gamepics10();
        }else if(numx==13){
            return new SpineLayer1Gamepics13();
        }else{
            return new SpineLayer1Gamepics();
        }
    }
}
