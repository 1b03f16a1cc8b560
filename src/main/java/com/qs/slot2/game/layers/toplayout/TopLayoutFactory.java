/*
 * Picks the top layout by game id: 2, 4 and 8 get their own panels, and any other id gets the base
 * layout.
 */
package com.qs.slot2.game.layers.toplayout;

import com.qs.slot2.historydata.HistoryData;

public class TopLayoutFactory {
	public static TopLayout createToplayout(){
		if(HistoryData.data.gameid==2){
			return new TopLayout2();
		}else if(HistoryData.data.gameid==4){
			return new TopLayout4();
		}else if(HistoryData.data.gameid==8){
			return new TopLayout8();
		}
		return new TopLayout();
	}
}
