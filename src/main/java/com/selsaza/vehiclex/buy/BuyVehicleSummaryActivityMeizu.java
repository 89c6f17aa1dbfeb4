/*
 * Replaces the parent's content setup with the buy manager, the literal step name v_summary and
 * the summary layout.
 */
package com.selsaza.vehiclex.buy;

import com.selsaza.vehiclex.R;

/**
 * 魅族 mx2/mx3（带SmartBar）上打开的车源摘要：同一个摘要，不再转向
 */
public class BuyVehicleSummaryActivityMeizu extends BuyVehicleSummaryActivity {

	@Override
	public void createContent() {
		dataSource = BuyVehicleManager.getInstance();
		stepName = "v_summary";
		setStepActivity(this);
		setContentView(R.layout.sence_buy_summary);
	}
}
