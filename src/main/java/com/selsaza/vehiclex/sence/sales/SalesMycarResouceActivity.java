/*
 * Shows the seller's vehicle-source screen with the sence_sale_my_vehicles layout, registered with
 * SalesVehicle under the SALES_MYCAR_RESOURCE step; of the bound views, only the back button does
 * anything, and it closes the screen.
 */
package com.selsaza.vehiclex.sence.sales;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;

public class SalesMycarResouceActivity  extends StepActivity{
	private TextView mBack , mAction;
	private ListView mListView;
	/**
	 * Sets dataSource and stepName before the layout, in the same order the other sales steps use.
	 */
	public void createContent() {
		dataSource = SalesVehicle.getInstance();
		stepName = SalesStepData.SALES_MYCAR_RESOURCE;
		setStepActivity(this);
		setContentView(R.layout.sence_sale_my_vehicles);
	}

	@Override
	protected void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				finish();				
			}
		});
		mAction.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
									
			}
		});
		
	}

	@Override
	protected void findViews() {
		mBack = (TextView) findViewById(R.id.back);
		mAction = (TextView) findViewById(R.id.action);
		mListView = (ListView) findViewById(R.id.mlist);
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void free() {
		
	}

}
