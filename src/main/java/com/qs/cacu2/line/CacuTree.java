/*
 * Holds paylines keyed by id, each stored both as its digit string and as zero-based positions.
 */
package com.qs.cacu2.line;

import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.IntArray;

public class CacuTree {
	
	private int linecount = 0;
	/** 线路数量 **/
	public int linenum;
	/** 倍率 **/
	public int betmulti;
	

	/**
	 * Each digit becomes digit minus one, so "12321" gives [0,1,2,1,0]; a non-digit throws
	 * NumberFormatException.
	 */
	public void addLine(String str,int id){
		int[] ist = new int[str.length()];
		for(int i=0;i<str.length();i++){
			ist[i] = Integer.parseInt(""+str.charAt(i))-1;
		}
		IntArray line = new IntArray(ist);
		lines.put(id, line);
		linestrs.put(id, str);
		linecount++;
	}
	
	/**
	 * Sets both values to the number of addLine calls.
	 */
	public void setDefaultLine(){
		linenum = linecount;
		betmulti = linecount;
	}
	
	public ArrayMap<Integer,IntArray> lines = new ArrayMap<Integer,IntArray>();
	public ArrayMap<Integer,String> linestrs = new ArrayMap<Integer,String>();
}
