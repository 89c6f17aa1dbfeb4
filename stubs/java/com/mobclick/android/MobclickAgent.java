/*
 * Stand-in for the old umeng analytics SDK (com.mobclick.android), which no reachable registry serves.
 * Analytics are a remote service: these calls record nothing.
 */
package com.mobclick.android;

import android.content.Context;

public class MobclickAgent {

	public static void onError(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
