package com.qs.cacu2.line;

import com.badlogic.gdx.utils.Array;

/**
 * Like LineResult, plus a multiplier and the positions of the winning icons; toString prints
 * neither.
 */
public class LineResult13 {
	public int type;
	public int nums;
	public int multi;
	public float payrate;
	/** 中奖图标位置 **/
	public Array<Position> pics;
	
	@Override
	public String toString() {
		return "result "+type+" "+nums+" "+payrate;
	}
}
