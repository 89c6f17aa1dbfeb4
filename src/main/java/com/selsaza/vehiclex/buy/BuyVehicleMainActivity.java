/*
 * Buyer home screen: shows the car-source list, loads more pages, and starts brand, price and
 * keyword searches. initData shows CAR_SOURCE and also stores it as CAR_SOURCE_LOCAL in
 * BuyVehicleManager.existingList, and row clicks read vehicles from CAR_SOURCE_LOCAL.
 * Pull-to-refresh clears CAR_SOURCE_LOCAL and resets the page counter, while reaching the end
 * advances it. Both then go through query, which hands the fetch and both keys to
 * PullRefreshHelper. free removes both keys from the shared existingList.
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.AlertManager.HintType;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.OnRequestSuccessListener;
import com.selsaza.vehiclex.tools.PullRefreshHelper;

import org.json.JSONException;

public class BuyVehicleMainActivity extends StepActivity {
	private PullToRefreshListView mListveiw;
	private EditText mSearchInput;
	private ProgressBar iniProgressBar;
	private TextView btn_condSearch;
	private CarSourceAdapter mAdapter;
	private TextView mBlongBrand;
	private TextView mBlogPrice;
	/**
	 * Zero-based page index sent as the "page" parameter. clearLocal resets it to 0, and it rises
	 * by one each time the last item becomes visible.
	 */
	private int _c_page = 0;

	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = BuyStepData.HOME;
		setStepActivity(this);
		setContentView(R.layout.sence_buy_main);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		mListveiw.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position includes the pull-to-refresh header row
				Intent intent = new Intent(BuyVehicleMainActivity.this, BuyVehicleSummaryActivity.class);
				// Rows map to CAR_SOURCE_LOCAL, the key initData fills and query passes to
				// PullRefreshHelper.
				intent.putExtra("vid", BuyVehicleManager.getInstance().existingList
						.optJSONArray(BuyStepData.CAR_SOURCE_LOCAL).optJSONObject(position - 1).optString("vid"));
				intent.putExtra("did", BuyVehicleManager.getInstance().existingList
						.optJSONArray(BuyStepData.CAR_SOURCE_LOCAL).optJSONObject(position - 1).optString("did"));
				startActivity(intent);

			}
		});
		mListveiw.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing first means the refresh starts again from page 0 with no local list.
				clearLocal();
				query();

			}

		});

		mListveiw.setOnLastItemVisibleListener(new OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {

				// The counter goes up before the query, so the first scroll to the end asks for
				// page "1" and the next for "2".
				_c_page++;
				query();
			}
		});

		mBlongBrand.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Success opens BuyMatchBrandActivity, whose initData reads the BUY_MATCH_BRAND
				// result from existingList, so the screen is opened only after this fetch
				// succeeds.
				DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {

					@Override
					public void onSuccess() {
						Intent intent = new Intent(BuyVehicleMainActivity.this, BuyMatchBrandActivity.class);
						startActivity(intent);
					}
				});

				BuyVehicleManager.getInstance().putActivity(BuyStepData.HOME, BuyVehicleMainActivity.this);
				// The brand list is requested with no parameters.
				BuyVehicleManager.getInstance().fetchList(BuyStepData.BUY_MATCH_BRAND, null, null);
			}
		});
		mBlogPrice.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BuyVehicleMainActivity.this, VehicleSelectPriceLevelActivity.class);
				// Request code 1 marks the price-level picker's result.
				startActivityForResult(intent, 1);

			}
		});
		btn_condSearch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// A blank or whitespace-only keyword is rejected; the keyword sent is the
				// untrimmed text.
				if (mSearchInput.getText().toString().trim().length() == 0) {
					AlertManager.getInstance().showHint(BuyVehicleMainActivity.this, HintType.HT_FAILED,
							getResources().getString(R.string.input_correct_model));
				} else {
					Bundle info = new Bundle();
					info.putString("keyword", mSearchInput.getText().toString());
					DataManager.getInstance().setOnRequestSuccessListener(new OnRequestSuccessListener() {

						@Override
						public void onSuccess() {
							// An empty result keeps this screen with a hint; otherwise
							// BuyVehicleListActivity shows the array under BUY_MODEL_KEY_SEARCH.
							if (BuyVehicleManager.getInstance().existingList
									.optJSONArray(BuyStepData.BUY_MODEL_KEY_SEARCH).length() == 0) {
								AlertManager.getInstance().showHint(BuyVehicleMainActivity.this, HintType.HT_FAILED,
										getResources().getString(R.string.no_find_cars));
							} else {
								Intent intent = new Intent(BuyVehicleMainActivity.this, BuyVehicleListActivity.class);
								intent.putExtra(BuyVehicleListActivity.DATA_STEP, BuyStepData.BUY_MODEL_KEY_SEARCH);
								startActivity(intent);
							}
						}
					});
					BuyVehicleManager.getInstance().putActivity(BuyStepData.HOME, BuyVehicleMainActivity.this);
					BuyVehicleManager.getInstance().fetchList(BuyStepData.BUY_MODEL_KEY_SEARCH, info, null);

				}
			}
		});
	}

	private void clearLocal() {
		/* 清空当前车源列表，恢复到车源的列表状态 */
		BuyVehicleManager.getInstance().existingList.remove(BuyStepData.CAR_SOURCE_LOCAL);
		_c_page = 0;
	}

	protected void findViews() {
		mSearchInput = (EditText) findViewById(R.id.edit_input);
		mBlongBrand = (TextView) findViewById(R.id.btn_sbrand);
		mBlogPrice = (TextView) findViewById(R.id.btn_sprice);
		btn_condSearch = (TextView) findViewById(R.id.ibtn_serach);
		mListveiw = (PullToRefreshListView) findViewById(R.id.mlistview);
		iniProgressBar = (ProgressBar) findViewById(R.id.progressBar1);
	}

	protected void initData() {
		mAdapter = new CarSourceAdapter(this);
		mListveiw.setAdapter(mAdapter);
		mAdapter.fetchData(BuyVehicleManager.getInstance().existingList.optJSONArray(BuyStepData.CAR_SOURCE));
		// If CAR_SOURCE is missing, optJSONArray gives null, and org.json's put with a null value
		// removes CAR_SOURCE_LOCAL instead of storing it.
		try {
			/* 以 car_source为初始车源列表的副本 */
			BuyVehicleManager.getInstance().existingList.put(BuyStepData.CAR_SOURCE_LOCAL,
					BuyVehicleManager.getInstance().existingList.optJSONArray(BuyStepData.CAR_SOURCE));
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	private void query() {
		PullRefreshHelper.NetOperator operator = new PullRefreshHelper.NetOperator() {

			@Override
			public void operate() {
				Bundle info = new Bundle();
				// The page goes as text, for example "0" on the first refresh.
				info.putString("page", _c_page + "");
				// Each request registers this screen again under HOME before fetching CAR_SOURCE.
				BuyVehicleManager.getInstance().putActivity(BuyStepData.HOME, BuyVehicleMainActivity.this);
				BuyVehicleManager.getInstance().fetchList(BuyStepData.CAR_SOURCE, info, null);
			}
		};
		// query fetches nothing itself. It gives PullRefreshHelper.doQrery the list view, the
		// fetched key CAR_SOURCE, the local key CAR_SOURCE_LOCAL, existingList, the fetch operator
		// and the adapter.
		PullRefreshHelper.getInstance().doQrery(mListveiw, BuyStepData.CAR_SOURCE, BuyStepData.CAR_SOURCE_LOCAL,
				BuyVehicleManager.getInstance().existingList, operator, mAdapter);
	}

	protected void free() {
		// Removes both lists from the shared existingList so they do not stay behind after this
		// screen.
		BuyVehicleManager.getInstance().existingList.remove(BuyStepData.CAR_SOURCE_LOCAL);
		BuyVehicleManager.getInstance().existingList.remove(BuyStepData.CAR_SOURCE);
	}
}
