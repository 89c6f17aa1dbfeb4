/*
 * Shows a list of questions from a JSON array, one object per row. Each row shows the subject, a
 * follower count, a refresh time formatted by CommonTool, the owner, a shortened answer and a
 * solved or unresolved marker. The only constructor takes a JSON array and leaves the format at
 * JSON, so the count is the array length and each item is the object at that position. Fields are
 * read with getString, so a missing key throws JSONException; the exception is printed, and the
 * rest of the row keeps whatever it showed before.
 */
package com.selsaza.vehiclex.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Question1Adapter extends BaseListAdapter {

	private String titleKeyName;
	private String contKeyName;
	private String[] titleList, contList;
	
	public static enum DATA_FORMAT {DF_ARRAY, DF_JSON}
	
	private DATA_FORMAT dataFormat = DATA_FORMAT.DF_JSON;
	
	public Question1Adapter(Activity context, JSONArray list) {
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
			// A new row is inflated only when no recycled view is offered; otherwise the holder
			// stored in the tag is reused.
			convertView = View.inflate(context, R.layout.list_item22, null);
				
			holder=new ViewHolder();
			holder.mainLayout = (ViewGroup)convertView.findViewById(R.id.layout_main);
			holder.mainLayout.setTag(holder);
			
			holder.mTQuestion = (TextView) convertView.findViewById(R.id.text_cont);
			holder.mTView = (TextView) convertView.findViewById(R.id.text_amount);
			holder.mTFavor = (TextView) convertView.findViewById(R.id.text_favor);
			holder.mRepleyFlag = (ImageView) convertView.findViewById(R.id.img_repley_flag);
			holder.mAnswer = (TextView) convertView.findViewById(R.id.text_answer);
			holder.mName = (TextView) convertView.findViewById(R.id.text_name);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		if (dataFormat == DATA_FORMAT.DF_JSON) {
			try {
				JSONObject info = dataArray.getJSONObject(position);
				holder.mTQuestion.setText(info.getString("subject"));
				// Puts a fixed label in front of the "view" value.
				holder.mTView.setText("关注:" + info.getString("view"));
				holder.mTFavor.setText(CommonTool.getRefreshTime(info.getString("time")));
				holder.mName.setText(info.getString("owner"));
				
				// The placeholder text is shown when the "answer" key is absent or empty, or when
				// it holds the literal text null.
				if (!info.has("answer") || info.getString("answer").length() == 0
						|| info.getString("answer").equals("null")) {
					holder.mAnswer.setText("暂无回答");
				} else {
					holder.mAnswer.setVisibility(View.VISIBLE);
					// Answers longer than 40 characters are cut to the first 40 and followed by
					// "..."; for example, a 55-character answer becomes 43 characters on screen.
					if (info.getString("answer").length() > 40) {
						holder.mAnswer.setText(info.getString("answer").substring(0, 40) + "...");
					} else {
						holder.mAnswer.setText(info.getString("answer"));
					}
				}
				// "reply" is read as text and parsed to an int; any count above 0 shows the solved
				// icon, and 0 or less shows the unresolved one.
				if (Integer.parseInt(info.getString("reply")) > 0) {
					holder.mRepleyFlag.setImageResource(R.drawable.synmble_solved);
				} else {
					holder.mRepleyFlag.setImageResource(R.drawable.synmble_unresolve);
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	private static class ViewHolder{
		TextView mTQuestion;
		TextView mAnswer;
		TextView mTView;
		TextView mTFavor;
		TextView mName;
		ImageView mRepleyFlag;
		ViewGroup mainLayout;
	}

}
