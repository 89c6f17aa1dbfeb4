/*
 * Shows a list of choices passed in by the launching Intent, lets the user pick one or several,
 * and returns the items, their per-item selected flags and the last clicked value as the activity
 * result. findViews reads the extras and binds ItemAdapter, and setListener wires the clicks. The
 * adapter and the click handler share the items and status arrays, so both must be present and
 * equally long. In single mode the continue button is hidden and the first click finishes the
 * screen; in multiple mode clicks toggle flags until continue is pressed.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;

public class EnterBaseInfoSelectActivity extends StepActivity{

	public static final String ITEMS = "items";
	public static final String STATUS = "status";
	public static final String REQUEST_CODE = "request_code";
	public static final String SELECTED_STYLE = "style";
	public static final String TITLE = "title";
	public static final String SELECTED_VALUE = "selected_value";
	
	public static final int SELECTED_STYLE_SINGLE = 0;
	public static final int SELECTED_STYLE_MULTIPLE = 1;
	
	/**
	 * Status is kept as the strings "true"/"false", not booleans, so the array can travel as a
	 * CharSequence[] extra.
	 */
	public static final String STATUS_SELECTED = "true";
	public static final String STATUS_UN_SELECTED = "false";
	
	private CharSequence[] items;
	private CharSequence[] status;
	private int requestCode;
	private int selected_style = SELECTED_STYLE_SINGLE;
	private ListView listView;
	private TextView btn_continue;
	private TextView title;
	private String title_str;
	
	/**
	 * Holds the last clicked item, even if that click deselected it in multiple mode.
	 */
	public String selected_value="";
	
	private ItemAdapter mAdapter;

	@Override
	public void createContent() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		setContentView(R.layout.activity_et_indecate);	
		items = getIntent().getCharSequenceArrayExtra(ITEMS);
		status = getIntent().getCharSequenceArrayExtra(STATUS);
		selected_style = getIntent().getIntExtra(SELECTED_STYLE, SELECTED_STYLE_SINGLE);
		// Used later as the result code in setResult, so the caller receives it as resultCode, not
		// requestCode.
		requestCode = getIntent().getIntExtra(REQUEST_CODE, 0);
		title_str = getIntent().getStringExtra(TITLE);
		// An absent or empty title falls back to the app name.
		if(title_str == null || title_str.length()==0){
			title_str = getResources().getString(R.string.app_name);
		}
		title = (TextView) findViewById(R.id.title);
		title.setText(title_str);
		listView = (ListView) findViewById(R.id.item_list);
		btn_continue = (TextView) findViewById(R.id.btn_continue);
		// Single mode needs no confirm button because a click finishes the screen.
		if(selected_style==SELECTED_STYLE_SINGLE){
			btn_continue.setVisibility(View.GONE);
		}
		mAdapter = new ItemAdapter();
		listView.setAdapter(mAdapter);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		btn_continue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishOpr();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ViewHolder holder = (ViewHolder) view.getTag();
				// Flips the flag in place, so the adapter shows the new state on the next redraw;
				// e.g. "false" becomes "true".
				selected_value = (String) items[position];
				status[position] = status[position].equals(STATUS_SELECTED) ? STATUS_UN_SELECTED : STATUS_SELECTED;
				if(status[position].equals(STATUS_SELECTED)){
					holder.mCheckBox.setVisibility(View.VISIBLE);
				}else{
					holder.mCheckBox.setVisibility(View.INVISIBLE);
				}
				// single selection: keep only the clicked item selected and return at once
				if(selected_style == SELECTED_STYLE_SINGLE){
					for (int i = 0; i < status.length; i++) {
						if(i == position){
							status[i] = STATUS_SELECTED;
						}else{
							status[i] = STATUS_UN_SELECTED;
						}
					}
					finishOpr();
				}
			}
		});
	}
	
	private void finishOpr(){
		Intent intent = new Intent();
		// The whole status array is returned so the caller can read every item's flag, not just
		// selected_value.
		intent.putExtra(ITEMS, items);
		intent.putExtra(STATUS, status);
		intent.putExtra(SELECTED_VALUE, selected_value);
		setResult(requestCode, intent);
		finish();
	}

	@Override
	protected void free() {
	}
	
	class ItemAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Requires the ITEMS extra; status must have at least as many entries, since getView
			// indexes it by the same position.
			return items.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null){
				holder = new ViewHolder();
				convertView = View.inflate(EnterBaseInfoSelectActivity.this, R.layout.item_mulselected , null);
				holder.mLayout = (RelativeLayout) convertView.findViewById(R.id.item_layout);
				holder.mLayout.setTag(holder);
				holder.mTextView = (TextView) convertView.findViewById(R.id.item_name);
				holder.mCheckBox = (ImageView) convertView.findViewById(R.id.item_status);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Rows get top/middle/bottom backgrounds only with two or more items; e.g. with 3
			// items, position 0 is top, 1 is middle, 2 is bottom. A single row keeps the layout's
			// own background.
			if(items.length > 1){
				if(position ==0){
					holder.mLayout.setBackgroundResource(R.drawable.png_d_item_top);
				}else if(position == items.length -1){
					holder.mLayout.setBackgroundResource(R.drawable.png_d_item_bot);
				}else{
					holder.mLayout.setBackgroundResource(R.drawable.png_d_item_mid);
				}
			}
			holder.mTextView.setText(items[position]);
			// The check mark is set on every bind because recycled rows keep the previous row's
			// visibility.
			if(status[position].equals(STATUS_SELECTED)){
				holder.mCheckBox.setVisibility(View.VISIBLE);
			}else{
				holder.mCheckBox.setVisibility(View.INVISIBLE);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Caches a row's views so recycled rows skip repeated findViewById lookups.
	 */
	private static class ViewHolder{
		RelativeLayout mLayout;
		TextView mTextView;
		ImageView mCheckBox;
	}

}
