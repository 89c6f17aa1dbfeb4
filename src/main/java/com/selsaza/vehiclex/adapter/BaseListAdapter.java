/*
 * Base list adapter backed by a JSON array: subclasses set context and dataArray and supply
 * getView, while this class counts rows from dataArray. Each time it is notified, it reports a
 * null or empty data set to an optional listener.
 */
package com.selsaza.vehiclex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseListAdapter extends BaseAdapter {
	protected JSONArray dataArray;
	protected JSONArray sectionArray;
	protected Context context;

	private OnDataSetNullListener mDataSetNullListener;

	/**
	 * Swaps in the new array and notifies, which also fires the empty listener when dataList is
	 * null or empty.
	 */
	public void reloadList(JSONArray dataList) {
		dataArray = dataList;
		notifyDataSetChanged();
	}

	/**
	 * Returns "" when the row index is out of range, the row is not an object, or the key is
	 * missing. For example, getValue(5, "name") on a three-row array gives "".
	 */
	public String getValue(int row, String key) {
		String value = "";

		try {
			value = dataArray.getJSONObject(row).getString(key);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return value;
	}

	public JSONObject getRow(int row) {
		JSONObject rowObject = null;

		try {
			rowObject = dataArray.getJSONObject(row);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return rowObject;
	}

	@Override
	public int getCount() {
		return dataArray.length();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed; the item subclasses override this to return row
		// data.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Runs after the superclass notify, so observers are refreshed before onNull is called.
		if (mDataSetNullListener != null && (dataArray == null || dataArray.length() == 0)) {
			mDataSetNullListener.onNull();
		}
	}

	public void setOnDataSetNullListener(OnDataSetNullListener dataSetNullListener) {
		mDataSetNullListener = dataSetNullListener;
	}

    public interface OnDataSetNullListener {
		void onNull();
	}
}
