/*
 * Logs each call-state change with its numeric state under the TelListener tag, then defers to the
 * base PhoneStateListener; the incoming number is not logged.
 */
package com.selsaza.vehiclex.reciever;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.util.Log;

/**
 * 通话状态监听（开机时由 PhoneBootReceiver 注册）
 */
public class TelListener extends PhoneStateListener {
	public TelListener(Context context) {
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		Log.i("TelListener", "onCallStateChanged " + state);
		super.onCallStateChanged(state, incomingNumber);
	}
}
