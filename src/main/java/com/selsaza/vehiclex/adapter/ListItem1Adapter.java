/*
 * Fills rows that each hold a title, a content line and an icon. The data comes either from a JSON
 * array of objects, read by two key names, or from parallel title, content and icon-resource
 * arrays. The constructor that is used fixes the data format, and the count, item lookup and
 * binding each branch on it. A background resource set through setItemBackGround is applied to
 * every row's main layout, while icons are set only in array mode.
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

public class ListItem1Adapter extends BaseListAdapter {

	private String titleKeyName;
	private String contKeyName;
	private String[] titleList, contList;
	/**
	 * Icon resource ids listed by position. This array may be null or shorter than the title list;
	 * rows past its end keep whatever image the layout or the recycled view already had.
	 */
	private int[] icon_srcs;
	/**
	 * Starts at -1, which means no background override.
	 */
	private int bacId = -1;
	
	public enum DATA_FORMAT {DF_ARRAY, DF_JSON};
	
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;
	
	public ListItem1Adapter(Activity context, JSONArray list, String titleKeyName,
			String contKeyName) {
		this.context = context;
		dataArray = list;
		this.titleKeyName = titleKeyName;
		this.contKeyName = contKeyName;
	}
	public ListItem1Adapter(Activity context, String[] title, String[] content, int[] icon_src) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		this.context = context;
		titleList = title;
		contList = content;
		icon_srcs = icon_src;
	}
	
	/**
	 * Only rows bound after this call get the new background.
	 */
	public void setItemBackGround(int id) {
		bacId = id;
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
			// In array mode the item is the title string alone.
			return titleList[position];
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			convertView = View.inflate(context, R.layout.list_item1, null);
				
			holder=new ViewHolder();
			holder.mainLayout = (ViewGroup)convertView.findViewById(R.id.layout_main);
			holder.mainLayout.setTag(holder);
			
			holder.mTextView = (TextView) convertView.findViewById(R.id.text_title);
			holder.mContent = (TextView) convertView.findViewById(R.id.text_cont);
			holder.mHeadImg = (ImageView) convertView.findViewById(R.id.img_icon);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Only positive ids are applied, so the default of -1 keeps the layout's own background.
		if (bacId > 0) {
			holder.mainLayout.setBackgroundResource(bacId);
		}
		
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				JSONObject info = dataArray.getJSONObject(position);
				holder.mTextView.setText(info.optString(titleKeyName));
				holder.mContent.setText(info.optString(contKeyName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			holder.mTextView.setText(titleList[position]);
			holder.mContent.setText(contList[position]);
			// The bounds check lets the icon array be shorter than the titles; for example, with 5
			// titles and 3 icons, rows 3 and 4 get no icon set.
			if (icon_srcs != null && position < icon_srcs.length) {
				holder.mHeadImg.setImageResource(icon_srcs[position]);
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView mTextView;
		TextView mContent;
		ViewGroup mainLayout;
		ImageView mHeadImg;
	}

}
