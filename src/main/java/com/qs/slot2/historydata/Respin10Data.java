/*
 * Remembers which cells of a 5x3 grid have shown symbol code 10, with respin holding the state
 * name. reset returns the state to NONE and clears the grid.
 */
package com.qs.slot2.historydata;

public class Respin10Data {
	public static Respin10Data data;
	public String respin = "NONE";
	//这个是存储上一个图片是什么样的
	public int[][] oldwild;
	
	public static void init() {
		data = new Respin10Data();
	}
	
	public Respin10Data() {
		respin = "NONE";
		oldwild = new int [5][3];
		for(int i = 0 ; i < 5 ; i++) {
			for(int j = 0 ; j < 3 ; j++) {
				oldwild[i][j] = 0;
			}
		}
	}
	
	/**
	 * Column 0 is skipped. New code-10 cells are recorded and make the method return true, while
	 * cells recorded earlier are written back to 10 in the caller's items.
	 */
	public boolean hasnewwild(int[][] items) {
		boolean wildappear = false;
		for(int i = 1 ; i < 5 ; i++) {
			for(int j = 0 ; j < 3 ; j++) {
				if(items[i][j] == 10) {
					if(oldwild[i][j] != 10) {
						oldwild[i][j] = 10;
						wildappear = true;
					}
				}else {
					if(oldwild[i][j] == 10) {
						items[i][j] = 10;
					}
				}
			}
		}
		return wildappear;
	}
	
	public void reset() {
		respin = "NONE";
		oldwild = new int [5][3];
		for(int i = 0 ; i < 5 ; i++) {
			for(int j = 0 ; j < 3 ; j++) {
				oldwild[i][j] = 0;
			}
		}
	}
}
