/*
 * Broadcast receiver that, on every broadcast it receives, gets the telephony service and
 * registers a new TelListener, built with the receiving context, for call-state changes.
 */
package com.selsaza.vehiclex.reciever;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

public class PhoneBootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("PhoneBootReceiver", "onReceive");
		
		TelephonyManager telM;
		
		telM = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);  
		telM.listen(new TelListener(context), PhoneStateListener.LISTEN_CALL_STATE);
	}
}
