/*
 * Shows a fixed list of eight price bands for the car-buying flow and, when one is tapped, fetches
 * matching cars and opens the result list. initPrice fills the parallel lower and upper bound
 * arrays. The adapter turns each row index into a label, and the click handler turns the same
 * index into request bounds scaled by P. The success listener is registered with DataManager
 * before fetchList starts. On success it either shows a no-cars hint or starts
 * BuyVehicleListActivity with the step key "search_v_as_price".
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

public class VehicleSelectPriceLevelActivity extends StepActivity {

	/**
	 * Scales the band units (ten thousands, matching the 万 labels) to the values sent in the
	 * request; for example, band 1 sends lower "30000" and upper "80000".
	 */
	private static final int P = 10000;
	private ListView mListview;
	private PriceLevelAdapter mAdapter;
	
	/**
	 * Parallel to upper, so index i of both arrays describes list row i. Both must keep the same
	 * length because getCount reads lower.length while getView checks upper.length.
	 */
	int[] lower = new int[8];//车价最低级别
	int[] upper = new int[8];//车价最高级别
	
	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = "car_source_select_price";

		setStepActivity(this);
		setContentView(R.layout.sence_buy_price_level);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Uses mListview, so findViews must already have assigned it before this runs.
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						// An empty result array means nothing matched, so a failure hint is shown
						// and no list page is opened.
						if(BuyVehicleManager.getInstance().existingList.optJSONArray("search_v_as_price").length() == 0)
						{
							AlertManager.getInstance().showHint(VehicleSelectPriceLevelActivity.this,
									AlertManager.HintType.HT_FAILED, getResources().getString(R.string.no_find_cars));
						}
						else
						{
							Intent intent = new Intent(VehicleSelectPriceLevelActivity.this, BuyVehicleListActivity.class);
							intent.putExtra("data_step", "search_v_as_price");
							startActivity(intent);
						}
					}
				});
				Bundle info = new Bundle();
				// The bounds are sent as decimal strings; for example, row 7 sends upper
				// 2000*10000 = "20000000" and lower 80*10000 = "800000".
				info.putString("upper", (upper[position]*P) + "");
				info.putString("lower", (lower[position]*P) + "");
				// Registers this activity under the key "home" with the manager before the fetch
				// starts.
				BuyVehicleManager.getInstance().putActivity("home", VehicleSelectPriceLevelActivity.this);
				BuyVehicleManager.getInstance().fetchList("search_v_as_price", info, null);
			}
			
		});
	}

	@Override
	protected void findViews() {
		mListview = (ListView) findViewById(R.id.mlistview);
	}

	@Override
	protected void initData() {
		initPrice();
		mAdapter = new PriceLevelAdapter();
		mListview.setAdapter(mAdapter);
	}

	@Override
	protected void free() {

	}

	/**
	 * Neighbouring bands share endpoints, since each upper[i] equals lower[i+1]. The last upper is
	 * a large cap rather than an open end.
	 */
	public void initPrice(){
		lower[0] = 0;
		lower[1] = 3;
		lower[2] = 8;
		lower[3] = 12;
		lower[4] = 18;
		lower[5] = 30;
		lower[6] = 50;
		lower[7] = 80;
		
		upper[0] = 3;
		upper[1] = 8;
		upper[2] = 12;
		upper[3] = 18;
		upper[4] = 30;
		upper[5] = 50;
		upper[6] = 80;
		upper[7] = 2000;
	}
	
	
    /**
     * 
     * 功能描述：购车流程-车价
     * ListView 的适配器 
     */	
    class PriceLevelAdapter extends BaseAdapter
    {   
        @Override
        public int getCount() {
            return lower.length;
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
            View view;
            ViewHolder holder;

            // A recycled row reuses the holder stored in its tag; only a new row is inflated and
            // given a fresh holder.
            if (convertView == null)
            {
                view = View.inflate(VehicleSelectPriceLevelActivity.this, R.layout.item_price_level, null);
                holder = new ViewHolder();
                holder.mainLayout = (RelativeLayout)view.findViewById(R.id.item_layout);
                holder.mTextView = (TextView)view.findViewById(R.id.txt_price);
                view.setTag(holder);
            }
            else
            {
                view = convertView;
                holder = (ViewHolder)view.getTag();
            }
            
            // The first and last rows get one-sided labels: row 0 reads "3万以下" from upper, and row
            // 7 reads "80万以上" from lower. Middle rows show both bounds, for example "3万-8万".
            if(position == 0)
            	holder.mTextView.setText(upper[position] + "万以下");
            else if(position == upper.length - 1)
            	 holder.mTextView.setText(lower[position] + "万以上");
            else
            	holder.mTextView.setText(lower[position] + "万-" + upper[position] + "万");
            
            return view;
        } 

    } 
    static class ViewHolder
    {
        TextView mTextView;
        RelativeLayout mainLayout;
    } 
    
}
