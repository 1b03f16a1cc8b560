/*
 * Holds the latest jackpot values for one theme in a single shared instance. init creates the
 * instance, and updatepot overwrites all four fields from a server dictionary.
 */
package com.qs.slot2.historydata;

import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;

public class Egypt4Data {

	public static Egypt4Data instance;
	
	public int jacktag;		//访奖数量，0，1，2，3
	public int eyes;		//盘面上的眼睛数量	
	public long jacknum;	//可访问奖池的数量
	public long jackwin;	//访问结果
	
	public static void init() {
		instance = new Egypt4Data();
	}
	
	/**
	 * A missing key resets its field to zero rather than keeping the previous value.
	 */
	public void updatepot(PythonDict data) {
		jacktag = PythonDictMapper.getInteger(data, "jacktag", 0);
		eyes = PythonDictMapper.getInteger(data, "jackeyes", 0);
		jacknum = PythonDictMapper.getLong(data, "jacknum", 0L);
		jackwin = PythonDictMapper.getLong(data, "jackwin", 0L);
	}
}
