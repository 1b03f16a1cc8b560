/*
 * Holds five jackpot pools, super through mini, and the last jackpot win in a shared instance.
 * Each pool starts at a built-in default.
 */
package com.qs.slot2.historydata;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class Jack8Data {
	public static Jack8Data instance;

	public long superpot = 1000000000;
	public long grandpot = 300000000;
	public long majorpot = 30000000;
	public long minorpot = 10000000;
	public long minipot = 3000000;
	//jack win
	public int jackwin = 0;
	public long jacknum = 0;

	public static void init() {
		instance = new Jack8Data();
	}

	/**
	 * Absent keys keep the old value, because each field is its own fallback. updatepot and
	 * updatewin touch separate fields, so they can be called in either order.
	 */
	public void updatepot(PythonDict data) {
		superpot = PythonDictMapper.getLong(data, "super", superpot);
		grandpot = PythonDictMapper.getLong(data, "grand", grandpot);
		majorpot = PythonDictMapper.getLong(data, "major", majorpot);
		minorpot = PythonDictMapper.getLong(data, "minor", minorpot);
		minipot = PythonDictMapper.getLong(data, "mini", minipot);
	}

	public void updatewin(PythonDict data) {
		jackwin = PythonDictMapper.getInteger(data, "jackwin", jackwin);
		jacknum = PythonDictMapper.getLong(data, "jacknum", jacknum);
	}
}
