/*
 * Static helpers for empty-string checks, paths under the app's cache and files directories, a
 * formatted current timestamp and dip-to-pixel conversion.
 */
package com.selsaza.vehiclex.tools;

import android.content.Context;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用小工具
 */
public class CommonHelper {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/** 缩略图缓存目录下的文件；name 为空时即目录本身 */
	public static String getThumbPath(Context context, String name) {
		// A separator is always appended, so an empty name returns the directory path with a
		// trailing separator. The directory itself is not created here.
		return new File(context.getCacheDir(), "thumb").getPath() + File.separator + name;
	}

	/** 录音目录下的文件；name 为空时即目录本身 */
	public static String getRecordPath(Context context, String name) {
		return new File(context.getFilesDir(), "record").getPath() + File.separator + name;
	}

	/** 当前时间，yyyy-MM-dd HH:mm:ss */
	public static String getCurrent() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	public static int dip2px(Context context, float dip) {
		// The added 0.5 rounds to the nearest pixel instead of truncating: 3 dip at density 1.5
		// gives 4.5 + 0.5 = 5.0, so 5 rather than 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
