/*
 * Holds one public field per platform service; the constructor sets none of them, so each stays
 * null until a subclass such as AndPlatform assigns it.
 */
package com.qs.utils.platform;

public abstract class PlatformRelate {
	public AdRelate adRelate;
	public DebugRelate debugRelate;
	public DoodleRelate doodleRelate;
	public DownloadRelate downloadRelate;
	public FacebookRelate faceRelate;
	public ScreenRelate screenRelate;
	public LuaRelate luaRelate;
	
	public PlatformRelate()
	{
		
	}

	
}
