/*
 * Describes one reel symbol: a png path plus optional spine settings and front and back texture
 * paths. These are set through methods that return this, so the calls chain.
 */
package com.qs.slot2.themedata;

public class Pic {
	public String name;// 控件命名
	public String type;

	public String atlas;// 图集name有region时有效
	public String region;

	public String path;// 路径, spine和png都有

	// spine参数
	public String spinepath;
	public boolean clip;
	public boolean top;
	/**
	 * This is the same 2.3 that Game6Data, Game8Data and Game9Data pass to addspine.
	 */
	public float time = 2.3f;
	public String texfront;
	public String texback;

	// 添加spine参数,返回此对象
	public Pic addspine(String spinepath, boolean clip, boolean top, float time) {
		this.spinepath = spinepath;
		this.clip = clip;
		this.top = top;
		this.time = time;
		return this;
	}

	public Pic addTexFront(String texfront) {
		this.texfront = texfront;
		return this;
	}

	public Pic addTexBack(String texback) {
		this.texback = texback;
		return this;
	}
}
