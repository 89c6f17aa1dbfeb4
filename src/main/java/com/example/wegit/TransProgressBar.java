/*
 * A full-screen dialog in the transbac style that shows layout_transprogressbar and passes every
 * touch to the owning Activity, so the screen beneath keeps reacting while the dialog is open.
 */
package com.example.wegit;

import android.app.Activity;
import android.app.Dialog;
import android.view.MotionEvent;

import com.example.autorefreshlistview.R;

public class TransProgressBar extends Dialog {

	protected int screenWidth = 0;
	protected int screenHeight = 0;
	private Activity mActivity;

	public TransProgressBar(Activity context) {
		super(context, R.style.transbac);
		mActivity = context;
		// The screen size is read once, here, and show() reuses it on every call.
		screenWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
		screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mActivity.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	public void show() {
		super.show();
		if (screenWidth != 0 && screenHeight != 0) {
			getWindow().setLayout(screenWidth, screenHeight);
		}
		setContentView(R.layout.layout_transprogressbar);
	}
}
