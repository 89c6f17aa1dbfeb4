/*
 * Shows a brand list for finding vehicles to buy. initData merges the brand groups stored under
 * BUY_MATCH_BRAND in BuyVehicleManager.existingList into one array and gives it to a BrandAdapter
 * and the SideBar. Tapping a brand sends a SEARCH_V_AS_BRAND request with that brand's bid. On
 * success the screen either shows a no-cars hint or opens BuyVehicleListActivity on that result. A
 * RESULT_CODE_FINISH that comes back from that list is passed on to this screen's caller.
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.AlertManager.HintType;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;
import com.selsaza.vehiclex.general.GPStepData;
import com.selsaza.vehiclex.view.BrandAdapter;
import com.selsaza.vehiclex.view.SideBar;

import org.json.JSONArray;

public class BuyMatchBrandActivity extends StepActivity {
	private JSONArray array;
	private TextView mBtnReturn;
	private ListView mListView;
	private SideBar mSideBar;
	private BrandAdapter mAdapter;
	/**
	 * Created in createContent on the thread that runs it; initData posts the adapter setup
	 * through it.
	 */
	private Handler mHandler;

	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = BuyStepData.BUY_MATCH_BRAND;
		setStepActivity(this);
		setContentView(R.layout.sence_sale_match_brand);
		mHandler = new Handler();
	}

	@Override
	protected void setListener() {
		mBtnReturn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The bid comes from the adapter's own data set at the tapped position, not from
				// the array field.
				final String bid = mAdapter.getJsonDataSet()[position].optString("bid");
				// The listener is set before fetchList is called. An empty SEARCH_V_AS_BRAND
				// result shows a hint and stays on this screen; otherwise the list screen is
				// started for a result.
				DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						if (BuyVehicleManager.getInstance().existingList.optJSONArray(BuyStepData.SEARCH_V_AS_BRAND)
								.length() == 0) {
							AlertManager.getInstance().showHint(BuyMatchBrandActivity.this, HintType.HT_FAILED,
									getResources().getString(R.string.no_find_cars));
						} else {
							Intent intent = new Intent(BuyMatchBrandActivity.this, BuyVehicleListActivity.class);
							intent.putExtra(BuyVehicleListActivity.DATA_STEP, BuyStepData.SEARCH_V_AS_BRAND);
							startActivityForResult(intent, STEP_REQUEST_CODE);
						}

					}
				});
				Bundle info = new Bundle();
				info.putString("bid", bid);
				BuyVehicleManager.getInstance().putActivity(BuyStepData.BUY_MATCH_BRAND, BuyMatchBrandActivity.this);
				BuyVehicleManager.getInstance().fetchList(BuyStepData.SEARCH_V_AS_BRAND, info, null);
			}
		});

	}

	protected void findViews() {
		mBtnReturn = (TextView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.list);
		mSideBar = (SideBar) findViewById(R.id.sideBar);
	}

	protected void initData() {
		// Each entry of the stored result is itself an array, and the loops join them in order, so
		// [[A, B], [C]] becomes [A, B, C].
		array = new JSONArray();
		JSONArray mArray = new JSONArray();
		JSONArray resultArray = BuyVehicleManager.getInstance().existingList
				.optJSONArray(BuyStepData.BUY_MATCH_BRAND);
		for (int i = 0; i < resultArray.length(); i++) {
			mArray = resultArray.optJSONArray(i);
			for (int j = 0; j < mArray.length(); j++) {
				array.put(mArray.optJSONObject(j));
			}
		}
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				mAdapter = new BrandAdapter(BuyMatchBrandActivity.this, array);
				mListView.setAdapter(mAdapter);
				mSideBar.setListView(mListView);
				mSideBar.setAdapter(mAdapter);
				mSideBar.setVisibility(View.VISIBLE);
			}
		};
		// The adapter, list and SideBar are wired in a later message on mHandler's thread, not
		// inside initData itself.
		mHandler.post(runnable);
	}

	protected void free() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CODE_FINISH is handled. The same code and data go back to this screen's
		// caller and this screen finishes, so a finish from the vehicle list also closes this
		// screen. Any other code leaves it open.
		switch (resultCode) {
		case GPStepData.RESULT_CODE_FINISH:
			setResult(GPStepData.RESULT_CODE_FINISH, data);
			finish();
			break;

		default:
			break;
		}

	}
}
