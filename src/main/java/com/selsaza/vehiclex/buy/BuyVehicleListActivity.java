/*
 * Lists vehicles from whichever result array in existingList the DATA_STEP extra names, such as
 * BUY_MODEL_KEY_SEARCH from the main screen's keyword search or SEARCH_V_AS_BRAND from the brand
 * screen. Tapping a row opens BuyVehicleSummaryActivity with that vehicle's vid and did.
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;

public class BuyVehicleListActivity extends StepActivity {
	private PullToRefreshListView mListview;
	private CarSourceAdapter mAdapter;
	/**
	 * Read from the intent in initData. The click handler reads the same array again, so the rows
	 * shown and the rows clicked both come from this one key.
	 */
	private String data_step;
	public static final String DATA_STEP = "data_step";

	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = BuyStepData.HOME;
		setStepActivity(this);
		setContentView(R.layout.sence_buy_search_list);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mListview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position includes the pull-to-refresh header row
				Intent intent = new Intent(BuyVehicleListActivity.this, BuyVehicleSummaryActivity.class);
				// With the header at position 0, tapping position 3 reads element 2 of the array.
				intent.putExtra("vid",
						BuyVehicleManager.getInstance().existingList.optJSONArray(data_step).optJSONObject(position - 1)
								.optString("vid"));
				intent.putExtra("did",
						BuyVehicleManager.getInstance().existingList.optJSONArray(data_step).optJSONObject(position - 1)
								.optString("did"));
				startActivity(intent);

			}
		});
	}

	protected void findViews() {
		mListview = (PullToRefreshListView) findViewById(R.id.mlistview);
	}

	protected void initData() {
		data_step = getIntent().getStringExtra(DATA_STEP);
		mAdapter = new CarSourceAdapter(this);
		mListview.setAdapter(mAdapter);
		// The array is looked up once here and handed to the adapter, which is not refreshed again
		// on this screen.
		mAdapter.fetchData(BuyVehicleManager.getInstance().existingList.optJSONArray(data_step));

	}

	@Override
	protected void free() {

	}
}
