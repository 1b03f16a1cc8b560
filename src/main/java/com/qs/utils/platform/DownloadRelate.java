/*
 * Declares a platform downloader that takes a root directory, a count, a name-to-FileInfo map and
 * a callback, and can report progress, downloaded and remaining lengths, pause, and report
 * available memory.
 */
package com.qs.utils.platform;

import com.badlogic.gdx.utils.ArrayMap;
import com.qs.slot.datautils.FileInfo;

public interface DownloadRelate {
	public void TestDownload();
	public void downloadThemeAll(String rootdir,int cnt,ArrayMap<String, FileInfo> mapFileInfo,Runnable callback);
	public int getDownedlength();
	public int getTodownlength();
	public float getProgress();
	public void pause();
	public long getAvailableMemeory();
}
