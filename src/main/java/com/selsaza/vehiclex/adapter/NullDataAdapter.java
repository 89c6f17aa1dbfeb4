/*
 * Always reports one row and marks it disabled so it can't be clicked. getView builds a new
 * centered TextView with fixed placeholder text on every call and ignores convertView.
 */
package com.selsaza.vehiclex.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * 列表没有数据时显示的一行提示
 */
public class NullDataAdapter extends BaseAdapter {
	private Context context;

	public NullDataAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView text = new TextView(context);
		text.setText("暂无数据");
		text.setGravity(Gravity.CENTER);
		// setPadding takes raw pixels, so the 40 px gap varies with screen density.
		text.setPadding(0, 40, 0, 40);
		return text;
	}
}
