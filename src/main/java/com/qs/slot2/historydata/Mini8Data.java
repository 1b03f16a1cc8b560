/*
 * Shared state for a five-choice pick round: the chosen values, the result and placement rows, the
 * round counter, bet, multiplier and accumulated win. The inner rows of roundresult and roundplace
 * start null.
 */
package com.qs.slot2.historydata;

public class Mini8Data {
	//定义小猪的5个选择
	public int[] pigchoose = new int[5];
	//给出5个小猪选择的5中情况
	public int[][] roundresult = new int[5][];
	//记录5个小猪选择的放置地点，快速判断完成。
	public int[][] roundplace = new int[5][];
	//每个小猪选择的是第几轮，给出来
	public int[] chooseplace = new int[5];
	//选择的轮数，用来记录是第几轮的
	public int round;
	//选择的时候当前的bet
	public long betperline;
	//当前选择的放大倍数
	public long multi;
	//这里要记录了一下，这几次倍数共赢钱了多少
	public long wined = 0;
	public static Mini8Data data;
	public static void init() {
		data = new Mini8Data();
	}
}
