/*
 * Builds a MotionEvent for a move action at x 0, y 10, with the down and event times both set to
 * the current uptime.
 */
package com.selsaza.vehiclex;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class MotionEventHelper {
	
	public void getMotion(View target){
		long downTime = SystemClock.uptimeMillis();
		long eventTime = SystemClock.uptimeMillis();
		int action = MotionEvent.ACTION_MOVE;
		float x = 0.0f;
		float y = 10.0f;
		int metaState = 0;
		
		MotionEvent.obtain(downTime,eventTime,action,x,y,metaState);
		
	}
}
