/*
 * Provides two static builders that return a new Layout with its name, path and center set. They
 * differ only in the type string, spine or png, and both leave atlas and region null.
 */
package com.qs.slot2.themedata;

public class LayoutFactory {
	public static Layout newSpine(String name, String path, float centerx,
			float centery) {
		Layout la = new Layout();
		la.type = "spine";
		la.name = name;
		la.path = path;
		la.centerx = centerx;
		la.centery = centery;
		return la;
	}

	public static Layout newPng(String name, String path, float centerx,
			float centery) {
		Layout la = new Layout();
		la.type = "png";
		la.name = name;
		la.path = path;
		la.centerx = centerx;
		la.centery = centery;
		return la;
	}
}
