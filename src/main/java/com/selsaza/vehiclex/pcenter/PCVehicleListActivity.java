/*
 * Shows a vehicle list taken from PerCenterManager.existingList, using the key passed in the
 * DATA_STEP extra, and opens BuyVehicleSummaryActivity with the tapped row's "vid" and "did". No
 * request is made here; the list must already be in existingList.
 */
package com.selsaza.vehiclex.pcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.buy.BuyVehicleSummaryActivity;
import com.selsaza.vehiclex.buy.CarSourceAdapter;

import org.json.JSONArray;

public class PCVehicleListActivity extends StepActivity {
	private PullToRefreshListView mListview;
	private CarSourceAdapter mAdapter;
	private JSONArray arr;
	
	private String data_step;
	
	/**
	 * Intent extra key; its value names the existingList entry whose JSON array is shown.
	 */
	public static final String DATA_STEP = "data_step";
	@Override
	public void createContent() {
		this.dataSource = PerCenterManager.getInstance();
		this.stepName = PerCenterStepData.HOME;
		this.setStepActivity(this);
		setContentView(R.layout.sence_buy_search_list);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent=new Intent(PCVehicleListActivity.this,BuyVehicleSummaryActivity.class);
				// The pull-to-refresh list puts its header at position 0, so the tapped row's data
				// sits at position-1; the first vehicle row is position 1, which reads index 0.
				intent.putExtra("vid", PerCenterManager.getInstance().existingList.optJSONArray(data_step).optJSONObject(position-1).optString("vid"));
				intent.putExtra("did", PerCenterManager.getInstance().existingList.optJSONArray(data_step).optJSONObject(position-1).optString("did"));
				startActivity(intent);
			}
		});
	}

	@Override
	protected void findViews() {
		mListview=(PullToRefreshListView)this.findViewById(R.id.mlistview);
	}

	@Override
	protected void initData() {
		// If no array exists under this key, optJSONArray yields null, and that is what the
		// adapter receives.
		data_step=this.getIntent().getStringExtra(DATA_STEP);
		mAdapter=new CarSourceAdapter(PCVehicleListActivity.this);
		mListview.setAdapter(mAdapter);
		arr=PerCenterManager.getInstance().existingList.optJSONArray(data_step);
		mAdapter.fetchData( PerCenterManager.getInstance().existingList.optJSONArray(data_step));
		
	}

	@Override
	protected void free() {

	}

}
