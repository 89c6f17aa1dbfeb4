/*
 * Every directory getter goes through dir(). It picks the app's external files folder when storage
 * is mounted, else the internal files folder, and creates the named subfolder there. It returns
 * the path ending in a separator so callers append file names directly, as cache plus "photo.jpg".
 */
package com.selsaza.vehiclex.data;

import android.os.Environment;
import android.os.StatFs;

import com.selsaza.vehiclex.ChejtApp;

import java.io.File;

/**
 * 应用在存储卡上的目录：缓存、临时照片、车辆照片、品牌图标
 */
public class ApplicationData {

	public static boolean ExistSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 存储卡上的剩余空间（字节） */
	public static long getSDFreeSize() {
		if (!ExistSDCard()) {
			return 0;
		}
		StatFs sf = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return sf.getAvailableBytes();
	}

	private static String dir(String name) {
		File root = ExistSDCard() ? ChejtApp.getContext().getExternalFilesDir(null) : null;
		// getExternalFilesDir can return null even when storage is mounted, so that case also
		// falls back to internal storage.
		if (root == null) {
			root = ChejtApp.getContext().getFilesDir();
		}
		File dir = new File(root, name);
		dir.mkdirs();
		return dir.getPath() + File.separator;
	}

	public static String getApplicationCacheDir() {
		return dir("cache");
	}

	/** 删除拍照用的缓存文件 photo.jpg */
	public static void deleteCacheFile() {
		new File(getApplicationCacheDir() + "photo.jpg").delete();
	}

	public static String getTempPhotoPath() {
		return dir("temp");
	}

	/** 车辆照片目录，照片名为 vid.位置.jpg；没有存储卡时为空 */
	public static String getVehiclePhotoPath() {
		return ExistSDCard() ? dir("vehicle") : "";
	}

	public static String getBrandBitmapPath() {
		return dir("brand");
	}

	/** 删除该车在本地的所有照片 */
	public static void removeLocalVehicleImage(String vid) {
		File[] files = new File(dir("vehicle")).listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			// Matching vid + "." keeps vid 12 from deleting 123.1.jpg while still removing
			// 12.1.jpg.
			if (f.getName().startsWith(vid + ".")) {
				f.delete();
			}
		}
	}
}
