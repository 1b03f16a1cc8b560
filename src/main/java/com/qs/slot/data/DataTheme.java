/*
 * Tracks the download state of 16 themes, indexed 0 to 15, in the "SG3-Theme" preferences under
 * keys such as "state-3" and "md5-3". It also keeps an in-memory map per theme of file path to MD5
 * and size. recheck rebuilds that map by walking the theme's folder. recheck and store write the
 * map to "themes/theme<N>list.txt" with one tab-separated line per file: path, MD5, size.
 * Array-based methods throw ArrayIndexOutOfBoundsException for a theme outside 0 to 15.
 */
package com.qs.slot.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.ArrayMap;
import com.qs.md5.testMD5;
import com.qs.slot.SlotSettings;
import com.qs.slot.datautils.FileInfo;

import java.io.FileNotFoundException;

public class DataTheme extends Data {
	public static DataTheme instance;
	public String[] state;
	public long[] totalsize;
	public long[] downloadsize;
	public String[] md5s;
	public int[] firstenter;
	public ArrayMap<String, ArrayMap<String, FileInfo>> localthemefileinfos;
	int themenum = 16;
	public DataTheme(){
		super("SG3-Theme");
		this.state = new String[this.themenum];
		this.totalsize = new long[this.themenum];
		this.downloadsize = new long[this.themenum];
		this.md5s = new String[this.themenum];
		this.firstenter = new int[this.themenum];
		this.localthemefileinfos = new ArrayMap<>();

		// Defaults when nothing is stored: state "unlocked", sizes 0 and md5 empty. When debugtuto
		// is on, firstenter stays 0 whatever is stored.
		for (int i = 0; i < this.themenum; ++i) {
			this.state[i] = getString("state-" + i, "unlocked");
			this.totalsize[i] = getLong("totalsize-" + i, 0L);
			this.downloadsize[i] = getLong("downloadsize-" + i, 0L);
			this.md5s[i] = getString("md5-" + i, "");
			ArrayMap<String, FileInfo> fis = new ArrayMap<>();
			this.localthemefileinfos.put("theme" + i, fis);
			if (!SlotSettings.debugtuto)
				this.firstenter[i] = getInteger("firstenter-" + i, 0);
		}
	}

	/**
	 * Recurses into subfolders and records every file, keyed by its path with timemold removed.
	 * For example, "themes/theme3/img/a.png" with timemold "themes/theme3/" becomes "img/a.png". A
	 * file whose hash throws FileNotFoundException is printed and skipped.
	 */
	private void walk(FileHandle fh, ArrayMap<String, FileInfo> fis, String timemold) {
		FileHandle[] itemlist = fh.list();
		for (FileHandle fileHandle : itemlist) {
			if (fileHandle.isDirectory()) {
				walk(fileHandle, fis, timemold);
			} else {
				try {
					if (fileHandle.exists()) {
						String fileafterfix=fileHandle.path();
						String md5 = testMD5.getMd5ByFile(fileHandle.file());
						long filesize = fileHandle.length();
						FileInfo fileInfo = new FileInfo();
						fileInfo.md5 = md5;
						fileInfo.filesize = filesize;
						fis.put(fileafterfix.replace(timemold, ""), fileInfo);
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}
		}
	}

	public static void init() {
		instance = new DataTheme();
	}

	public void update(long totalsize, long downloadsize, String md5, int theme) {
		this.totalsize[theme] = totalsize;
		this.downloadsize[theme] = downloadsize;
		this.md5s[theme] = md5;
		putLong("totalsize-" + theme, this.totalsize[theme]);
		putLong("downloadsize-" + theme, this.downloadsize[theme]);
		putString("md5-" + theme, this.md5s[theme]);
		flush();
	}

	public void updateState(int theme, String state) {
		this.state[theme] = state;
		putString("state-" + theme, this.state[theme]);
		flush();
	}

	/**
	 * Resets the stored state to "unlocked" and totalsize to 0, then flushes.
	 */
	public void remove(int theme) {
		this.state[theme] = "unlocked";
		putString("state-" + theme, this.state[theme]);
		this.totalsize[theme] = 0L;
		putLong("totalsize-" + theme, this.totalsize[theme]);
		flush();
	}

	/**
	 * The old list is deleted first because writeString appends. Without the delete, lines from
	 * earlier runs would stay in the file.
	 */
	public void store(int theme) {
		ArrayMap<String, FileInfo> fis = this.localthemefileinfos.get("theme" + theme);
		String url = "themes/theme" + theme + "list.txt";
		FileHandle list = Gdx.files.local(url);
		if (list.exists())
			list.delete();
		FileHandle storagepath = Gdx.files.local("themes/theme" + theme);
		for (String key : fis.keys().toArray()) {
			FileInfo fileInfo = fis.get(key);
			list.writeString(key + "\t" + fileInfo.md5 + "\t" + fileInfo.filesize + "\n", true);
		}
	}

	/**
	 * Clears the map before walking, so files removed from disk no longer appear in the map or in
	 * the rewritten list.
	 */
	public void recheck(int theme) {
		ArrayMap<String, FileInfo> fis = this.localthemefileinfos.get("theme" + theme);
		fis.clear();
		String url = "themes/theme" + theme + "list.txt";
		FileHandle list = Gdx.files.local(url);
		if (list.exists())
			list.delete();
		FileHandle storagepath = Gdx.files.local("themes/theme" + theme);
		walk(storagepath, fis, "themes/theme" + theme + "/");
		for (String key : fis.keys().toArray()) {
			FileInfo fileInfo = fis.get(key);
			list.writeString(key + "\t" + fileInfo.md5 + "\t" + fileInfo.filesize + "\n", true);
		}
	}

	/**
	 * Marks the theme as entered by storing 1, then flushes.
	 */
	public void enter(int theme) {
		this.firstenter[theme] = 1;
		putInteger("firstenter-" + theme, this.firstenter[theme]);
		flush();
	}
}
