package com.qs.slot2.themedata;

/**
 * One theme layer. LayoutFactory leaves atlas and region null.
 */
public class Layout {
	public String name;// 控件命名
	public String type;// 控件类型，spine或png等

	public String atlas;// 图集name有region时有效
	public String region;// 图集内的url

	public String path;// 路径, spine和png都有
	public float centerx;// 中心点位置
	public float centery;// 中心点位置
}
