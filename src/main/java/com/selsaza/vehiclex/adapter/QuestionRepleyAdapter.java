/*
 * Shows a list of replies, one per JSON object, by putting each object's "content" string into a
 * single text view. The one constructor takes a JSON array and leaves the format at JSON, so the
 * count is the array length and each item is the object at that position.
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

public class QuestionRepleyAdapter extends BaseListAdapter {

	private String titleKeyName;
	private String contKeyName;
	private String[] titleList, contList;
	
	public static enum DATA_FORMAT {DF_ARRAY, DF_JSON}
	
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;
	
	public QuestionRepleyAdapter(Activity context, JSONArray list) {
		this.context = context;
		dataArray = list;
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
			return titleList[position];
		}
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView==null){
			// A row is inflated only for a new view; recycled views reuse the holder kept in the
			// tag.
			convertView = View.inflate(context, R.layout.list_item3, null);
				
			holder=new ViewHolder();
			holder.mainLayout = (ViewGroup)convertView.findViewById(R.id.layout_main);
			holder.mainLayout.setTag(holder);
			
			holder.mTQuestion = (TextView) convertView.findViewById(R.id.text_cont);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				JSONObject info = dataArray.getJSONObject(position);
				// If "content" is missing, getString throws and the exception is printed; the row
				// then keeps its earlier text, which for a recycled view is the text of the row it
				// showed before.
				holder.mTQuestion.setText(info.getString("content"));
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView mTQuestion;
		ViewGroup mainLayout;
	}

}
