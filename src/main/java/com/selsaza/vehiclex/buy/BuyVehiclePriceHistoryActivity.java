/*
 * A screen listing the price history of one vehicle. It reads vid from the intent and requests the
 * "v_price_history" step through BuyVehicleManager. On success it takes the array stored in
 * existingList under that key. An empty array shows a "no more data" failure hint and no adapter
 * is set. Otherwise an inner BaseAdapter renders one row per entry, using a ViewHolder cached in
 * each recycled view's tag.
 */
package com.selsaza.vehiclex.buy;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class BuyVehiclePriceHistoryActivity extends StepActivity {

	private String vid;
	private PullToRefreshListView mListview;
	private PriceHistoryAcapter mAdapter;
	/**
	 * Null until onSuccess stores the reply; the adapter reads rows straight from this array.
	 */
	private JSONArray data;
	/**
	 * Also the bundle key read by the manager's v_price_history branch.
	 */
	public static final String VID = "vid";
	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = "v_price_history";
		setStepActivity(this);
		setContentView(R.layout.sence_buy_search_list);
	}
	
	/**
	 * Sets the title text here as well as the back button, because this screen reuses the generic
	 * search-list layout.
	 */
	@Override
	protected void setListener() {
		View backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View s) {
				BuyVehiclePriceHistoryActivity.this.finish();
			}
		});
		((TextView) findViewById(R.id.title)).setText(getResources().getString(R.string.price_list));
		
	}
	
	@Override
	protected void findViews() {
		mListview = (PullToRefreshListView) findViewById(R.id.mlistview);
		
	}
	
	@Override
	protected void initData() {
		vid = getIntent().getStringExtra(VID);
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				data = BuyVehicleManager.getInstance().existingList.optJSONArray("v_price_history");
				// With zero entries no adapter is attached, so the list stays blank under the
				// hint.
				if (data.length()==0) {
					AlertManager.getInstance().showHint(BuyVehiclePriceHistoryActivity.this, AlertManager.HintType.HT_FAILED, getResources().getString(R.string.no_more_data));
				}else {
					fetchdata();
				}
			}
		});
		
		Bundle bundle = new Bundle();
		bundle.putString(VID, vid);
		BuyVehicleManager.getInstance().putActivity("v_price_history", this);
		BuyVehicleManager.getInstance().fetchList("v_price_history", bundle, null);
		
	}
	
	@Override
	protected void free() {
	}
	
	/**
	 * Builds a fresh adapter over the current data array each time it is called.
	 */
	private void fetchdata() {
		mAdapter = new PriceHistoryAcapter();
		mListview.setAdapter(mAdapter);
		
	}
	
	class PriceHistoryAcapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data.length();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the JSON row; callers needing the row must read data
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			JSONObject fullData = data.optJSONObject(position);
			ViewHolder holder = null;
			// A new row is inflated only when no recycled view is offered; otherwise the holder is
			// taken from the recycled view's tag.
			if (convertView == null) {
				convertView = View.inflate(BuyVehiclePriceHistoryActivity.this, R.layout.item_price_history, null);
				holder = new ViewHolder();
				holder.mIcon = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.mSouce = (TextView) convertView.findViewById(R.id.p_source);
				holder.mPrice = (TextView) convertView.findViewById(R.id.p_price);
				holder.mTime = (TextView) convertView.findViewById(R.id.p_time);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// An oid of "57" shows the personal label. An oid of "0", or a missing oid that
			// optString turns into "", shows the dealer label.
			if (!fullData.optString("oid").equals("0") && !fullData.optString("oid").equals("")) {
				holder.mSouce.setText(getResources().getString(R.string._personal));
			}else {
				holder.mSouce.setText(getResources().getString(R.string._dealer));
			}
			holder.mPrice.setText(fullData.optString("price")+"元");
			// Keeps the first ten characters of time; a value shorter than ten makes subSequence
			// throw.
			holder.mTime.setText(fullData.optString("time").subSequence(0, 10));
			return convertView;
		}
	
	}
	
	/**
	 * Holds the row's views so getView can skip findViewById on recycled rows.
	 */
	static class ViewHolder{
		ImageView mIcon;
		TextView mSouce;
		TextView mPrice;
		TextView mTime;
		
	}
	

}
