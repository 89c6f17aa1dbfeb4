/*
 * Broadcast receiver whose onReceive ignores its context and intent and does nothing.
 */
package com.selsaza.vehiclex.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PhoneStateReciver extends BroadcastReceiver{
	
	@Override		
	public void onReceive(Context context, Intent intent) {
	}

}
