/*
 * Gallery that turns every fling, whatever its speed, into a single one-item step.
 */
package com.selsaza.vehiclex.view.gallery;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 整屏看图的横排：一次滑动只翻一张
 */
public class CustomGallery extends Gallery {

	public CustomGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX is a rightward fling toward the previous item, so it maps to
		// DPAD_LEFT. Returning true consumes the fling so no momentum scroll follows.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
