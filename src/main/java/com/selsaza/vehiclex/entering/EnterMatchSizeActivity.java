/*
 * Shows the distinct sizes from the "size" array in existingList, headed by the chosen year, brand
 * and model. Picking a size copies every entry with that size and reformats its release, price and
 * drive fields for display. The copies are grouped by transmission into an array of arrays stored
 * as "trim", which the trim step reads by group and child index. The shared vehicle's size,
 * transmission and trim are set along the way.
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
import com.selsaza.vehiclex.tools.CommonTool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnterMatchSizeActivity extends StepActivity implements
		AdapterView.OnItemClickListener {

	private TextView btn_return;
	private TextView title;
	private TextView list_title;
	private ListView mListView;
	/**
	 * Starts empty and is filled by initData; onItemClick indexes it by the clicked row position.
	 */
	private String[] titles = {};
	private ItemNextItem1Adapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "size";
		setStepActivity(this);
		setContentView(R.layout.activity_et_itemselect);
	}

	// 1.find views
	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		title = (TextView) findViewById(R.id.title);
		mListView = (ListView) findViewById(R.id.list_item);
		list_title = (TextView) findViewById(R.id.list_title);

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
		mListView.setOnItemClickListener(this);
	}

	// 3.init data
	@Override
	protected void initData() {
		title.setText(R.string.size);
		// Concatenates year, brand and model with no separator between them.
		list_title.setText(EnterDataManager
				.getInstance().getVehicle().getYear()
				+ EnterDataManager.getInstance().getVehicle().getBrand_chs()
				+ EnterDataManager.getInstance().getVehicle()
						.getModel_chs());
		btn_return.setText(R.string.model);

		// Keeps each size once in first-seen order, e.g. sizes "1.6L","2.0L","1.6L" give the rows
		// "1.6L","2.0L".
		List<String> tils = new ArrayList<String>();
		try {
			JSONArray array = EnterDataManager.getInstance().existingList
					.getJSONArray("size");
			for (int i = 0; i < array.length(); i++) {
				boolean equals = false;
				for (int j = 0; j < tils.size(); j++) {
					if (array.getJSONObject(i).getString("size")
							.equals(tils.get(j))) {
						equals = true;
						break;
					}
				}
				if (!equals) {
					tils.add(array.getJSONObject(i).getString("size"));
				}
			}
			// Passing the zero-length array makes toArray allocate one of the exact size.
			titles = tils.toArray(titles);
			mAdapter = new ItemNextItem1Adapter(EnterMatchSizeActivity.this,
					titles);
			mListView.setAdapter(mAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void free() {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Distinct transmissions in first-seen order; this order becomes the group order on the
		// trim screen.
		List<String> tranList = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < EnterDataManager.getInstance().existingList
					.getJSONArray("size").length(); i++) {
				if (titles.length > 0
						&& EnterDataManager.getInstance().existingList
								.getJSONArray("size").getJSONObject(i)
								.getString("size").equals(titles[position])) {
					if (!tranList.contains(EnterDataManager.getInstance().existingList
							.getJSONArray("size").getJSONObject(i)
							.getString("transmission"))) {
						tranList.add(EnterDataManager.getInstance().existingList
								.getJSONArray("size").getJSONObject(i)
								.getString("transmission"));
					}
					// rewrite a copy: the list stays as loaded when a size is picked again
					JSONObject jobj = new JSONObject(EnterDataManager.getInstance().existingList
							.getJSONArray("size").getJSONObject(i).toString());
					String edition = CommonTool.connectStr(jobj
							.getString("release"), getString(R.string.editon));
					String price = CommonTool.connectStr(jobj.getString("msrp"),
							getString(R.string.million));
					String transmission = jobj.getString("transmission");
					String trim = jobj.getString("trim_chs");
					String size = jobj.getString("size");
					// These are overwritten for every matching entry, so after the loop the
					// vehicle holds the values of the last matching entry.
					EnterDataManager.getInstance().getVehicle()
							.setSize(size);
					EnterDataManager.getInstance().getVehicle()
							.setTransmission(transmission);
					EnterDataManager.getInstance().getVehicle()
							.setTrim_chs(trim);
					String driveid = jobj.getString("driveid");
					// The raw driveid is replaced by what CommonTool.getDriveid returns for
					// display.
					driveid = CommonTool.getDriveid(
							EnterMatchSizeActivity.this, driveid);
					// Only the copy gets the display values, and it is what goes into "trim".
					jobj.put("release", edition);
					jobj.put("msrp", price);
					jobj.put("driveid", driveid);
					array.put(jobj);
				}
			}
			// group the matching trims by transmission
			JSONArray resul = new JSONArray();
			// E.g. matches with transmissions AT, MT, AT give tranList [AT, MT] and groups
			// [[first, third], [second]].
			for (int i = 0; i < tranList.size(); i++) {
				JSONArray temp = new JSONArray();
				for (int j = 0; j < array.length(); j++) {
					if (array.getJSONObject(j).getString("transmission")
							.equals(tranList.get(i))) {
						temp.put(array.getJSONObject(j));
					}
				}
				resul.put(temp);
			}
			// Overwrites any earlier "trim" grouping, so picking another size rebuilds it from the
			// untouched "size" data.
			EnterDataManager.getInstance().existingList.put("trim", resul);
			Intent intent = new Intent(this, EnterMatchTrimActivity.class);
			EnterDataManager.getInstance().putActivity("size", this);
			// Registers this screen under "size" and hands the trim intent to fetchList without
			// calling startActivity here.
			EnterDataManager.getInstance().fetchList("trim", null, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
