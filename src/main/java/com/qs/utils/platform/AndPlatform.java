/*
 * Builds the Android set of platform services: the constructor fills each of the seven inherited
 * service fields with an Android implementation bound to the same activity.
 */
package com.qs.utils.platform;

import com.ixdalin.slots.MainActivity;

public class AndPlatform extends PlatformRelate
{
	public AndPlatform(MainActivity main_activity)
	{
		adRelate=new AndAd(main_activity);
		debugRelate=new AndDebug(main_activity);
		doodleRelate=new AndDoodle(main_activity);
		downloadRelate=new AndDownload(main_activity);
		faceRelate=new AndFaceBook(main_activity);
		screenRelate= new AndScreen(main_activity);
		luaRelate=new AndLua(main_activity);
	}
	
}
