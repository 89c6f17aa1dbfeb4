/*
 * Collects the asking price and the dealer price for one sales vehicle and submits them as either
 * a save or a publish request. The vehicle id comes from the launching intent. The two buttons
 * call pushOpr, which checks the required field, builds the request Bundle, registers a success
 * callback on the shared DataManager and then asks SalesVehicle to fetch. On success the user
 * returns to SalesMainActivity, and the activities above it are closed.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;

public class SalesVehicleDescriptionV2Activity extends StepActivity {

	private TextView mBack;
	
	// 输入模式
	public static final  String INPUT_MODEL = "input_model";

	public static final int INPUT_MODEL_UPDATE = 20;

	public static final int INPUT_MODEL_ADD = 10;

	public static final String VID = "vid"; // 更新项设置

	private String vid ;

	private TextView mAction;
	private TextView txt_newprice;
	private TextView txt_msrp;

	private EditText hope_price;
	private EditText dealer_price;

	private TextView txt_u_name;
	private TextView txt_u_phone;

	private TextView mBtnSave;
	private TextView btn_save,btn_announce;

	private int input_mode = 0 ;

	@Override
	public void createContent() {
		// Points the step machinery at the shared SalesVehicle singleton and names this step with
		// the same key that pushOpr later passes to putActivity and fetchList.
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_vehicle_description_v2";
		setStepActivity(this);
		setContentView(R.layout.sence_sale_vehicle_description_v2);
	}

	@Override
	protected void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SalesVehicleDescriptionV2Activity.this.finish();
			}
		});
		
		mBtnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });
		
		btn_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pushOpr(PUB_TYPE.SAVE);
            }
        });
		
		btn_announce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	pushOpr(PUB_TYPE.ANNO);
            }
        });
	}

	/**
	 * 发布或保存操作
	 */
	enum PUB_TYPE{
		SAVE,ANNO
	}
	/**
	 * 保存 或 立即上架
	 */
	public void pushOpr(PUB_TYPE bype) {
		Bundle info = new Bundle();

		info.putString(SalesVehicleDescriptionV2Activity.VID, vid);
		// Only the hope price is required; an empty dealer price is still sent as an empty "quote"
		// string.
		if(hope_price.getText().length()==0){
			AlertManager.getInstance().showHint(SalesVehicleDescriptionV2Activity.this, AlertManager.HintType.HT_FAILED ,"填写必选项");
			return;
		}
		info.putString("quote", dealer_price.getText().toString());
		info.putString("invoice", hope_price.getText().toString());
		switch(bype){
		case SAVE:
			info.putString("typename", "save");
			break;
		case ANNO:
			info.putString("typename", "publish");
		    break;
		}


		// The listener is set on the DataManager singleton before fetchList is called.
		// FLAG_ACTIVITY_CLEAR_TOP brings back an existing SalesMainActivity and closes everything
		// above it in the task.
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
            
            @Override
            public void onSuccess() {
            	Intent intent = new Intent(SalesVehicleDescriptionV2Activity.this, SalesMainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
            }
        });
		SalesVehicle.getInstance().putActivity("sales_vehicle_description_v2", this);
		SalesVehicle.getInstance().fetchList("sales_vehicle_description_v2", info, null);
	}

	@Override
	protected void findViews() {
		mBack = (TextView) findViewById(R.id.back);
		mAction = (TextView) findViewById(R.id.action);
		mBtnSave = (TextView) findViewById(R.id.btn_save_next);
		btn_save = (TextView) findViewById(R.id.btn_save);
		btn_announce = (TextView) findViewById(R.id.btn_announce);
		dealer_price = (EditText) findViewById(R.id.edit_deal_price);
		hope_price = (EditText) findViewById(R.id.edit_hope_price);
	}

	@Override
	protected void initData() {
		// Null when the launching intent carries no vid extra; pushOpr then stores a null "vid"
		// entry.
		vid = getIntent().getStringExtra(SalesVehicleDescriptionV2Activity.VID);
	}

	@Override
	protected void free() {

	}
}
