/*
 * Shows the appraisal step's items in a list, using GeneralPage as the data source under the step
 * name "appraisal". initData builds an ItemNextItem4Adapter from three inputs: GeneralPage's items
 * for that step, the values getNValue derives from the cached appraisal JSON object, and the
 * item_next_item5 row layout. Both back buttons only finish the screen.
 */
package com.selsaza.vehiclex.general;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.adapter.ItemNextItem4Adapter;

import org.json.JSONException;

public class GPAppraisalStatusActivity extends StepActivity {
	private ListView mListView;
	private ItemNextItem4Adapter maAdapter;

	private TextView mBtnContaceAnnouncer, mBtnContaceWinner;

	@Override
	public void createContent() {

		dataSource = GeneralPage.getInstance();
		stepName = "appraisal";

		setStepActivity(this);

		setContentView(R.layout.activity_gp_bid_status);
	}

	@Override
	protected void findViews() {
		mListView = (ListView) findViewById(R.id.list_car_info);
		mBtnContaceAnnouncer = (TextView) findViewById(R.id.btn_announcer);
		mBtnContaceWinner = (TextView) findViewById(R.id.btn_winner);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GPAppraisalStatusActivity.this.finish();
			}
		});

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GPAppraisalStatusActivity.this.finish();
			}
		});
	}

	@Override
	protected void initData() {
		// getJSONObject throws JSONException when existingList has no appraisal object; the
		// exception is only printed, so the list is left without an adapter and shows nothing.
		try {
			maAdapter = new ItemNextItem4Adapter(this, GeneralPage.getInstance()
					.getItems("appraisal"),
					GeneralPage.getInstance().getNValue(
							"appraisal",
							GeneralPage.getInstance().existingList
									.getJSONObject("appraisal")),
					R.layout.item_next_item5);

			mListView.setAdapter(maAdapter);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void free() {
	}
}
