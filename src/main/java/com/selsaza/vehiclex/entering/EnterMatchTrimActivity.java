/*
 * Shows the transmission-grouped trims stored as "trim" in existingList in an expandable list that
 * is fully expanded and cannot be collapsed. Tapping a trim records its tid on the shared vehicle,
 * stores that trim's object as "general" and hands the general-step intent to fetchList. Group and
 * child positions map directly onto the nested arrays built by the size step.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ExpandableListAdp;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterMatchTrimActivity extends StepActivity implements
		ExpandableListView.OnChildClickListener {

	private TextView btn_return;
	private TextView title;
	private ExpandableListView mListView;

	private ExpandableListAdp mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "trim";
		setStepActivity(this);
		setContentView(R.layout.activity_et_itemselect_exp);
	}

	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		mListView = (ExpandableListView) findViewById(R.id.list_item);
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
		mListView.setOnChildClickListener(this);
		// groups stay expanded; swallow clicks on the group headers
		mListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						return true;
					}
				});
		// No group indicator is drawn, since groups cannot be toggled.
		mListView.setGroupIndicator(null);
	}

	// 3.init data
	@Override
	protected void initData() {
		title.setText(R.string.trim);
		btn_return.setText(R.string.size);
		try {
			// Description fields shown under each trim; these are the values the size step
			// reformatted.
			String[] descKey = { "msrp", "driveid", "release" };
			mAdapter = new ExpandableListAdp(EnterMatchTrimActivity.this,
					EnterDataManager.getInstance().existingList
							.getJSONArray("trim"), "transmission", "trim_chs",
					descKey);
			mListView.setAdapter(mAdapter);
			// Expands every group after the adapter is set, one per transmission array.
			for (int i = 0; i < EnterDataManager.getInstance().existingList
					.getJSONArray("trim").length(); i++) {
				mListView.expandGroup(i);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		try {
			// Positions index straight into the nested "trim" arrays, so the adapter's order must
			// match them.
			String tid = EnterDataManager
					.getInstance()
					.existingList
					.getJSONArray("trim")
					.getJSONArray(groupPosition)
					.getJSONObject(childPosition)
					.getString("tid");
			EnterDataManager.getInstance().getVehicle().setTid(tid);
			JSONObject mJsonObj = EnterDataManager.getInstance().existingList
					.getJSONArray("trim").getJSONArray(groupPosition)
					.getJSONObject(childPosition);
			// Stores the same JSONObject instance held in the "trim" array, not a copy.
			EnterDataManager.getInstance().existingList.put("general", mJsonObj);
			Intent intent = new Intent(this, EnterMatchGeneralActivity.class);
			EnterDataManager.getInstance().putActivity("trim", this);
			EnterDataManager.getInstance().fetchList("general", null, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Reports the click as handled even when the JSON lookup failed.
		return true;
	}

	@Override
	protected void free() {

	}
}
