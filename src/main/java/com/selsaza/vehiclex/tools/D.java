/*
 * Debug-only logging: log writes to logcat under a single tag, and logToFile appends a line to a
 * text file in the app's files directory. Both do nothing in release builds.
 */
package com.selsaza.vehiclex.tools;

import android.content.Context;
import android.util.Log;

import com.selsaza.vehiclex.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 调试日志
 */
public class D {
	private static final String TAG = "VehicleX";

	public static void log(String msg) {
		if (BuildConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}

	/** 把日志追加到应用目录下的 log.txt */
	public static void logToFile(Context context, String msg) {
		if (!BuildConfig.DEBUG || context == null) {
			return;
		}
		try {
			// The true flag opens the file in append mode, so each call adds one line. An
			// IOException is logged as a warning and swallowed.
			FileWriter writer = new FileWriter(new File(context.getFilesDir(), "log.txt"), true);
			writer.write(msg + "\n");
			writer.close();
		} catch (IOException e) {
			Log.w(TAG, e);
		}
	}
}
