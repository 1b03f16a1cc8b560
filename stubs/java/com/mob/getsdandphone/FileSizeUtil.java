// Stand-in for the com.mob FileSizeUtil: free and total bytes of internal and external storage, read with StatFs
// (-1 for external storage that is not mounted).
package com.mob.getsdandphone;

import android.os.Environment;
import android.os.StatFs;

public class FileSizeUtil {
	public static boolean externalMemoryAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static long getAvailableInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public static long getTotalInternalMemorySize() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}

	public static long getAvailableExternalMemorySize() {
		if (!externalMemoryAvailable()) return -1;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) stat.getAvailableBlocks() * stat.getBlockSize();
	}

	public static long getTotalExternalMemorySize() {
		if (!externalMemoryAvailable()) return -1;
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return (long) stat.getBlockCount() * stat.getBlockSize();
	}
}
