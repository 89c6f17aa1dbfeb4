/*
 * Vertical index bar that draws # and A-Z in equal bands. A touch maps to a band and scrolls the
 * ListView to the first row whose character from FastSelectAdapterable is at or after that letter.
 * Touches do nothing until both setListView and setAdapter have been called.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 列表右侧的 A-Z 快速定位条：按下某个字母时，列表跳到拼音以该字母（或其后最近的字母）开头的第一行
 */
public class SideBar extends View {
	private static final String LETTERS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
	private ListView list;
	private FastSelectAdapterable adapter;
	private Paint paint = new Paint();

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setAntiAlias(true);
	}

	public void setListView(ListView list) {
		this.list = list;
	}

	public void setAdapter(FastSelectAdapterable adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// y is scaled to 27 bands and clamped to 0..26, so drags past either end stay on # or Z.
		// On a 540 px bar, y = 100 gives 100 * 27 / 540 = 5, the letter E.
		int i = Math.max(0, Math.min(LETTERS.length() - 1, (int) (event.getY() * LETTERS.length() / getHeight())));
		// Lifting the finger does nothing; down and move events jump the list.
		if (list == null || adapter == null || event.getAction() == MotionEvent.ACTION_UP) {
			return true;
		}
		String[] characters = adapter.getDataSetCharacter();
		for (int j = 0; j < characters.length; j++) {
			// Band 0 (#) jumps to row 0. Otherwise the first row whose upper-cased initial is at
			// or after the letter is chosen. On a sorted list that is the first row of that letter
			// or of the nearest later one. If no row qualifies, the list does not move.
			if (i == 0 || Character.toUpperCase(characters[j].charAt(0)) >= LETTERS.charAt(i)) {
				list.setSelection(j);
				break;
			}
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = (float) getHeight() / LETTERS.length();
		// Glyphs are 80% of a band high, with the baseline 20% of a band above each band's bottom.
		paint.setTextSize(h * 0.8f);
		for (int i = 0; i < LETTERS.length(); i++) {
			canvas.drawText(LETTERS.substring(i, i + 1), getWidth() / 2f, h * (i + 1) - h * 0.2f, paint);
		}
	}
}
