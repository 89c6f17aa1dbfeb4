/*
 * Entry screen of the selling flow, bound to the StepActivity step framework. createContent ties
 * it to the SalesVehicle singleton as data source and to the SALES_MAIN step, then sets the
 * layout. setListener dereferences the three views, so findViews must have run before it. Each
 * button only finishes this screen or starts the next one.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;

/**
 * 卖车主界面：选择车型发布新车源，或通过VIN码发布；车源各页面完成后带 FLAG_ACTIVITY_CLEAR_TOP 回到这里
 */
public class SalesMainActivity extends StepActivity {
	private TextView mBack;
	private TextView mByModel;
	private TextView mByVin;

	@Override
	public void createContent() {
		// Shared singleton, so the model path and the VIN path work on the same vehicle record.
		dataSource = SalesVehicle.getInstance();
		stepName = SalesStepData.SALES_MAIN;
		setStepActivity(this);
		setContentView(R.layout.sence_sale_main);
	}

	@Override
	protected void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mByModel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the model button resets the shared SalesVehicle state; the VIN button
				// leaves whatever was last entered.
				SalesVehicle.getInstance().freeEnvi();// 新车源，清空上次填写的信息
				startActivity(new Intent(SalesMainActivity.this, SalesInfosMainV2Activity.class));
			}
		});
		mByVin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(SalesMainActivity.this, SalesVinSearchActivity.class));
			}
		});
	}

	@Override
	protected void findViews() {
		mBack = (TextView) findViewById(R.id.back);
		mByModel = (TextView) findViewById(R.id.btn_sale_by_model);
		mByVin = (TextView) findViewById(R.id.btn_sale_by_vin);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void free() {
	}
}
