/*
 * List adapter that shows a title and a description on each row. In JSON mode, the title is the
 * row's titleKeyName field and the description is its descKey fields, each followed by a space.
 * The deprecated String-array mode sets only the title. Views are recycled through a ViewHolder
 * tag, as in the other item adapters.
 */
package com.selsaza.vehiclex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaza.vehiclex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemNextItem3Adapter extends BaseListAdapter {

	private String titleKeyName;
	/**
	 * Keys read, in order, to build each row's description.
	 */
	private String[] descKey;
	private String[] titleList;
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;

	public enum DATA_FORMAT {
		DF_ARRAY, DF_JSON
	}

	public ItemNextItem3Adapter(Activity activity, JSONArray array,
			String titleKeyName, String[] descKey) {
		context = activity;
		dataArray = array;
		this.titleKeyName = titleKeyName;
		this.descKey = descKey;
	}

	/**
	 * 不推荐使用。
	 * 
	 * @param activity
	 * @param array
	 */
	@Deprecated
	public ItemNextItem3Adapter(Activity activity, String[] array) {
		// In this mode, getView never writes the description view; only titles are set.
		dataFormat = DATA_FORMAT.DF_ARRAY;
		context = activity;
		titleList = array;
	}

	@Override
	public int getCount() {
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			return dataArray.length();
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			return titleList.length;
		}

		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				return dataArray.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			return titleList[position];
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_next_item3, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mainLayout = (ViewGroup) convertView
					.findViewById(R.id.item_layout);
			mViewHolder.mainLayout.setTag(mViewHolder);
			mViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.item_name);
			mViewHolder.mDescription = (TextView) convertView
					.findViewById(R.id.item_cont);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (dataFormat == DATA_FORMAT.DF_JSON) {
			JSONObject info;
			try {
				info = dataArray.getJSONObject(position);
				mViewHolder.mTextView.setText(info.optString(titleKeyName));
				// For example, descKey {"a","b"} with row {"a":"x","b":"y"} gives "x y " with a
				// trailing space; a missing key contributes "" plus its space.
				StringBuilder builder = new StringBuilder();
				// 将各描述字段用空格拼接
				for (int i = 0; i < descKey.length; ++i) {
					builder.append(info.optString(descKey[i]));
					builder.append(" ");
				}
				mViewHolder.mDescription.setText(builder);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			mViewHolder.mTextView.setText(titleList[position]);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView mTextView;
		ViewGroup mainLayout;
		TextView mDescription;
	}
}
