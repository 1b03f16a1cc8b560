/*
 * Drives a state string over a 5x3 grid. The state moves from NONE to REBIRTH when enough bonus
 * codes land, and to END once a spin reveals no new bonus cell while timeleft is zero. oldbonus
 * remembers which cells have already shown a bonus code.
 */
package com.qs.slot2.historydata;

import com.badlogic.gdx.utils.IntSet;

public class Rebirth13Data {
	public static Rebirth13Data data;
	public String rebirth = "NONE";
	public int timeleft = 0;
	/**
	 * Symbol codes that checkbonus counts, filled in by an anonymous subclass's initializer block.
	 */
	IntSet bonuses = new IntSet() {{
    	int[] bonusIds = {12, 13, 14, 15, 16, 17};
    	addAll(bonusIds, 0, bonusIds.length);
    }};
	//这个是存储上一个图片是什么样的
	public int[][] oldbonus;
	
	public static void init() {
		data = new Rebirth13Data();
	}
	
	public Rebirth13Data() {
		rebirth = "NONE";
		oldbonus = new int [5][3];
		for(int i = 0 ; i < 5 ; i++) {
			for(int j = 0 ; j < 3 ; j++) {
				oldbonus[i][j] = 0;
			}
		}
	}
	
	/**
	 * items must be at least 5 by 3. Outside REBIRTH, oldbonus is rebuilt from this spin alone, so
	 * 6 bonus cells start REBIRTH with timeleft 3, while 5 leave the state unchanged.
	 */
	public void checkbonus(int[][] items) {
		int bnum = 0;
		if(!rebirth.equals("REBIRTH")) {
			oldbonus = new int [5][3];
			for(int i = 0 ; i < 5 ; i++) {
				for(int j = 0 ; j < 3 ; j++) {
					oldbonus[i][j] = 0;
				}
			}
			bnum = 0;
			for(int i = 0 ; i < 5 ; i++) {
				for(int j = 0 ; j < 3 ; j++) {
					if(bonuses.contains(items[i][j])) {
						if(oldbonus[i][j] == 0) {
							oldbonus[i][j] = items[i][j];
							bnum ++;
						}
					}
				}
			}
			if(bnum >= 6) {
				rebirth = "REBIRTH";
				timeleft = 3;
			}
		}else {
			boolean linewild = false;
			for(int i = 0 ; i < 5 ; i++) {
				for(int j = 0 ; j < 3 ; j++) {
					if(bonuses.contains(items[i][j])) {
						if(oldbonus[i][j] == 0) {
							oldbonus[i][j] = items[i][j];
							linewild = true;
						}
					}
				}
			}
			// Any newly revealed cell restarts timeleft at 3. END is reached only if timeleft is
			// already 0 on a spin with no new cell.
			if(linewild) {
				timeleft = 3;
			}else {
				//到这说明，这把所有的都显示出来了
				if(timeleft == 0) rebirth = "END";//这一局正式结束了
			}
		}
	}
}
