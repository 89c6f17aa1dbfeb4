/*
 * Lazily created singleton around the application context. It reports whether the active network
 * is connected and can open the system wireless settings.
 */
package com.selsaza.vehiclex.tools;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

/**
 * 网络检查：是否联网，未联网时打开无线设置
 */
public class WireLessHelper {
	private static WireLessHelper instance;
	private Context context;

	private WireLessHelper(Context context) {
		this.context = context;
	}

	public static WireLessHelper getInstance(Context context) {
		if (instance == null) {
			// Only the first caller's context is used, reduced to the application context. Later
			// calls ignore their argument.
			instance = new WireLessHelper(context.getApplicationContext());
		}
		return instance;
	}

	public boolean isOpenNetwork() {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network gives null and counts as offline. A network that is still connecting
		// also counts as offline.
		return info != null && info.isConnected();
	}

	public void wirelessSet() {
		Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
		// NEW_TASK is required because the activity is started from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
