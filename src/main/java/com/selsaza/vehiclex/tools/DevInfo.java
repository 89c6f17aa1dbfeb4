/*
 * Returns a device identifier: the telephony device id if it can be read, otherwise the system's
 * ANDROID_ID.
 */
package com.selsaza.vehiclex.tools;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class DevInfo {

	/** 设备号（IMEI），取不到时用 ANDROID_ID */
	public static String getIMEI(Context context) {
		String id = null;
		// Without phone-state permission, getDeviceId throws SecurityException, which is logged
		// and falls through to the fallback.
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			D.log("getDeviceId: " + e.getMessage());
		}
		// Covers both a null and an empty device id.
		if (CommonHelper.isEmpty(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}
}
