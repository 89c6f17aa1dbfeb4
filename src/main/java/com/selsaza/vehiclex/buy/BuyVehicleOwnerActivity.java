/*
 * A screen that shows one dealer and that dealer's vehicles. It takes the dealer id from the "did"
 * extra and asks BuyVehicleManager for the "v_owner_summary" step. When DataManager reports
 * success, it reads that step's object from existingList to fill the title, name, address and
 * vehicle list. Tapping a row opens BuyVehicleSummaryActivity with that vehicle's vid and did.
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BuyVehicleOwnerActivity extends StepActivity {
	private TextView dNmae,dAddress;
	private ListView mListView;
	private CarSourceAdapter mAdapter;
	/**
	 * Used both as the intent extra key and as the bundle key that the manager's v_owner_summary
	 * branch reads.
	 */
	public static final String DID = "did";
	private String did;
	private TextView title;
	/**
	 * Null until the first successful response; item clicks index into it by list position.
	 */
	private JSONArray vehicles;
	private JSONObject data;
	
	/**
	 * stepName matches the name later passed to putActivity and fetchList, so both refer to the
	 * same step.
	 */
	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = "v_owner_summary";
		setStepActivity(this);
		setContentView(R.layout.sence_buy_ownersummary);
	}

	@Override
	protected void setListener() {
		View backBtn = findViewById(R.id.back);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View s) {
				BuyVehicleOwnerActivity.this.finish();
			}
		});
		
		// Uses mListView, so findViews must have run before this listener is attached.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent i = new Intent(BuyVehicleOwnerActivity.this, BuyVehicleSummaryActivity.class);
				i.putExtra("vid", vehicles.optJSONObject(position).optString("vid"));
				i.putExtra("did", vehicles.optJSONObject(position).optString("did"));
				// Besides the tapped row's vid and did, the summary screen receives
				// owner_can_clickable set to false.
				i.putExtra("owner_can_clickable", false);
				startActivity(i);
			}
		});
		
	}

	@Override
	protected void findViews() {
		dNmae = (TextView) findViewById(R.id.dname);
		dAddress = (TextView) findViewById(R.id.daddress);
		mListView = (ListView) findViewById(R.id.mlistview);
		title = (TextView) findViewById(R.id.title);
	}

	@Override
	protected void initData() {
		did = getIntent().getStringExtra(DID);
		// The listener is registered before fetchList is called. On success it reads the reply
		// from existingList under the same "v_owner_summary" key that was requested.
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {

			@Override
			public void onSuccess() {
				data = BuyVehicleManager.getInstance().existingList.optJSONObject("v_owner_summary");
				fetchData();
			}
		});
		Bundle bundle = new Bundle();
		bundle.putString(DID, did);
		BuyVehicleManager.getInstance().putActivity("v_owner_summary", this);
		BuyVehicleManager.getInstance().fetchList("v_owner_summary", bundle, null);
	}

	private void fetchData() {
		// optString returns "" for a missing name, so the title keeps its layout text unless the
		// reply has a non-empty name.
		if(!data.optString("name").equals("")) {
			title.setText(getString(R.string._v_owner)+"("+data.optString("name")+")");
		}
		mAdapter = new CarSourceAdapter(this);
		mListView.setAdapter(mAdapter);
		vehicles = data.optJSONArray("vehicles");
		// derive the small thumbnail name from the first 13 characters of the image file name
		for (int i = 0; i < vehicles.length(); i++) {
			try {
				// Names shorter than 13 characters get no sfilename. For example,
				// "abcdefghijklm.jpg" has 17 characters and yields sfilename "abcdefghijklms.jpg".
				if(vehicles.optJSONObject(i).optString("filename").length()>=13){
					vehicles.optJSONObject(i).put("sfilename", 
							vehicles.optJSONObject(i).optString("filename").substring(0, 13)+"s.jpg");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The adapter gets the array after the sfilename fields have been added, so rows can use
		// them.
		mAdapter.fetchData(vehicles);
		dNmae.setText(data.optString("fullname"));
		dAddress.setText(data.optString("address"));

	}

	@Override
	protected void free() {
	}

}
