/*
 * Keeps a 6x4 grid of remembered cells that storewild fills and reset clears.
 */
package com.qs.slot2.historydata;

public class Wild5Data {
	public static Wild5Data data;
	//这个是存储上一个图片是什么样的
	public int[][] oldwild;
	
	public static void init() {
		data = new Wild5Data();
	}
	
	public Wild5Data() {
		oldwild = new int [6][4];
		for(int i = 0 ; i < 6 ; i++) {
			for(int j = 0 ; j < 4 ; j++) {
				oldwild[i][j] = 0;
			}
		}
	}
	
	public void reset() {
		oldwild = new int [6][4];
		for(int i = 0 ; i < 6 ; i++) {
			for(int j = 0 ; j < 4 ; j++) {
				oldwild[i][j] = 0;
			}
		}
	}
	
	/**
	 * Column 0 is skipped. Each cell holding 13 is stored as 11, and entries persist until reset.
	 */
	public void storewild(int[][] items) {
		for(int i = 1 ; i < 6 ; i++) {
			for(int j = 0 ; j < 4 ; j++) {
				if(items[i][j] == 13) {
					oldwild[i][j] = 11;
				}
			}
		}
	}
}
