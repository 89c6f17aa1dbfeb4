/*
 * Lets the user pick a district from the list held by CarcenterDataManager and hands the choice
 * back to the calling activity as intent extras. initData can drop the first entry, then wires the
 * same adapter to both the list and the side bar. A tap reads that row's id and name, turning id 0
 * into an empty id with the label "不限", sets the result and finishes.
 */
package com.selsaza.vehiclex.carcenter;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.view.DistinctAdapter;
import com.selsaza.vehiclex.view.SideBar;

import org.json.JSONArray;

public class CarSMatchDistinctActivity extends StepActivity {
	
	/**
	 * Intent extra keys shared with callers: the chosen district name, the chosen id as a string,
	 * and a boolean input flag.
	 */
	public static final String DISTINCT = "distinct";
	public static final String DISTINCTID = "distinctid";
	public static final String DISABLE_NO_LIMIT = "disable_no_limit";
	
	private TextView mBtnReturn;
	private ListView mListView;
	private SideBar  mSideBar;
	private TextView mTxtTitle;
	
	private JSONArray array;
	private DistinctAdapter mAdapter;
	
	private boolean disable_no_limit = false;
	
	@Override
	public void createContent() {
		dataSource = CarcenterDataManager.getInstance();
		stepName = "match_distinct";
		
		setStepActivity(this);
		setContentView(R.layout.sence_sale_match_brand);
	}

	@Override
	protected void setListener() {
		mBtnReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Rows are read back from the adapter's data set by list position, so the index
				// matches the array as possibly trimmed in initData.
				int distinctid = mAdapter.getJsonDataSet()[position].optInt("districtid");
				String distinct = mAdapter.getJsonDataSet()[position].optString("district");
				
				Intent intent = new Intent();
				if(distinctid == 0){
					intent.putExtra(DISTINCTID, "");
					intent.putExtra(DISTINCT, "不限");
				}else{
					intent.putExtra(DISTINCTID, distinctid + "");
					intent.putExtra(DISTINCT, distinct);
				}
				// The choice is returned with the RESULT_CANCELED code, and the extras travel with
				// that code.
				setResult(RESULT_CANCELED,intent);
				finish();
			}
			
		});
	}

	@Override
	protected void findViews() {
		mBtnReturn = (TextView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.list);
		mSideBar = (SideBar) findViewById(R.id.sideBar);
		mTxtTitle = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void initData() {
		disable_no_limit = getIntent().getBooleanExtra(DISABLE_NO_LIMIT, false);
		mTxtTitle.setText(getResources().getString(R.string.car_s_market_dist));
		array = new JSONArray();
		array = CarcenterDataManager.getInstance().getItems("district");
		JSONArray nArray = new JSONArray();
		// When the flag is set, index 0 is skipped, so a 5-entry array becomes the 4 entries at
		// indexes 1 to 4. Whatever entry comes first is removed, whatever it holds.
		if(disable_no_limit){
			for(int i=1;i<array.length();i++){
				nArray.put(array.optJSONObject(i));
			}
			array = nArray;
		}
		mAdapter = new DistinctAdapter(CarSMatchDistinctActivity.this, array);
		mListView.setAdapter(mAdapter);
		mSideBar.setListView(mListView);
		mSideBar.setAdapter(mAdapter);
		mSideBar.setVisibility(View.VISIBLE);
	}

	@Override
	protected void free() {
	}

}
