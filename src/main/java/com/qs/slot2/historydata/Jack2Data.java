/*
 * Keeps three jackpot pool values and the last jackpot win in a shared instance. The pools start
 * at built-in defaults until updatepot replaces them.
 */
package com.qs.slot2.historydata;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class Jack2Data {
	public static Jack2Data instance;

	public long grandpot = 1000000000;
	public long majorpot = 30000000;
	public long minorpot = 1000000;
	//jack win
	public int jackwin = 0;
	public long jacknum = 0;

	public static void init() {
		instance = new Jack2Data();
	}

	/**
	 * Each field passes its current value as the fallback, so a key missing from data leaves that
	 * pool unchanged.
	 */
	public void updatepot(PythonDict data) {
		grandpot = PythonDictMapper.getLong(data, "grand", grandpot);
		majorpot = PythonDictMapper.getLong(data, "major", majorpot);
		minorpot = PythonDictMapper.getLong(data, "minor", minorpot);
	}

	public void updatewin(PythonDict data) {
		jackwin = PythonDictMapper.getInteger(data, "jackwin", jackwin);
		jacknum = PythonDictMapper.getLong(data, "jacknum", jacknum);
	}
}
