/*
 * Image utilities: decoding bundled assets into bitmaps, showing vehicle pictures through
 * Universal Image Loader with memory and disk caching, and saving bitmaps as JPEG files.
 * setCacheVehicleImage initializes the shared ImageLoader with the default configuration on first
 * use. It builds the image URL through URLManager from the vehicle JSON.
 */
package com.selsaza.vehiclex.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 图片读取、缓存、保存
 */
public class ImageHelper {

	/** 读取 assets 里的图片，没有时返回 null */
	public static Bitmap getAssertImage(String path, Context context) {
		try {
			InputStream in = context.getAssets().open(path);
			try {
				// decodeStream can also return null for data it cannot decode. The finally block
				// closes the stream in both cases.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			D.log("no asset " + path);
			return null;
		}
	}

	public static void setAssertImage(ImageView imageView, String path, Context context) {
		// A missing asset yields null, which clears the ImageView.
		imageView.setImageBitmap(getAssertImage(path, context));
	}

	/**
	 * 显示车辆图片（info 含 vid、filename、sfilename），下载后缓存；
	 * small 取缩略图，sampleSize 为解码时的缩小倍数
	 */
	public static void setCacheVehicleImage(ImageView imageView, JSONObject info, Context context,
			boolean small, int sampleSize) {
		BitmapFactory.Options decoding = new BitmapFactory.Options();
		// A sample size of 2 decodes at half width and half height, a quarter of the pixels.
		// Values of 1 or less decode at full size.
		decoding.inSampleSize = sampleSize;
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
				.decodingOptions(decoding).build();
		ImageLoader loader = ImageLoader.getInstance();
		// The loader is a process-wide singleton. It is initialized once with the application
		// context, so it does not keep a reference to the calling activity.
		if (!loader.isInited()) {
			loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
		loader.displayImage(URLManager.getInstance().getURL(URLManager.URL_CATEGORY.UC_IMAGE_VEHICLE, info, small),
				imageView, options);
	}

	/** 把图片以 JPEG 存到 path */
	public static boolean savaBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				// Quality is 90 out of 100, and the result is compress's success flag. An
				// IOException on opening or closing the file returns false.
				return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			D.log("savaBitmap " + path + ": " + e.getMessage());
			return false;
		}
	}
}
