package com.soldaro.goodcleaner.helper;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.regex.Pattern;

/**
 * Storage helpers, all static.
 */
public class DeviceMemoryInfo
{
	private static Context appContext;
	private static final Pattern slashPattern = Pattern.compile("/");
	public DeviceMemoryInfo(Context c) {
		// This writes to a static field, so each new instance replaces the context held for all
		// callers.
		appContext = c;
	}
	
	// Check is external memory mounted.
	public static boolean isExternalStorageMounted() {
		return android.os.Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}
	// Method which get percent of used space on the storage of the given path.
	public static long getUsedStoragePercent(File path) {
		long percent = 0;
		if(isExternalStorageMounted()){
			StatFs stats = new StatFs(path.getPath());
			// The casts to long come before multiplying so that large volumes do not overflow int.
			long total = (long)stats.getBlockCount() * (long)stats.getBlockSize();
			long availableBlocks = (long)stats.getAvailableBlocks();
			// Integer division truncates. For 1000 blocks of 4096 bytes with 250 available, this
			// gives 3,072,000*100/4,096,000 = 75.
			percent =  (long)Math.abs((total - (availableBlocks * (long)stats.getBlockSize())) * 100 / total);
			return percent; 
		} else return percent;
	}
	/**
	 * @param size memory for formatting
	 * @param decimals number of decimal places that will be return
	 * @param separator separator between the number and the unit
	 * */
	public static String formatSize(long size, int decimals, String separator) {
		String str = null;
		if (1024L > size) {
			str = String.valueOf(size) + separator + "B";
		} else if (1048576L > size) {
			str = String.format("%." + decimals + "f", (float) size / 1024) + separator + "KB";
		} else if (1073741824L > size) {
			str = String.format("%." + decimals + "f", (float) size / 1048576) + separator + "MB";
		} else {
			str = String.format("%." + decimals + "f", (float) size / 1073741824) + separator + "GB";
		}
		return str;

	}
	
	/**
	 * This method returns string array that consists of two parts ["number", "KB/MB/GB/B"]
	 * @param size memory for formatting
	 * @param decimals number of decimal places that will be return
	 * */
	public static String[] formatSizeParts(long size, int decimals) {
		String[] str = new String[2];
		if (1024L > size) {
			str[0] = String.valueOf(size);
			str[1] = "B";
		} else if (1048576L > size) {
			str[0] = String.format("%." + decimals + "f", (float) size / 1024);
			str[1] = "KB";
		} else if (1073741824L > size) {
			str[0] = String.format("%." + decimals + "f", (float) size / 1048576);
			str[1] = "MB";
		} else {
			str[0] = String.format("%." + decimals + "f", (float) size / 1073741824);
			str[1] = "GB";
		}
		return str;

	}
}
