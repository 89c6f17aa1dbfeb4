/*
 * Stand-in for umeng's analytics SDK (com.umeng.analytics), which no reachable registry serves.
 * Analytics are a remote service: this call records nothing.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onKillProcess(Context context) {
	}
}
