/*
 * Serves as the entry screen of the entering step. findViews reinitialises the slots of both
 * managers, binds EnterDataManager as the data source and sets the step name before the layout is
 * inflated. The back button finishes the screen, and the action and continue buttons both open the
 * sales-information screen.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.general.GeneralPage;

public class EnterHomeActivity extends StepActivity implements View.OnClickListener {

	public static final String STEP_NAME = "entering";
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void free() {
		
	}

	@Override
	protected void findViews() {
		// Runs before the data source is bound and before setContentView, so the managers are set
		// up before any view uses them.
		EnterDataManager.getInstance().initSlot();
		GeneralPage.getInstance().initSlot();
		dataSource = EnterDataManager.getInstance();
		stepName   = STEP_NAME; 
		setStepActivity(this);
		setContentView(R.layout.activity_et_main);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.action).setOnClickListener(this);
		findViewById(R.id.btn_add).setOnClickListener(this);
		findViewById(R.id.btn_continue).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.action:
			setBasicInfo();
			break;	
		case R.id.btn_continue:
			setBasicInfo();
			break;
		}
	}
	
	/**
	 * Action and continue share this path, so both open the same next screen.
	 */
	private void setBasicInfo() {
		Intent item_entering = new Intent(this, EnterSalesInfoActivity.class);
		startActivity(item_entering);
	}

	@Override
	protected void initData() {}

	@Override
	public void createContent() {}
}
