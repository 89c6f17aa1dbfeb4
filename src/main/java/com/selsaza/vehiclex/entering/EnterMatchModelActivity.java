/*
 * Lists the car models for the year and brand chosen earlier, taking them from the "model" array
 * of EnterDataManager.existingList and labelling each row with its model_chs text. Tapping a row
 * writes that model's mid and model_chs onto the shared vehicle. It then registers this activity
 * under "model" and calls fetchList for the "size" list, passing bid, year and mid with an intent
 * for EnterMatchSizeActivity.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem2Adapter;

import org.json.JSONException;

public class EnterMatchModelActivity extends StepActivity implements OnItemClickListener{
	
	private TextView btn_return, title, list_title;
	private ListView mListView;
	private ItemNextItem2Adapter mAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "model";
		setStepActivity(this);
		setContentView(R.layout.activity_et_itemselect);
	}

	@Override
	protected void findViews() {
		
		btn_return = (TextView)findViewById(R.id.back);
		title = (TextView)findViewById(R.id.title);
		mListView = (ListView)findViewById(R.id.list_item);
		list_title = (TextView)findViewById(R.id.list_title);
		
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mListView.setOnItemClickListener(this);
	}

	@Override
	protected void free() {
	
	}
	@Override
	protected void initData() {
		title.setText(R.string.model);
		// The heading joins the vehicle's year and brand_chs with no separator between them.
		list_title.setText(EnterDataManager.getInstance().getVehicle().getYear() + EnterDataManager.getInstance().getVehicle().getBrand_chs());
		// The back button is labelled with the brand step's title, because finishing this screen
		// returns there.
		btn_return.setText(R.string.brand);
		// If "model" is missing or is not an array, a JSONException is printed and the list is
		// left without an adapter.
		try {
			EnterDataManager.getInstance().existingList.getJSONArray("model");
			mAdapter = new ItemNextItem2Adapter(this, EnterDataManager.getInstance().existingList.getJSONArray("model"), "model_chs");
			mListView.setAdapter(mAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		try {
			// The position indexes the same "model" array that backs the adapter, so the tapped
			// row and the JSON object match as long as existingList has not changed since
			// initData.
			String mid = EnterDataManager.getInstance().existingList.getJSONArray("model").getJSONObject(position).getString("mid");
			String modelStr = EnterDataManager.getInstance().existingList.getJSONArray("model").getJSONObject(position).getString("model_chs");
			// The Bundle holds the query values for the sub-model list: the stored brand id and
			// year plus the newly picked mid.
			Bundle info = new Bundle();
			info.putString("bid", EnterDataManager.getInstance().getVehicle().getBid());
			info.putString("year", EnterDataManager.getInstance().getVehicle().getYear());
			info.putString("mid", mid);
			EnterDataManager.getInstance().getVehicle().setMid(mid);
			EnterDataManager.getInstance().getVehicle().setModel_chs(modelStr);
			
			//获取相关的子车型
			Intent intent = new Intent(EnterMatchModelActivity.this, EnterMatchSizeActivity.class);
			EnterDataManager.getInstance().putActivity("model", EnterMatchModelActivity.this);
			EnterDataManager.getInstance().fetchList("size", info, intent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
