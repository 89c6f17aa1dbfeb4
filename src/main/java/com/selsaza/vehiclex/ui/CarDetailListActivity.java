/*
 * Shows one used car's details as a fixed list of label and value rows. The details arrive as a
 * serialized CarInfoSummaryRetData under the "info" intent extra. initView turns them into
 * CarInfoItem rows in a set order, and CarInfoListViewAdapter draws each row with a background
 * that rounds the first and last entries of the group. Without the extra, the screen shows only
 * the back button and no adapter is set on the list.
 */
package com.selsaza.vehiclex.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.bean.CarInfoSummaryRetData;
import com.selsaza.vehiclex.view.BaseArrayAdapter;

import java.util.ArrayList;
import java.util.List;

public class CarDetailListActivity extends BaseActivity{
	private ListView mList;
	private CarInfoSummaryRetData mInfo;
	private ArrayList<CarInfoItem> mCarInfo;
	private CarInfoListViewAdapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.car_detail_info_list);
		// A missing extra gives null, which initView handles; an extra of another type would throw
		// ClassCastException at this cast.
		mInfo = (CarInfoSummaryRetData)getIntent().getSerializableExtra("info");
		mCarInfo = new ArrayList<CarDetailListActivity.CarInfoItem>();
		// The adapter wraps mCarInfo itself, so the rows that initView adds later are what it
		// shows.
		mAdapter = new CarInfoListViewAdapter(this, R.layout.car_detail_info_list_item, mCarInfo);
		initView();
	}
	
	private void initView(){
		mList = (ListView)findViewById(android.R.id.list);
		TextView tvBack = (TextView)findViewById(R.id.back);
		if(mInfo!=null){
			// The back label names the car as brand followed by model, joined without a space.
			tvBack.setText(mInfo.brand_chs+mInfo.model_chs);
		}
		tvBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Returns only after the back button is wired, so that button still closes the screen when
		// no details came in.
		if(mInfo==null){
			return;
		}
		// Fifteen rows follow in this order. bindView draws whichever row is last with the bottom
		// background, so adding or removing rows needs no other change.
		CarInfoItem item = new CarInfoItem();
		item.title = getString(R.string.car_year);
		item.content = mInfo.year;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.brand);
		item.content = mInfo.brand_chs;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.model);
		item.content = mInfo.model_chs;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.trim);
		item.content = mInfo.trim_chs;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.size);
		item.content = mInfo.size;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.transmission);
		item.content = mInfo.transmission;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.property);
		item.content = mInfo.property;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.destination);
		item.content = mInfo.destination;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.body_color);
		item.content = mInfo.ecolor;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.trim_color);
		item.content = mInfo.icolor;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.equip);
		item.content = mInfo.equip;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.course_info);
		// Mileage and invoice price get a unit appended: the kilo string for mileage and 元 for
		// yuan.
		item.content = mInfo.kilometre+getString(R.string.kilo);
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.bill_price);
		item.content = mInfo.price_invoice+"元";
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.quality);
		item.content = mInfo.quality;
		mCarInfo.add(item);
		item = new CarInfoItem();
		item.title = getString(R.string.p_time);
		item.content = mInfo.time;
		mCarInfo.add(item);
		// The adapter is set only after all rows are added, so the list is drawn with the full
		// set.
		mList.setAdapter(mAdapter);
	}
	
	/**
	 * Holds the row's title and content views; createViewHolder builds it and bindView reads it
	 * back through getViewHolder.
	 */
	private static class ViewHolder{
		TextView title;
		TextView content;
	}
	
	private class CarInfoListViewAdapter extends BaseArrayAdapter<CarInfoItem>{

		public CarInfoListViewAdapter(Context context, int viewRes, List<CarInfoItem> array) {
			super(context, viewRes, array);
		}
		
		@Override
		public Object createViewHolder(View view, CarInfoItem data) {
			ViewHolder holder = new ViewHolder();
			holder.title = (TextView)view.findViewById(R.id.title);
			holder.content = (TextView)view.findViewById(R.id.content);
			return holder;
		}

		@Override
		public void bindView(CarInfoItem data, int pos, View view) {
			ViewHolder holder = (ViewHolder)getViewHolder(view, data);
			// Picks the rounded background by position. With the 15 rows, position 0 gets the top
			// shape, 14 gets the bottom and 1 to 13 get the middle. A single row would get only
			// the top shape, because pos 0 is tested first.
			if(pos == 0){
				view.setBackgroundResource(R.drawable.circular_list_item_top);
			}else if(pos == mArray.size()-1){
				view.setBackgroundResource(R.drawable.circular_list_item_bottom);
			}else{
				view.setBackgroundResource(R.drawable.circular_list_item_middle);
			}
			holder.title.setText(data.title);
			holder.content.setText(data.content);	
		}
	}
	
	/**
	 * One row of the list: a label from string resources and the car's value for that label.
	 */
	private class CarInfoItem{
		String title;
		String content;
	}
}
