/*
 * Runs the general-info step, which shows a read-only list of the chosen vehicle's details.
 * initData builds the values in a fixed order: year, brand and model from the shared vehicle, then
 * nine keys from the "general" JSON object in existingList. It pairs these by position with the
 * "field" labels from the "general" bundle in staticList inside an ItemNextItem4Adapter. Either
 * continue button registers this activity under "general" and hands fetchList the key "option"
 * with an intent for the option step.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem4Adapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class EnterMatchGeneralActivity extends StepActivity{
	private TextView btn_return;
	private TextView btn_top_continue;
	private TextView btn_bottom_continue;
	private ListView mListView;
	private ItemNextItem4Adapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "general";
		setStepActivity(this);
		setContentView(R.layout.activity_et_general_info);
		
	}

	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		// The back button here shows the trim string instead of the layout's text, but it still
		// just closes the screen.
		btn_return.setText(R.string.trim);
		btn_top_continue=(TextView) findViewById(R.id.action);
		btn_bottom_continue = (TextView) findViewById(R.id.btn_continue);
		
		mListView = (ListView) findViewById(R.id.item_list);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btn_bottom_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});
		
		btn_top_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});
		
	}

	private void continueOpr() {
		Intent intent = new Intent(this, EnterMatchOptionActivity.class);
		EnterDataManager.getInstance().putActivity("general", this);
		EnterDataManager.getInstance().fetchList("option", null, intent);
	}
	
	@Override
	protected void initData() {
		// Order matters, because the adapter matches each value to a field label by index. Three
		// vehicle values plus nine putValue calls give twelve entries.
		List<String> value = new ArrayList<String>();
		value.add(EnterDataManager.getInstance().getVehicle().getYear());
		value.add(EnterDataManager.getInstance().getVehicle().getBrand_chs());
		value.add(EnterDataManager.getInstance().getVehicle().getModel_chs());
		putValue(value, "trim_chs");
		putValue(value, "size");
		putValue(value, "transmission");
		putValue(value, "driveid");
		putValue(value, "class_chs");
		putValue(value, "style_chs");
		putValue(value, "exhaust");
		putValue(value, "release");
		putValue(value, "msrp");
		
		String[] valArray = new String[]{};
		// Passing an empty array makes toArray allocate a new array of the list's size.
		valArray = value.toArray(valArray);
		EnterDataManager.getInstance().staticList.getBundle("general").getStringArray("field");
		mAdapter = new ItemNextItem4Adapter(
				this, 
				EnterDataManager.getInstance().staticList.getBundle("general").getStringArray("field")
				, valArray);
		mListView.setAdapter(mAdapter);
	}
	
	/**
	 * Adds the value for one key of the "general" JSON object; a null or absent key adds the
	 * placeholder instead. If the JSON access throws, the trace is printed and no entry is added
	 * for that key.
	 */
	private void putValue(List<String> value, String val) {
		try {
			// Missing fields are shown with a placeholder text
			if(EnterDataManager.getInstance().existingList.getJSONObject("general").isNull(val)){
				value.add("无");
			}else {
				value.add(EnterDataManager.getInstance().existingList.getJSONObject("general").getString(val));
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void free() {
		
	}

}
