/*
 * Single-text list adapter with two data modes, chosen by the constructor: a JSONArray whose rows
 * show the titleKeyName field, or a plain String array. It can also track clicked rows in
 * colorTrace and color their text once setClickedTextColor has sized that array. getCount, getItem
 * and getView each branch on dataFormat.
 */
package com.selsaza.vehiclex.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selsaza.vehiclex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemNextItem1Adapter extends BaseListAdapter {

	private String titleKeyName;
	private String[] titleList;
	/**
	 * Stays DF_JSON unless the String[] constructor switches it.
	 */
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;
	
	/**
	 * One flag per row, 1 for clicked and 0 otherwise; null until setClickedTextColor is called.
	 */
	private int[] colorTrace;
	private int clicked_color;

	public enum DATA_FORMAT {
		DF_ARRAY, DF_JSON
	}

	public ItemNextItem1Adapter(Activity activity, JSONArray array,
			String title) {
		context = activity;
		dataArray = array;
		titleKeyName = title;
	}

	public ItemNextItem1Adapter(Activity activity, String[] array) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		context = activity;
		titleList = array;
	}
	
	/**
	 * Must be called before clickedAction or removeAction, with a length that covers every
	 * position they and getView will use. Calling it again allocates a new array, which resets
	 * every flag to 0.
	 */
	public void setClickedTextColor(int color, int length) {
		clicked_color = color;
		colorTrace = new int[length];
	}
	
	public void clickedAction(int postion) {
		// The index must be below the length given to setClickedTextColor.
		colorTrace[postion] = 1;
		notifyDataSetChanged();
	}
	
	public void removeAction(int postion) {
		colorTrace[postion] = 0;
		notifyDataSetChanged();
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
	 * Returns the row object in JSON mode and the string in array mode; returns null when the JSON
	 * row is not an object.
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
			convertView = View.inflate(context, R.layout.item_next_item1, null);
			mViewHolder = new ViewHolder();
			mViewHolder.mainLayout = (ViewGroup) convertView
					.findViewById(R.id.item_layout);
			// The holder is stored as a tag so recycled rows skip findViewById.
			mViewHolder.mainLayout.setTag(mViewHolder);
			mViewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.item_name);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		if (dataFormat == DATA_FORMAT.DF_JSON) {
			JSONObject info;
			try {
				info = dataArray.getJSONObject(position);
				// optString gives "" when the key is absent.
				mViewHolder.mTextView.setText(info.optString(titleKeyName));
			} catch (JSONException e) {
				e.printStackTrace();
			}

		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			mViewHolder.mTextView.setText(titleList[position]);
		}
		
		// Text color changes only once tracking is enabled: flagged rows get clicked_color and the
		// rest are reset to black, so a recycled row does not keep a stale clicked color. Without
		// tracking, the layout's color stays.
		if (colorTrace != null && colorTrace.length > 0 
				&& colorTrace[position] == 1) {
			mViewHolder.mTextView.setTextColor(clicked_color);
		} else if (colorTrace != null && colorTrace.length > 0) {
			//设置默认颜色
			mViewHolder.mTextView.setTextColor(Color.BLACK);
		}

		return convertView;
	}

	private static class ViewHolder {
		TextView mTextView;
		ViewGroup mainLayout;
	}
}
