/*
 * Opens the matching flow with a list built from the "menu" array of the "match" bundle in
 * staticList; only the first row leads on, to the year step.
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
import com.selsaza.vehiclex.adapter.ItemNextItem2Adapter;

public class EnterMatchTypeActivity extends StepActivity implements AdapterView.OnItemClickListener{

	private TextView btn_return;
	private TextView title;
	private ListView mListView;
	private ItemNextItem2Adapter mAdapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		// Sets only the layout; no dataSource, step name or step activity is assigned on this
		// screen.
		setContentView(R.layout.activity_et_itemselect);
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
		title.setText(R.string.match_car_type);
		btn_return.setText(R.string.sale);
		// The menu is read from staticList right after this call, so the "match" bundle must be
		// present by then.
		EnterDataManager.getInstance().fetchList("match",null,
				null);
		mAdapter = new ItemNextItem2Adapter(EnterMatchTypeActivity.this,
				EnterDataManager.getInstance().staticList
						.getBundle("match").getStringArray("menu"),
				new int[] {});
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void free() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Rows other than the first do nothing when tapped.
		if (position == 0) {
			Intent intent = new Intent(this, EnterMatchYearActivity.class);
			startActivity(intent);
		}
	}

}
