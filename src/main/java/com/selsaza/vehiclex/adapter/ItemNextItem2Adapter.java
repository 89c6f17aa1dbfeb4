/*
 * Two-mode list adapter, like the single-text variant, with an icon on each row: in String-array
 * mode, an int array of drawable resource ids supplies each row's image by position. In JSON mode,
 * only the titleKeyName text is set and no image is assigned.
 */
package com.selsaza.vehiclex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemNextItem2Adapter extends BaseListAdapter {

	private String titleKeyName;
	private String[] titleList;
	/**
	 * Indexed by position, like titleList; when it is null or empty, no image is set.
	 */
	private int[] resId;
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;

	public enum DATA_FORMAT {
		DF_ARRAY, DF_JSON
	}

	public ItemNextItem2Adapter(Activity activity, JSONArray array,
			String title) {
		context = activity;
		dataArray = array;
		titleKeyName = title;
	}

	/**
	 * When icon is non-empty, it should be at least as long as array, since getView reads
	 * icon[position].
	 */
	public ItemNextItem2Adapter(Activity activity, String[] array, int[] icon) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		context = activity;
		titleList = array;
		resId = icon;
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

	/**
	 * Returns null when the JSON row is not an object.
	 */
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
			convertView = View.inflate(context, R.layout.item_next_item2, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mainLayout = (ViewGroup) convertView
					.findViewById(R.id.item_layout);
			mViewHolder.mainLayout.setTag(mViewHolder);
			mViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.item_name);
			mViewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.item_icon);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (dataFormat == DATA_FORMAT.DF_JSON) {
			JSONObject info;
			try {
				info = dataArray.getJSONObject(position);
				// optString yields "" for a missing key.
				mViewHolder.mTextView.setText(info.optString(titleKeyName));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			mViewHolder.mTextView.setText(titleList[position]);
			// Skipped when no icons were given, so the image from the inflated layout or recycled
			// row remains.
			if (resId != null && resId.length > 0) {
				mViewHolder.mImageView.setImageResource(resId[position]);
			}
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView mTextView;
		ViewGroup mainLayout;
		ImageView mImageView;
	}
}
