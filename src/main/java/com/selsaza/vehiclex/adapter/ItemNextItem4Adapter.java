/*
 * Fills list rows that show a title beside a description, taking the data either from a JSON
 * array, where two given key names are read from each object, or from two parallel string arrays.
 * The constructor that is used sets the data format, and the count, item lookup and row binding
 * each branch on it. An optional highlight mode keeps one flag per row: setClickedTextColor
 * creates the flag array, clickedAction and removeAction set or clear a flag and refresh the list,
 * and getView paints the chosen text views in the highlight colour or resets them to black.
 * setClickedTextColor has to be called before clickedAction or removeAction, because those two
 * write into the array it creates.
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

/**
 * 第一个区分左边标题和右边内容字体颜色的列表
 *
 */

public class ItemNextItem4Adapter extends BaseListAdapter {

	private String titleKeyName;
	private String contKeyName;
	private String[] titleList, contList;
	/**
	 * Highlight colour for flagged rows; it stays 0 until setClickedTextColor sets it.
	 */
	private int clicked_color;
	/**
	 * Holds one entry per row, where 1 means highlighted and 0 means normal; while it is null,
	 * getView leaves the text colours as they are.
	 */
	private int colorTrace[];
	/**
	 * Item layout resource; -1, or any value not above 0, makes getView inflate the default item
	 * layout instead.
	 */
	private int layout = -1;
	
	public static enum DATA_FORMAT {DF_ARRAY, DF_JSON};
	public static enum COLOR_CHANGE {TITLE, CONTENT, ALL};
	private COLOR_CHANGE color_change;
	
	/**
	 * Set to JSON by default; only the two array constructors switch it to DF_ARRAY.
	 */
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;
	
	public ItemNextItem4Adapter(Activity context, JSONArray list, String titleKeyName,
			String contKeyName) {
		this.context = context;
		dataArray = list;
		this.titleKeyName = titleKeyName;
		this.contKeyName = contKeyName;
	}
	public ItemNextItem4Adapter(Activity context, String[] titleList, String[] contList) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		this.context = context;
		this.titleList = titleList;
		this.contList = contList;
	}
	
	public ItemNextItem4Adapter(Activity context, String[] titleList, String[] contList, int item_layout) {
		dataFormat = DATA_FORMAT.DF_ARRAY;
		this.context = context;
		this.titleList = titleList;
		this.contList = contList;
		layout = item_layout;
	}
	
	/**
	 * Creates a new all-zero flag array of length listNum, so any earlier highlights are cleared;
	 * listNum must be at least the row count, because getView reads colorTrace[position].
	 */
	public void setClickedTextColor(int color, int listNum, COLOR_CHANGE pos) {
		clicked_color = color;
		colorTrace = new int[listNum];
		color_change = pos;
	}
	
	/**
	 * Notifying the data set change makes the visible rows bind again, so the new flag shows at
	 * once.
	 */
	public void clickedAction(int idx) {
		colorTrace[idx] = 1;
		notifyDataSetChanged();
	}
	
	public void removeAction(int idx) {
		colorTrace[idx] = 0;
		notifyDataSetChanged();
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
				// If the element at this position is not a JSON object, the exception is printed
				// and null is returned.
				return dataArray.getJSONObject(position);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			// In array mode the item is only the title string; the matching description is not
			// included.
			return titleList[position];
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			
			if (layout > 0) {
				convertView = View.inflate(context, layout, null);
			} else {
				convertView = View.inflate(context, R.layout.item_next_item4, null);
			}
				
			holder=new ViewHolder();
			holder.mainLayout = (ViewGroup)convertView.findViewById(R.id.item_layout);
			holder.mainLayout.setTag(holder);
			
			holder.mTextView = (TextView) convertView.findViewById(R.id.item_name);
			holder.mDescription = (TextView) convertView.findViewById(R.id.item_desc);
			
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				JSONObject info = dataArray.getJSONObject(position);
				holder.mTextView.setText(info.optString(titleKeyName));
				holder.mDescription.setText(info.optString(contKeyName));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (dataFormat == DATA_FORMAT.DF_ARRAY) {
			holder.mTextView.setText(titleList[position]);
			holder.mDescription.setText(contList[position]);
		}
		
		// The reset branch matters because a recycled view may still carry the highlight colour of
		// the row it showed before. For example, with ALL, flagged row 3 gets both views coloured;
		// after removeAction(3), the next bind sets both back to black.
		if (colorTrace != null && colorTrace.length > 0 && colorTrace[position] == 1) {
			switch(color_change) {
			case TITLE:
				holder.mTextView.setTextColor(clicked_color);
				break;
			case CONTENT:
				holder.mDescription.setTextColor(clicked_color);
				break;
			case ALL:
				holder.mDescription.setTextColor(clicked_color);
				holder.mTextView.setTextColor(clicked_color);
				break;
			}
		} else if (colorTrace != null && colorTrace.length > 0) {
			switch(color_change) {
			case TITLE:
				holder.mTextView.setTextColor(Color.BLACK);
				break;
			case CONTENT:
				holder.mDescription.setTextColor(Color.BLACK);
				break;
			case ALL:
				holder.mDescription.setTextColor(Color.BLACK);
				holder.mTextView.setTextColor(Color.BLACK);
				break;
			}
		}
		
		return convertView;
	}
	
	private static class ViewHolder{
		TextView mTextView;
		TextView mDescription;
		ViewGroup mainLayout;
	}

}
