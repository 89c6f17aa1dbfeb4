/*
 * Lets the user pick a trim from a list held in the shared SalesVehicle data, writes the chosen
 * trim back to that shared vehicle, and then closes. The rows come from the "sales_match_trim"
 * array in SalesVehicle's existingList, and each row's JSON supplies tid, trim_chs and year. The
 * caller learns that a pick was made from the RESULT_CODE_FINISH result code, while the chosen
 * values themselves travel through the singleton.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.general.GPStepData;
import com.selsaza.vehiclex.view.MatchKindAdapter;

public class SalesMatchTrimActivity  extends StepActivity{
	private ListView mListView;
	private TextView mBtnReturn;
	private MatchKindAdapter mAdapter;
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		// The step name is read from an intent extra, so it is null when the launching intent does
		// not set "sales_match_trim".
		stepName = getIntent().getStringExtra("sales_match_trim");
		setStepActivity(this);
		setContentView(R.layout.sence_sale_match_brand);
	}

	@Override
	protected void setListener() {
		mBtnReturn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The position indexes the same JSON array the adapter displays, so the values
				// stored come from the row that was tapped.
				String tid = mAdapter.getJsonDataSet().optJSONObject(position).optString("tid");
				String tString = mAdapter.getJsonDataSet().optJSONObject(position).optString("trim_chs");
				String year = mAdapter.getJsonDataSet().optJSONObject(position).optString("year");
				SalesVehicle.getInstance().getVehicle().setTid(tid);
				SalesVehicle.getInstance().getVehicle().setTrim_chs(tString);
				SalesVehicle.getInstance().getVehicle().setYear(year);
				Intent data = new Intent();
				data.putExtra("key", "value");
				setResult(GPStepData.RESULT_CODE_FINISH, data);
				finish();
				
			}
		});
	}

	@Override
	protected void findViews() {
		mBtnReturn = (TextView) findViewById(R.id.back);
		mListView = (ListView) findViewById(R.id.list);	
	}

	@Override
	protected void initData() {
		((TextView)findViewById(R.id.title)).setText(getString(R.string.car_trim));
		mAdapter = new MatchKindAdapter(this ,SalesVehicle
				.getInstance().existingList.optJSONArray("sales_match_trim"),"trim_chs","year");
		mAdapter.setOnClassTageSetListener(new MatchKindAdapter.OnClassTageSetListener() {			
			@Override
			public void onSet(String tagValue ,TextView mTextView) {
				// The tag shows the row's value followed by a space and the trim suffix string.
				mTextView.setText(tagValue + " " + getString(R.string.trim_char));
			}
		});
		mListView.setAdapter(mAdapter);
	}

	@Override
	protected void free() {
		
	}

}
