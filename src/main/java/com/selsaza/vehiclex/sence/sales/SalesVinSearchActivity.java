/*
 * Searches vehicle trims by a 17-character VIN and lets the user pick one to start a sales entry.
 * A VIN passed in the launching intent is searched at once from initData; otherwise the search
 * button validates the typed text first. vinSearch registers a success listener on the shared
 * DataManager, then asks SalesVehicle to fetch the "sales_vin_search" list, and the listener wraps
 * that result array in MatchAdapter. Tapping a row reads the same cached array by position, copies
 * its ids and names into the shared vehicle and opens SalesInfosMainActivity in VIN-match mode.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * VIN 码匹配
 */
public class SalesVinSearchActivity extends StepActivity {

	private TextView mBtnReturn;
	
	private TextView mSearch;
	
	private EditText mVinEditText;
	
	private ListView mListView;
	
	// VIN 码输入
	public static final String VIN_CODE = "vin_code";
	
	/**
	 * Only set in initData; null when the intent has no VIN_CODE extra.
	 */
	private String vinCode;
	
	@Override
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_vin_search";
		setStepActivity(this);
		setContentView(R.layout.sence_sale_vin_search);
	}

	@Override
	protected void setListener() {
		
		mBtnReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	finish();
            }
        });
		
		mSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// validateVin shows the failure hint itself, so nothing more happens here when it
            	// returns false.
            	if(validateVin()){
            		vinSearch(mVinEditText.getText().toString());
            	}
            }
        });
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 清空所有信息，并根据当前选择填充信息
            	SalesVehicle.getInstance().freeEnvi();
            	
            	// Row positions match indices in this cached array because MatchAdapter was built
            	// from the same array; optString yields an empty string for any missing key.
            	JSONObject obj = SalesVehicle.getInstance().existingList.optJSONArray("sales_vin_search").optJSONObject(position);
            	
            	SalesVehicle.getInstance().getVehicle().setBid(obj.optString("bid"));
            	SalesVehicle.getInstance().getVehicle().setBrand_chs(obj.optString("brand_chs"));
            	SalesVehicle.getInstance().getVehicle().setMid(obj.optString("mid"));
            	SalesVehicle.getInstance().getVehicle().setModel_chs(obj.optString("model_chs"));
            	SalesVehicle.getInstance().getVehicle().setTid(obj.optString("tid"));
            	SalesVehicle.getInstance().getVehicle().setTrim_chs(obj.optString("trim_chs"));
            	
            	// 跳转主界面
            	Intent intent = new Intent(SalesVinSearchActivity.this, SalesInfosMainActivity.class);
            	intent.putExtra(SalesInfosMainActivity.INPUT_MODEL, SalesInfosMainActivity.INPUT_MODEL_VINMATCH);
            	startActivity(intent);
            }
        });
		
	}
	
	private boolean validateVin(){
		boolean validate = false;
		// Counts characters only, so any 17-character text passes whatever it contains.
		if(mVinEditText.getText().toString().length()==17){
			validate = true;
		}else{
			AlertManager.getInstance().showHint(this, AlertManager.HintType.HT_FAILED ,getString(R.string.vin_length_not_ennough));
		}
		return validate;
	}

	@Override
	protected void findViews() {
		mBtnReturn = (TextView) findViewById(R.id.back);
		mSearch    = (TextView) findViewById(R.id.search_btn);
		mVinEditText = (EditText) findViewById(R.id.search_edit);
		mListView = (ListView) findViewById(R.id.list);
	}

	@Override
	protected void initData() {
		vinCode = getIntent().getStringExtra(VIN_CODE);
		
		// Searching here fills the list on entry; vinSearch returns silently for a null or
		// wrong-length VIN.
		vinSearch(vinCode);
	}

	@Override
	protected void free() {

	}
	private MatchAdapter matchAdapter;
	/**
	 * VIN 码匹配
	 */
	public void vinSearch(String vin){
		// Repeats the length rule so the initData path, which skips validateVin, also never sends
		// a VIN of the wrong length.
		if(vin==null || vin.length()!=17){
			return;
		}
		// Echoing the VIN into the field keeps the visible text in step with the search being
		// sent.
		mVinEditText.setText(vin);
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            
            @Override
            public void onSuccess() {
            	// A new adapter is built on every successful response, so a new search replaces
            	// the previous rows instead of adding to them.
            	matchAdapter = new MatchAdapter(SalesVehicle.getInstance().existingList.optJSONArray("sales_vin_search"));
            	mListView.setAdapter(matchAdapter);
            }
        });
		Bundle info = new Bundle();
		info.putString("string", vin);
		SalesVehicle.getInstance().putActivity("sales_vin_search", this);
		SalesVehicle.getInstance().fetchList("sales_vin_search", info, null);
	}

	class MatchAdapter extends BaseAdapter {
		
		private JSONArray array;
		
		public MatchAdapter(JSONArray array){
			this.array = array;
		}
		
		@Override
		public int getCount() {
			return array.length();
		}

		@Override
		public Object getItem(int position) {
			return array.opt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = View.inflate(SalesVinSearchActivity.this,R.layout.item_vin_match_shower, null);
			inflate(array.optJSONObject(position),view);
			return view;
		}
	}

	/**
	 * 填充车辆信息
	 * @param data
	 * @param convertView
	 */
	private void inflate(JSONObject data,View convertView){
		// Builds the headline from year, brand, model and trim joined by single spaces, then fills
		// two multi-line blocks. Missing keys show as empty text after their labels, and the
		// used-car price is always the fixed placeholder.
		TextView mainView = (TextView) convertView.findViewById(R.id.main_info);

		StringBuilder main = new StringBuilder();
		main.append(data.optString("year")).append(" ")
				.append(data.optString("brand_chs")).append(" ")
				.append(data.optString("model_chs")).append(" ")
				.append(data.optString("trim_chs"));
		mainView.setText(main);

		TextView leftView = (TextView) convertView.findViewById(R.id.left_info);
		StringBuilder left = new StringBuilder();
		left.append("出厂价: "+data.optString("msrp")+"万\n");
		left.append("类    型: "+data.optString("style_chs")+"\n");
		left.append("上    市: "+data.optString("release")+"\n");
		left.append("变速箱: "+data.optString("transmission"));


		TextView ritView = (TextView) convertView.findViewById(R.id.rit_info);
		StringBuilder right = new StringBuilder();
		right.append("二手价: 暂无\n" );
		right.append("级    别: " + data.optString("class_chs") + "\n");
		right.append("排气量: " + data.optString("size")+"\n");
		right.append("排    放: " + data.optString("exhaust"));
		leftView.setText(left);
		ritView.setText(right);
	}
}
