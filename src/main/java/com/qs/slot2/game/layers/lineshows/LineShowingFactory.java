/*
 * Chooses LineShowing5 when all is 5, otherwise the base LineShowing.
 */
package com.qs.slot2.game.layers.lineshows;

public class LineShowingFactory {
	
	public static LineShowing createLineShowing(int all){
		if(all==5){
			return new LineShowing5();
		}
		return new LineShowing();
	}
}
