/*
 * Lets the user pick a vehicle brand and then one of its models, using lists held in the shared
 * SalesVehicle instance. initData flattens the brand groups into one list. Picking a brand stores
 * its bid and brand_chs on the vehicle and fetches that brand's models; on success the same
 * ListView switches to a model adapter. Whether mModelAdapter is null decides which level the list
 * and the back button serve. Picking a model either returns mid and model_chs to the caller, or
 * stores them, fetches trims and opens SalesMatchTrimActivity, whose finish result is passed back
 * up.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.general.GPStepData;
import com.selsaza.vehiclex.view.BrandAdapter;
import com.selsaza.vehiclex.view.MatchKindAdapter;
import com.selsaza.vehiclex.view.SideBar;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选品牌，再选车系：带 return_mid 时返回 mid 和 model_chs，否则进入车型列表，车型选定后（4094）一并返回
 */
public class SalesMatchBrandActivity extends StepActivity {
	private TextView mBtnReturn;
	private TextView mTxtTitle;
	private ListView mListView;
	private SideBar mSideBar;
	private BrandAdapter mAdapter;
	/**
	 * Null while the list shows brands and non-null while it shows one brand's models; both
	 * listeners branch on it.
	 */
	private MatchKindAdapter mModelAdapter;
	/**
	 * Read once in initData from the return_mid extra. When true, picking a model ends here with
	 * that model as the result and skips the trim step.
	 */
	private boolean return_mid;

	@Override
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		stepName = SalesStepData.SALES_MATCH_BRAND;
		setStepActivity(this);
		setContentView(R.layout.sence_sale_match_brand);
	}

	@Override
	protected void setListener() {
		mBtnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At brand level, back leaves the screen. At model level it drops the model
				// adapter and restores the brand list, title and side bar instead of finishing.
				if (mModelAdapter == null) {
					finish();
				} else { // 从车系回到品牌
					mModelAdapter = null;
					mTxtTitle.setText(R.string.brand);
					mListView.setAdapter(mAdapter);
					mSideBar.setVisibility(View.VISIBLE);
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (mModelAdapter == null) {
					// The position indexes the adapter's own data set, so it matches the row the
					// list shows.
					pickBrand(mAdapter.getJsonDataSet()[position]);
				} else {
					pickModel(mModelAdapter.getJsonDataSet().optJSONObject(position));
				}
			}
		});
	}

	private void pickBrand(final JSONObject brand) {
		// The vehicle is created on the first brand pick. pickModel calls getVehicle without this
		// check, relying on a brand always being picked first.
		if (SalesVehicle.getInstance().getVehicle() == null) {
			SalesVehicle.getInstance().initVehicle();
		}
		SalesVehicle.getInstance().getVehicle().setBid(brand.optString("bid"));
		SalesVehicle.getInstance().getVehicle().setBrand_chs(brand.optString("brand_chs"));
		// The listener is set before fetchList so the answer rebuilds the list from existingList
		// under SALES_MATCH_MODEL. The brand is final so the callback can use its name as the
		// title.
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				mModelAdapter = new MatchKindAdapter(SalesMatchBrandActivity.this, SalesVehicle.getInstance().existingList
						.optJSONArray(SalesStepData.SALES_MATCH_MODEL), "model_chs", "class_chs");
				mTxtTitle.setText(brand.optString("brand_chs"));
				mListView.setAdapter(mModelAdapter);
				mSideBar.setVisibility(View.GONE);
			}
		});
		// Each fetch in both pick paths is preceded by registering this screen with SalesVehicle
		// under the brand step.
		SalesVehicle.getInstance().putActivity(SalesStepData.SALES_MATCH_BRAND, this);
		SalesVehicle.getInstance().fetchList(SalesStepData.SALES_MATCH_MODEL, null, null);
	}

	private void pickModel(JSONObject model) {
		// In this mode the shared vehicle is left untouched and no request is made.
		if (return_mid) {
			Intent data = new Intent();
			data.putExtra("mid", model.optString("mid"));
			data.putExtra("model_chs", model.optString("model_chs"));
			setResult(RESULT_OK, data);
			finish();
			return;
		}
		SalesVehicle.getInstance().getVehicle().setMid(model.optString("mid"));
		SalesVehicle.getInstance().getVehicle().setModel_chs(model.optString("model_chs"));
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			@Override
			public void onSuccess() {
				// Request code 0 is not checked in onActivityResult; only the result code matters
				// there.
				startActivityForResult(new Intent(SalesMatchBrandActivity.this, SalesMatchTrimActivity.class), 0);
			}
		});
		SalesVehicle.getInstance().putActivity(SalesStepData.SALES_MATCH_BRAND, this);
		SalesVehicle.getInstance().fetchList(SalesStepData.SALES_MATCH_TRIM, null, null);
	}

	@Override
	protected void findViews() {
		mBtnReturn = (TextView) findViewById(R.id.back);
		mTxtTitle = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.list);
		mSideBar = (SideBar) findViewById(R.id.sideBar);
	}

	@Override
	protected void initData() {
		return_mid = getIntent().getBooleanExtra("return_mid", false);
		JSONArray array = new JSONArray();
		// The stored brand list is an array of groups, each an array of brand objects. The loops
		// flatten it in order, so [[A1,A2],[B1]] becomes [A1,A2,B1].
		JSONArray resultArray = SalesVehicle.getInstance().existingList.optJSONArray(SalesStepData.SALES_MATCH_BRAND);
		for (int i = 0; i < resultArray.length(); i++) {
			for (int j = 0; j < resultArray.optJSONArray(i).length(); j++) {
				array.put(resultArray.optJSONArray(i).optJSONObject(j));
			}
		}
		mAdapter = new BrandAdapter(this, array);
		mListView.setAdapter(mAdapter);
		// The side bar gets both the list and the adapter so it can jump the list to a letter's
		// section.
		mSideBar.setListView(mListView);
		mSideBar.setAdapter(mAdapter);
		mSideBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void free() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_CODE_FINISH is passed on, with the trim screen's data, and it closes this
		// screen too. Any other result leaves this screen on its model list.
		if (resultCode == GPStepData.RESULT_CODE_FINISH) {
			setResult(GPStepData.RESULT_CODE_FINISH, data);
			finish();
		}
	}
}
