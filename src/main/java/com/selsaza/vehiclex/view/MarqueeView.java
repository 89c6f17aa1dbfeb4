/*
 * Single-line TextView whose text scrolls sideways without end when it overflows.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 文字过长时横向滚动（跑马灯）的TextView，不需要获得焦点
 */
public class MarqueeView extends TextView {

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSingleLine(true);
		setEllipsize(android.text.TextUtils.TruncateAt.MARQUEE);
		// -1 repeats the marquee with no limit.
		setMarqueeRepeatLimit(-1);
	}

	@Override
	public boolean isFocused() {
		// A marquee runs only while the view reports focus. Always returning true keeps it
		// scrolling without real focus.
		return true;
	}
}
