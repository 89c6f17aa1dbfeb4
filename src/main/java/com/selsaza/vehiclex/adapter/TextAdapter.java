/*
 * Fills a single-text list from either a JSON array, where one given key is read from each object,
 * or from a plain string array, and colours the rows with alternating backgrounds. The constructor
 * that is used fixes the data format, and the count, item lookup and binding each branch on it.
 * Only the four-argument constructor supplies the two background resources, and getView picks one
 * by whether the position is odd or even.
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

/**
 * 单列表
 *
 */

public class TextAdapter extends BaseListAdapter {

	private String titleKeyName;
	private String[] titleList;
	/**
	 * Background for odd positions; it is set only by the four-argument constructor and stays 0
	 * otherwise.
	 */
	private int oddItemBacRes;
	/**
	 * Background for even positions; it is set only by the four-argument constructor and stays 0
	 * otherwise.
	 */
	private int evenItemBacRes;
	
	public static enum DATA_FORMAT {DF_ARRAY, DF_JSON};
	
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;
	
	public TextAdapter(Activity context, JSONArray list, String titleKeyName) {
		this.context = context;
		dataArray = list;
		this.titleKeyName = titleKeyName;
	}
	public TextAdapter(Activity context, String[] titleList) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		this.context = context;
		this.titleList = titleList;
	}
	
	public TextAdapter(Activity context, String[] titleList, int oddRes, int evenRes) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		this.context = context;
		this.titleList = titleList;
		oddItemBacRes = oddRes;
		evenItemBacRes = evenRes;
	}
	
	@Override
	public int getCount() {
		if (dataFormat == DATA_FORMAT.DF_JSON)
			return dataArray.length();
		else if (dataFormat == DATA_FORMAT.DF_ARRAY)
			return titleList.length;
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				return dataArray.getJSONObject(position);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			// In array mode the item is the string itself.
			return titleList[position];
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.list_textitem, null);
				
			holder=new ViewHolder();
			holder.mainLayout = (ViewGroup)convertView.findViewById(R.id.layout_main);
			holder.mainLayout.setTag(holder);
			
			holder.mTextView = (TextView) convertView.findViewById(R.id.text_cont);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// recycled rows must get the background of their current position
		if (position % 2 == 0) {
			// Positions count from 0, so the first row (position 0) gets the even background and
			// the second row (position 1) gets the odd one.
			holder.mainLayout.setBackgroundResource(evenItemBacRes);
		} else {
			holder.mainLayout.setBackgroundResource(oddItemBacRes);
		}
		
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				JSONObject info = dataArray.getJSONObject(position);
				// optString gives an empty string rather than throwing when the key is missing, so
				// only a non-object element reaches the catch.
				holder.mTextView.setText(info.optString(titleKeyName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			holder.mTextView.setText(titleList[position]);
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView mTextView;
		ViewGroup mainLayout;
	}

}
