/*
 * Search page for car models that loads a grid of hot models on entry and searches by a typed
 * keyword or a tapped hot model. initData registers a DataManager success listener and then asks
 * CarcenterDataManager for "model_hot"; only after success is hotArray filled, the grid adapter
 * created and grid clicks wired. search follows the same pattern through BuyVehicleManager with
 * the "car_model_search" step. It shows a hint when the result array is empty and otherwise starts
 * BuyVehicleListActivity with that step key.
 */
package com.selsaza.vehiclex.carcenter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.buy.BuyVehicleListActivity;
import com.selsaza.vehiclex.buy.BuyVehicleManager;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

import org.json.JSONArray;

/**
 * 
 * 功能描述：车源搜索 页面
 */
public class CarSearchModelActivity extends StepActivity {

	private TextView mBtnSerarch;
	private EditText mModelInput;
	private GridView mGridView;

	/**
	 * Stays null until the "model_hot" fetch succeeds. The adapter reads it on every call, so the
	 * adapter is created only after this is set.
	 */
	private JSONArray hotArray;

	private HotGridAdapter mAdapter;

	@Override
	public void createContent() {
		dataSource = CarcenterDataManager.getInstance();
		stepName = "model_search";

		setStepActivity(this);
		setContentView(R.layout.sence_carcenter_search);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		mBtnSerarch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// 按车型搜索
				if (!mModelInput.getText().toString().equals("")) {
					// Reached only for non-empty text; a string of spaces still passes the check
					// and is sent as the keyword.
					search(mModelInput.getText().toString());
				}
			}

		});
	}

	@Override
	protected void findViews() {
		mBtnSerarch = (TextView) findViewById(R.id.search_btn);
		mModelInput = (EditText) findViewById(R.id.search_edit);
		mGridView = (GridView) findViewById(R.id.gridview);
	}

	@Override
	protected void initData() {

		// The listener is registered before fetchList, so the hot-model result is handled once the
		// request succeeds.
		DataManager.getInstance().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						hotArray = CarcenterDataManager.getInstance().existingList
								.optJSONArray("model_hot");
						mAdapter = new HotGridAdapter();
						mGridView.setAdapter(mAdapter);

						// Grid clicks are wired here rather than in setListener because they index
						// hotArray, which exists only after this success.
						mGridView
								.setOnItemClickListener(new AdapterView.OnItemClickListener() {
									@Override
									public void onItemClick(
											AdapterView<?> parent, View view,
											int position, long id) {
										// A tap searches with the row's "model_chs" text, the same
										// text the grid cell displays.
										search(hotArray.optJSONObject(position)
												.optString("model_chs"));
									}
								});

					}
				});
		CarcenterDataManager.getInstance().putActivity(
				"model_search", this);
		CarcenterDataManager.getInstance().fetchList(
				"model_hot", null, null);
	}

	// 车型搜索结果列表
	private void search(String keyword) {
		// Registered before the request is started, following the same order as the hot-model
		// load.
		DataManager.getInstance().setOnRequestSuccessListener(
				new DataManager.OnRequestSuccessListener() {
					@Override
					public void onSuccess() {
						if (BuyVehicleManager
								.getInstance().existingList
								.optJSONArray(
										"car_model_search")
								.length() == 0) {
							AlertManager
									.getInstance()
									.showHint(
											CarSearchModelActivity.this,
											AlertManager.HintType.HT_FAILED,
											"无匹配车型");
						} else {

							Intent intent = new Intent(
									CarSearchModelActivity.this,
									BuyVehicleListActivity.class);
							intent.putExtra("data_step",
									"car_model_search");
							startActivity(intent);
						}
					}
				});

		// The keyword is the only request parameter. This activity is registered under
		// "model_search" with BuyVehicleManager before the fetch starts.
		Bundle info = new Bundle();
		info.putString("keyword", keyword);
		BuyVehicleManager.getInstance().putActivity(
				"model_search", this);

		BuyVehicleManager.getInstance().fetchList(
				"car_model_search", info, null);
	}

	@Override
	protected void free() {

	}

    /** 
	 * 
	 * 功能描述：车源搜索 热门车系列表 GridView 的适配器 
	 */
    class HotGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Safe to read only because the adapter is built after hotArray has been assigned in
            // the success callback.
            return hotArray.length();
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
            // Builds a fresh white, centred TextView on every call and ignores convertView, so no
            // cell is recycled.
            TextView mTextView = new TextView(CarSearchModelActivity.this);
            mTextView.setTextColor(Color.WHITE);
            mTextView.setGravity(Gravity.CENTER);
            mTextView.setBackgroundResource(R.drawable.btn_img_28_pinpai_nor);

            mTextView.setText(hotArray.optJSONObject(position).optString("model_chs"));

            return mTextView;
        } 

    } 
	
	
}
