/*
 * Builds a singleton holding nine fixed opaque RGBA colors, indexed 0 to 8; `init()` must run
 * before `instance` is used.
 */
package com.qs.slot.data;

import com.badlogic.gdx.graphics.Color;

public class DataVIP {

	static public DataVIP instance;

	static public void init() {
		instance = new DataVIP();
	}

	/**
	 * Each entry has alpha 1; indexes beyond 8 do not exist.
	 */
	public Color[] vipcolor;

	public DataVIP() {
		vipcolor = new Color[9];
		vipcolor[0] = new Color(0.6784314f, 0.44705883f, 0.3764706f, 1f);
		vipcolor[1] = new Color(0.61960787f, 0.72156864f, 0.7882353f, 1f);
		vipcolor[2] = new Color(0.99215686f, 0.77254903f, 0.16862746f, 1f);
		vipcolor[3] = new Color(0.21960784f, 0.8117647f, 0.5176471f, 1f);
		vipcolor[4] = new Color(0.15294118f, 0.6f, 0.9098039f, 1f);
		vipcolor[5] = new Color(0.8117647f, 0.5372549f, 1f, 1f);
		vipcolor[6] = new Color(0.94509804f, 0.28235295f, 0.28235295f, 1f);
		vipcolor[7] = new Color(1f, 0.56078434f, 0.27058825f, 1f);
		vipcolor[8] = new Color(0.6901961f, 0.6901961f, 0.6901961f, 1f);
	}

}
