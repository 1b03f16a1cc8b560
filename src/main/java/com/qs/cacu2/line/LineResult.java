package com.qs.cacu2.line;

/**
 * One line's result: type, count and pay rate, all shown by toString.
 */
public class LineResult {
	public int type;
	public int nums;
	public float payrate;
	
	@Override
	public String toString() {
		return "result "+type+" "+nums+" "+payrate;
	}
}
