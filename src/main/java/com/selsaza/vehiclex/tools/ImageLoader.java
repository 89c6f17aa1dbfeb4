/*
 * Loads bitmaps from URLs into a memory cache of soft references keyed by address and decode size.
 * Downloads run on a pool of three threads, and callbacks run on the main thread. loadDrawable
 * returns a cached bitmap at once; otherwise it schedules fetch and returns null. fetch reads a
 * saved file when one exists, or else decodes the download and saves it. The cache map is shared
 * by caller and pool threads, so every access locks it.
 */
package com.selsaza.vehiclex.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.selsaza.vehiclex.ChejtApp;

import java.io.File;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步读取网络图片：内存里有就直接返回，否则在后台下载，完成后在 UI 线程回调
 */
public class ImageLoader {
	public interface ImageCallback {
		void imageLoaded(Bitmap bt, String imageUrl);
	}

	private static ImageLoader instance;
	/**
	 * A soft reference the system has cleared counts as a miss, and the image is loaded again.
	 */
	private final HashMap<String, SoftReference<Bitmap>> mCache = new HashMap<String, SoftReference<Bitmap>>();
	private final ExecutorService mPool = Executors.newFixedThreadPool(3);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/** 缩略图：下载后另存到缩略图目录，small 时按一半尺寸解码 */
	public Bitmap loadDrawable(String imageUrl, boolean small, ImageCallback callback) {
		return loadDrawable(imageUrl, true, small, callback);
	}

	/**
	 * @param saveFile 是否另存到缩略图目录（ChejtApp.getPicturePath），下次从文件读
	 * @param small 是否按一半尺寸解码
	 * @return 内存里已有的图片，没有时为 null（稍后回调）
	 */
	public Bitmap loadDrawable(final String imageUrl, final boolean saveFile, final boolean small,
			final ImageCallback callback) {
		// For example, "img" asked for small becomes the key "img#small", so the full and
		// half-size bitmaps never share an entry or a saved file.
		final String key = small ? imageUrl + "#small" : imageUrl;// 缓存和另存的文件按地址和解码尺寸分开
		synchronized (mCache) {
			SoftReference<Bitmap> ref = mCache.get(key);
			if (ref != null && ref.get() != null) {
				return ref.get();
			}
		}
		mPool.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bt = fetch(imageUrl, key, saveFile, small);
				// A failed load caches nothing, and the callback is not called.
				if (bt == null) {
					return;
				}
				synchronized (mCache) {
					mCache.put(key, new SoftReference<Bitmap>(bt));
				}
				// Posting through the main-looper handler runs the callback on the UI thread,
				// where it may touch views.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						callback.imageLoaded(bt, imageUrl);
					}
				});
			}
		});
		return null;
	}

	private Bitmap fetch(String imageUrl, String key, boolean saveFile, boolean small) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, so an 800x600 image becomes
		// 400x300.
		opts.inSampleSize = small ? 2 : 1;
		String path = saveFile ? ChejtApp.getPicturePath(key) : null;
		if (path != null && new File(path).exists()) {
			return BitmapFactory.decodeFile(path);// 文件里已是解码后的尺寸
		}
		try {
			InputStream in = new URL(imageUrl).openStream();
			Bitmap bt;
			try {
				bt = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
			// Only a successful decode is written to the picture path, so a failed download leaves
			// no file to be read next time.
			if (bt != null && path != null) {
				ImageHelper.savaBitmap(bt, path);
			}
			return bt;
		} catch (Exception e) {
			D.log("load image " + imageUrl + ": " + e.getMessage());
			return null;
		}
	}
}
