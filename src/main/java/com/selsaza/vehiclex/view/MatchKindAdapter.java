/*
 * Backs a list of JSON objects grouped by one string field (mClassTag) and labelled by another
 * (mShowTag). The constructor sorts the array in place by the class field. getView shows a section
 * title where the class changes and picks a top or bottom background from the neighbouring rows.
 * An optional listener can fill the section title in place of the raw class value.
 */
package com.selsaza.vehiclex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.selsaza.vehiclex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchKindAdapter extends BaseAdapter {
	private JSONArray mJsonArray;
	private Context context;
	private String mShowTag, mClassTag;
	private OnClassTageSetListener mListener;

	/**
	 * braArray itself is reordered, so the caller's array changes too; every element must be a
	 * JSON object.
	 */
	public MatchKindAdapter(Context _context, JSONArray braArray, String showTag,
			String classTag) {
		mJsonArray = braArray;
		context = _context;
		mShowTag = showTag;
		mClassTag = classTag;
		sortArray();
	}

	private void sortArray() {
		// Exchange sort by the class field's string value, so equal class values end up next to
		// each other; getView depends on this to find groups by comparing neighbours.
		for (int i = 0; i < mJsonArray.length() - 1; i++) {
			int n = mJsonArray.length();
			for (int j = i + 1; j < n; j++) {
				if (mJsonArray.optJSONObject(i).optString(mClassTag)
						.compareTo(mJsonArray.optJSONObject(j).optString(mClassTag)) > 0) {
					JSONObject tempObj = mJsonArray.optJSONObject(i);
					try {
						mJsonArray.put(i, mJsonArray.optJSONObject(j));
						mJsonArray.put(j, tempObj);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	public JSONArray getJsonDataSet() {
		return mJsonArray;
	}

	@Override
	public int getCount() {
		return mJsonArray.length();
	}

	@Override
	public Object getItem(int position) {
		return mJsonArray.optJSONObject(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.listview_match_kind, null);
		// A section title appears on row 0 and wherever the class value differs from the previous
		// row's.
		if (position == 0) {
			setSection(view, position);
		} else if (!mJsonArray.optJSONObject(position).optString(mClassTag)
				.equals(mJsonArray.optJSONObject(position - 1)
						.optString(mClassTag))) {
			setSection(view, position);
		}

		// Example with classes A, A, B, B, C, C: rows 0, 2 and 4 get a top background, and rows 1,
		// 3 and 5 a bottom one. A middle row alone in its group matches none of the tests and
		// keeps the layout's default background, as do rows inside a group.
		if (position == 0) {
			view.findViewById(R.id.c_layout).setBackgroundResource(
					R.drawable.png_d_item_top);
		} else if (position == mJsonArray.length() - 1) {
			view.findViewById(R.id.c_layout).setBackgroundResource(
					R.drawable.png_d_item_bot);
		} else if (mJsonArray.optJSONObject(position).optString(mClassTag)
				.equals(mJsonArray.optJSONObject(position - 1)
						.optString(mClassTag))
				&& !mJsonArray.optJSONObject(position).optString(mClassTag)
						.equals(mJsonArray.optJSONObject(position + 1)
								.optString(mClassTag))) {
			view.findViewById(R.id.c_layout).setBackgroundResource(
					R.drawable.png_d_item_bot);
		} else if (!mJsonArray.optJSONObject(position).optString(mClassTag)
				.equals(mJsonArray.optJSONObject(position - 1)
						.optString(mClassTag))
				&& mJsonArray.optJSONObject(position).optString(mClassTag)
						.equals(mJsonArray.optJSONObject(position + 1)
								.optString(mClassTag))) {
			view.findViewById(R.id.c_layout).setBackgroundResource(
					R.drawable.png_d_item_top);
		}

		TextView textView = (TextView) view.findViewById(R.id.textView);
		textView.setText(mJsonArray.optJSONObject(position).optString(mShowTag));
		return view;
	}

	private void setSection(View view, int position) {
		view.findViewById(R.id.section).setVisibility(View.VISIBLE);
		// When a listener is set, it receives the class value and the title view and sets the text
		// itself.
		if (mListener != null) {
			mListener.onSet(mJsonArray.optJSONObject(position).optString(mClassTag),
					(TextView) view.findViewById(R.id.tit));
		} else {
			((TextView) view.findViewById(R.id.tit)).setText(mJsonArray
					.optJSONObject(position).optString(mClassTag));
		}
	}

	public void setOnClassTageSetListener(OnClassTageSetListener mListener) {
		this.mListener = mListener;
	}

	public interface OnClassTageSetListener {
		public void onSet(String classValue, TextView titleView);
	}
}
