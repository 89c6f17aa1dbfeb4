/*
 * Two-level list adapter over a JSONArray in which each element is a group, and each group is a
 * JSONArray of JSONObject children. A group header shows the groupKey field of the group's first
 * child. A child row shows its titleKey field as the name and its itemKeys fields, joined by
 * single spaces, as the description. Every view is inflated anew on each call, and convertView is
 * not reused.
 */
package com.selsaza.vehiclex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.selsaza.vehiclex.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpandableListAdp extends BaseExpandableListAdapter {

	private Context context;
	private JSONArray dataArray;

	private String groupKey;
	private String titleKey;
	/**
	 * Fields joined, in this order, to form each child's description.
	 */
	private String[] itemKeys;

	@Override
	public int getGroupCount() {
		return dataArray.length();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		try {
			// A group entry that is not a JSONArray yields 0 children instead of an exception.
			count = dataArray.getJSONArray(groupPosition).length();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return count;
	}

	@Override
	public Object getGroup(int groupPosition) {
		JSONArray array = null;
		try {
			array = dataArray.getJSONArray(groupPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		JSONObject obj = null;
		try {
			obj = dataArray.getJSONArray(groupPosition).getJSONObject(
					childPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return obj;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are unique only within a group; hasStableIds reports false.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		View root = android.view.View.inflate(context, R.layout.item_text_shower1, null);
		TextView mTextView = (TextView) root.findViewById(R.id.mtxt);
		try {
			// The header text comes from child 0, so for an empty group the exception is caught
			// and the text stays as inflated.
			mTextView.setText(dataArray.getJSONArray(groupPosition)
					.getJSONObject(0).getString(groupKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		View root = android.view.View.inflate(context,
				R.layout.item_next_item3, null);
		
		TextView mTextView = (TextView) root.findViewById(R.id.item_name);
		TextView mDescription = (TextView) root.findViewById(R.id.item_cont);
		
		StringBuilder builderItemName = new StringBuilder();
		// For example, itemKeys {"brand","model"} with child {"brand":"A","model":"B"} gives "A
		// B". A missing key adds no text, but its separator is still written, so a missing "brand"
		// gives " B".
		for (int i = 0; i < itemKeys.length; ++i) {
			try {
				builderItemName.append(dataArray.getJSONArray(groupPosition)
						.getJSONObject(childPosition).getString(itemKeys[i]));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (i < itemKeys.length - 1) {
				//需要有间隔
				builderItemName.append(" ");
			}
		}
		mDescription.setText(builderItemName);
		try {
			mTextView.setText(dataArray.getJSONArray(groupPosition)
					.getJSONObject(childPosition).getString(titleKey));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public ExpandableListAdp(Context c, JSONArray array, String groupKey,
			String titleKey, String[] itemKeys) {
		context = c;
		dataArray = array;
		this.groupKey = groupKey;
		this.titleKey = titleKey;
		this.itemKeys = itemKeys;
	}

}
