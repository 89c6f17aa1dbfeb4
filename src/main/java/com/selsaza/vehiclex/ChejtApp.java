/*
 * An Application that stores itself in a static field when created, so static helpers can reach a
 * Context, and that creates the thumbnail and record directories at startup. getPicturePath and
 * getRecordPath map a URL to a file in those directories, named by its MD5 hex digest plus an
 * extension.
 */
package com.selsaza.vehiclex;

import android.app.Application;
import android.content.Context;

import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.D;
import com.selsaza.vehiclex.tools.MD5;

import java.io.File;

public class ChejtApp extends Application {

	private static ChejtApp instance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static Context getContext() {
		return instance;
	}

	private static String useHashStr = "";

	public static String getUserHash() {
		
		return useHashStr;
	}

	public static final String USER_ACCOUNT = "user_account";
	public static final String USER_PASSWD = "user_passwd";
	public static final String USER_SESSION = "user_session";
	public static final String USER_OID = "user_oid";

	public static final String KEY_LOCATION_CITY = "key_location_city";
	public static final String KEY_USER_DATA = "key_user_data";

	public static String getPicturePath(String url) {
		// One URL always maps to the same file name, so a second request hits the same cached
		// file.
		return CommonHelper.getThumbPath(getContext(), MD5.hexdigest(url) + ".jpg");
	}

	public static String getRecordPath(String url) {
		return CommonHelper.getRecordPath(getContext(), MD5.hexdigest(url) + ".arm");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set before anything else so that getContext works during the directory setup below.
		instance = this;
		File file1 = new File(CommonHelper.getThumbPath(this, ""));
		File file2 = new File(CommonHelper.getRecordPath(this, ""));
		if (!file1.exists()) {
			file1.mkdirs();
		}
		if (!file2.exists()) {
			file2.mkdirs();
		}
		D.log("ChejtApp onCreate");

	}

	
}
