/*
 * Lists the years from the "menu" array of the "year" bundle in staticList. Picking a year stores
 * it on the shared vehicle, registers this screen under "year" and passes the year in a Bundle to
 * the "brand" fetch along with the intent for the brand step.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem1Adapter;

public class EnterMatchYearActivity extends StepActivity implements
		AdapterView.OnItemClickListener {

	private TextView btn_return;
	private TextView title;
	private ListView mListView;
	private ItemNextItem1Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		setContentView(R.layout.activity_et_itemselect);
		dataSource = EnterDataManager.getInstance();
		// No stepName is assigned here, unlike the later steps.
		setStepActivity(this);
	}

	// 1.find views
	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.list_item);
		findViewById(R.id.list_title).setVisibility(View.GONE);
	}

	// 2.set Listener
	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 3.init data
	@Override
	protected void initData() {
		title.setText(R.string.year);
		btn_return.setText(R.string.title_activity_gpmatch);
		// The year menu is read from staticList straight after this call, so the "year" bundle
		// must be filled by then.
		EnterDataManager.getInstance().fetchList("year",
				null,
				null);
		mAdapter = new ItemNextItem1Adapter(EnterMatchYearActivity.this,
				EnterDataManager.getInstance().staticList
						.getBundle("year").getStringArray("menu"));
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void free() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes the same menu array that backs the adapter, so the row position and the year
		// line up as long as that bundle is not replaced in between.
		String year = EnterDataManager.getInstance().staticList
				.getBundle("year").getStringArray("menu")[position];
		EnterDataManager.getInstance().getVehicle().setYear(year);
		// The chosen year travels to the brand fetch as its only parameter.
		Bundle info = new Bundle();
		info.putString("year", year);
		Intent intent = new Intent(this, EnterMatchBrandActivity.class);
		EnterDataManager.getInstance().putActivity("year", this);
		EnterDataManager.getInstance().fetchList("brand", info, intent);
	}

}
