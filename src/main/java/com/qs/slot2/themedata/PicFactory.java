/*
 * Creates a Pic of type png with its name and path set.
 */
package com.qs.slot2.themedata;

public class PicFactory {
	public static Pic newPngPic(String name, String path) {
		Pic p = new Pic();
		p.name = name;
		p.type = "png";
		p.path = path;
		return p;
	}
}
