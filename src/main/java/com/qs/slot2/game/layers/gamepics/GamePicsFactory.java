/*
 * Chooses the reel display for a game type: 5, 8, 10 and 13 get their own subclasses, while 1 and
 * every other value fall back to GamePicsN.
 */
package com.qs.slot2.game.layers.gamepics;

public class GamePicsFactory {
    public static AbstractGamePic create(int type){
        if(type==1) {
            return new GamePicsN();
        }else if(type==5) {
            return new GamePicsN5();
        }else if(type==8) {
            return new GamePicsN8();
        }else if(type==10) {
            return new GamePicsN10();
        }else if(type==13) {
            return new GamePicsN13();
        }else  {
            return new GamePicsN();
        }
    }

}
