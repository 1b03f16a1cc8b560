/*
 * Maps a numeric layout type to its background class. Types 1 to 6, 8, 9, 10 and 13 each get a
 * dedicated subclass, and the spine name and callback pass straight through to its constructor.
 */
package com.qs.slot2.game.layers.background;

public class BackGroundLayoutFactory {
    public static BackGroundLayout create(int type,String  spineName, Runnable runnable){
        if(type==1) {
            return new BackGroundLayout1(spineName,runnable);
        }else if(type==2) {
            return new BackGroundLayout2(spineName,runnable);
        }else if(type==3) {
            return new BackGroundLayout3(spineName,runnable);
        }else if(type==4) {
            return new BackGroundLayout4(spineName,runnable);
        }else if(type==5) {
            return new BackGroundLayout5(spineName,runnable);
        }else if(type==6) {
            return new BackGroundLayout6(spineName,runnable);
        }else if(type==8) {
            return new BackGroundLayout8(spineName,runnable);
        }else if(type==9) {
            return new BackGroundLayout9(spineName,runnable);
        }else if(type==10) {
            return new BackGroundLayout10(spineName,runnable);
        }else if(type==13) {
            return new BackGroundLayout13(spineName,runnable);
        }else  {
            // Any unlisted value, such as 7, 11, 12, zero or a negative number, falls back to the
            // plain base layout rather than failing.
            return new BackGroundLayout(spineName,runnable);
        }
    }

}
