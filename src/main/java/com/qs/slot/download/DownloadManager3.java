/*
 * Keeps per-theme file lists and runs one theme download at a time through a singleton created by
 * init. All maps are keyed "theme" plus the theme id and map filenames to FileInfo. updateNetFiles
 * must run for a theme before downloadfiles, because downloadfiles reads the download list that
 * updateNetFiles fills. downloadfiles marks the theme "downloading"; when the platform reports
 * completion it sets "installed" and adopts the server list as the local one, or reverts to
 * "unlock".
 */
package com.qs.slot.download;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.qs.json.PythonDict;
import com.qs.json.PythonDictMapper;
import com.qs.slot.SG;
import com.qs.slot.SlotSettings;
import com.qs.slot.data.DataTheme;
import com.qs.slot.datautils.FileInfo;
import com.qs.slot.net2.Net2;

import java.io.File;
import java.io.IOException;

public class DownloadManager3 {
	/**
	 * Null until init runs.
	 */
	public static DownloadManager3 instance;
	/**
	 * True from the start of downloadfiles until the platform's completion runnable runs;
	 * Download.autoDownload checks it as well.
	 */
	public boolean processing = false;
	public String siteusing = "http://cdn.example/slot2017";
	/**
	 * Server's latest file list per theme, replaced on each updateNetFiles for that theme.
	 */
	public ArrayMap<String, ArrayMap<String, FileInfo>> netthemefileinfos = new ArrayMap<String, ArrayMap<String, FileInfo>>();
	/**
	 * Local files found stale or absent on the server, already deleted from disk by
	 * updateNetFiles.
	 */
	public ArrayMap<String, ArrayMap<String, FileInfo>> todeletefileinfos = new ArrayMap<String, ArrayMap<String, FileInfo>>();
	/**
	 * New or changed files to fetch, with their server FileInfo.
	 */
	public ArrayMap<String, ArrayMap<String, FileInfo>> todownloadfileinfos = new ArrayMap<String, ArrayMap<String, FileInfo>>();

	Net2 downloadnet;

	public static void init() {
		instance = new DownloadManager3();
	}

	public void downloadfiles(int theme) {
		System.out.println("processing " + processing);
		if (processing)
			return;
		// Set before the asynchronous call, so a second call returns early until the runnable
		// clears it.
		processing = true;
		DataTheme.instance.state[theme] = "downloading";
		ArrayMap<String, FileInfo> info = todownloadfileinfos.get("theme"
				+ theme);
		SG.getSG().platformRelate.downloadRelate.downloadThemeAll(
				siteusing, theme, info, new Runnable() {

					@Override
					public void run() {
						processing = false;
						System.out.println("down all");
						// Treated as complete only when the downloaded length equals the expected
						// length; any shortfall puts the theme back to "unlock".
						if (SG.getSG().platformRelate.downloadRelate
								.getDownedlength() == SG.getSG().platformRelate.downloadRelate
								.getTodownlength()) {
							DataTheme.instance.state[theme] = "installed";
							DataTheme.instance.updateState(theme,
									DataTheme.instance.state[theme]);
							// The server list becomes the local list, so the next comparison sees
							// these files as current. Exceptions from store are swallowed.
							ArrayMap<String, FileInfo> info = netthemefileinfos
									.get("theme" + theme);
							DataTheme.instance.localthemefileinfos
									.removeKey("theme" + theme);
							DataTheme.instance.localthemefileinfos.put("theme"
									+ theme, info);
							try {
								DataTheme.instance.store(theme);
							} catch (Exception e) {
							}
						} else {
							DataTheme.instance.state[theme] = "unlock";
							DataTheme.instance.updateState(theme,
									DataTheme.instance.state[theme]);
						}
					}
				});
	}

	/**
	 * Rebuilds the three lists for the theme from the server's reply, deletes stale local files
	 * and reports the size to fetch through callback.
	 */
	public void updateNetFiles(int theme, PythonDict files, SimpleCallback1 callback) {
		try {
			ArrayMap<String, FileInfo> netinfo = new ArrayMap<String, FileInfo>();
			ArrayMap<String, FileInfo> todel = new ArrayMap<String, FileInfo>();
			ArrayMap<String, FileInfo> todown = new ArrayMap<String, FileInfo>();
			netthemefileinfos.put("theme" + theme, netinfo);
			todeletefileinfos.put("theme" + theme, todel);
			todownloadfileinfos.put("theme" + theme, todown);
			for (String filename : files.keys()) {
				FileInfo tmp = new FileInfo();
				PythonDict value = (PythonDict) files.get(filename);
				tmp.md5 = PythonDictMapper.getString(value, "md5", "");
				tmp.filesize = PythonDictMapper.getInteger(value, "size", 0);
				tmp.site = PythonDictMapper.getString(value, "site", "");
				tmp.version = PythonDictMapper.getString(value, "version", "");
				netinfo.put(filename, tmp);
			}

			// If the theme has no local list, x is null, and the exception goes to onfail below.
			ArrayMap<String, FileInfo> x = DataTheme.instance.localthemefileinfos
					.get("theme" + theme);
			for (String filename : x.keys()) {
				String localmd5 = x.get(filename).md5;
				if (!netinfo.containsKey(filename)) {
					System.out.println("to del: " + filename);
					todel.put(filename, x.get(filename));
				} else {
					if (!netinfo.get(filename).md5.equals(localmd5)) {
						System.out.println("not equal: " + filename + " "
								+ localmd5 + " " + netinfo.get(filename).md5);
						todel.put(filename, x.get(filename));
					}
				}
			}
			// Sums filesize over new and changed files; for example, a new 300 and a changed 200
			// give 500.
			long size = 0;
			for (String filename : netinfo.keys()) {
				String netmd5 = netinfo.get(filename).md5;
				if (!x.containsKey(filename)) {
					System.out.println("to add: " + filename);
					todown.put(filename, netinfo.get(filename));
					size += netinfo.get(filename).filesize;
				} else {
					if (!x.get(filename).md5.equals(netmd5)) {
						todown.put(filename, netinfo.get(filename));
						size += netinfo.get(filename).filesize;
					}
				}
			}
			FileHandle themedir = Gdx.files.local("themes/theme" + theme);
			for (String filename : todel.keys()) {
				FileHandle f = Gdx.files.local("themes/theme" + theme + "/"
						+ filename);
				// Skips names whose resolved path leaves themes/themeN, such as ones containing
				// "../".
				if (!isInsideDir(themedir, f)) {
					continue;
				}
				if (f.exists()) {
					System.out.println("delete file " + filename);
					f.delete();
					System.out.println("still exist " + f.exists());
				}
			}
			// The callback runs synchronously here. On failure, the exception message goes to
			// onfail only in debug mode.
			callback.onsuccess(size);
		} catch (Exception e) {
			e.printStackTrace();
			if(SlotSettings.debug) {
				callback.onfail(e.getMessage());
			}else{
				callback.onfail("An error occur");
			}
		}
	}

	public float getProgress() {
		return SG.getSG().platformRelate.downloadRelate.getProgress();
	}

	private static boolean isInsideDir(FileHandle dir, FileHandle f) {
		try {
			// The trailing separator keeps a sibling like theme12 from matching the prefix of
			// theme1. Any IOException counts as outside.
			String dirPath = dir.file().getCanonicalPath() + File.separator;
			return f.file().getCanonicalPath().startsWith(dirPath);
		} catch (IOException e) {
			return false;
		}
	}

}
