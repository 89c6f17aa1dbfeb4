/*
 * Collects a vehicle's kilometre reading, production date and registration date as one step of the
 * entry flow. It stores them on a new History object attached to the vehicle held by the
 * EnterDataManager singleton. Tapping either date field opens GPDataPickerActivity with bounds
 * that keep the production date no later than the registration date, and both between minDate and
 * today. The picked date comes back through onActivityResult, which shows it, saves it on the
 * History and keeps the raw string for the next picker's bounds. Either continue button checks the
 * kilometre, saves it, and hands the "document" step to fetchList.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.History;
import com.selsaza.vehiclex.general.GPDataPickerActivity;
import com.selsaza.vehiclex.tools.CommonTool;

import java.util.Calendar;

public class EnterMatchHistoryActivity extends StepActivity {
	
	private TextView btn_return, top_contiune, bottom_continue;
	private EditText edit_traveled_distance, edit_product_date, edit_regist_date;
	
	/**
	 * registDate and porductDate hold the raw strings the picker returns, in the form getDateArray
	 * parses, and stay null until a date is picked; minDate and currentDate are the outer bounds
	 * for both pickers.
	 */
	private String registDate, porductDate, minDate, currentDate;
	/**
	 * Each value is sent both as the "rCode" extra and as the request code; onActivityResult
	 * matches the picker's result code against these to decide which field receives the date.
	 */
	public static final int REQUEST_PRODUCT_DATE = 0;
	public static final int REQUEST_REGIST_DATE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	public void createContent() {
		dataSource = EnterDataManager.getInstance();
		stepName = "history";
		setStepActivity(this);
		setContentView(R.layout.activity_et_history_record);
		// A fresh History replaces any earlier one each time this content is created, so values
		// entered before are dropped from the vehicle.
		EnterDataManager.getInstance().getVehicle().setHistory(new History());
//		Dates range from 1990-01-01 to the current date.
		currentDate = CommonTool.getDateString(new int[] {Calendar.getInstance().get(Calendar.YEAR) , Calendar.getInstance().get(Calendar.MONTH) + 1 , Calendar.getInstance().get(Calendar.DATE)});
		minDate = "19900101";
	}

	@Override
	protected void findViews() {
		
		btn_return = (TextView)findViewById(R.id.back);
		top_contiune = (TextView)findViewById(R.id.action);
		bottom_continue = (TextView)findViewById(R.id.btn_continue);
		edit_traveled_distance = (EditText)findViewById(R.id.kilomter);
		edit_product_date = (EditText)findViewById(R.id.edit_name);
		edit_regist_date	= (EditText)findViewById(R.id.edit_vincode);
		
	}
	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		top_contiune.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});
		bottom_continue.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});
		
		// The production picker's upper bound is the registration date once one is picked,
		// otherwise today; its lower bound is always minDate; it opens on the earlier production
		// date or on today.
		edit_product_date.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EnterMatchHistoryActivity.this, GPDataPickerActivity.class);
				intent.putExtra("rCode", REQUEST_PRODUCT_DATE);
				
				if (registDate == null || registDate.length() < 0) {
					intent.putExtra("mMaxDate", currentDate);
				}else {
					intent.putExtra("mMaxDate", registDate);
				}
				intent.putExtra("mMinDate", minDate);
				if (porductDate == null || porductDate.length() <= 0) {
					intent.putExtra("date", currentDate);
				}else {
					intent.putExtra("date", porductDate);
				}
				intent.putExtra("title", R.string.conduct_date);
				
				startActivityForResult(intent, REQUEST_PRODUCT_DATE);
			}
		});
		
		// The registration picker's upper bound is always today and its lower bound is the
		// production date when set, so registration cannot be picked before production.
		edit_regist_date.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(EnterMatchHistoryActivity.this, GPDataPickerActivity.class);
				intent.putExtra("mMaxDate", currentDate);
				intent.putExtra("rCode", REQUEST_REGIST_DATE);
				if (porductDate == null || porductDate.length() <= 0) {
					intent.putExtra("mMinDate", minDate);
				}else {
					intent.putExtra("mMinDate", porductDate);
				}
				
				if (registDate == null || registDate.length() <= 0) {
					intent.putExtra("date", currentDate);
				}else {
					intent.putExtra("date", registDate);
				}
				intent.putExtra("title", R.string.regist_date);
				
				startActivityForResult(intent, REQUEST_REGIST_DATE);
			}
		});
	}
	@Override
	protected void free() {
		
	}
	@Override
	protected void initData() {

	}

	private void continueOpr() {
		String distance = edit_traveled_distance.getText().toString();
		// Both checks must pass: validateNumber must accept the text, and the text must not be
		// empty; otherwise a toast is shown and the step does not advance.
		if(!CommonTool.validateNumber( distance) || distance.equals("")){
			CommonTool.showToast(EnterMatchHistoryActivity.this, getString(R.string.please_input_validate_kilometer));
		}
		else{
			//先保存，之前检查一下格式，为空或者输入有问题时给出提示
			EnterDataManager.getInstance().getVehicle().getHistory().setKilometre(distance);
			
			Intent intent = new Intent(EnterMatchHistoryActivity.this, EnterMatchDocumentActivity.class);
			// Registers this activity under the step key "history" before fetchList is given the
			// "document" key, no extra parameters and the intent for EnterMatchDocumentActivity.
			EnterDataManager.getInstance().putActivity("history", this);
			EnterDataManager.getInstance().fetchList("document", null, intent);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// With no returned data, for example when the picker closes without a result, the fields,
		// the History and the super call are all skipped.
		if (data != null) {
			String date = data.getStringExtra("date");
			// The date is shown and stored as unpadded year-month-day numbers joined by "-", so
			// month 3 and day 7 end in "-3-7".
			int [] ymd = CommonTool.getDateArray(date);
			switch (resultCode) {
			case REQUEST_PRODUCT_DATE:
				edit_product_date.setText(ymd[0] + "-" + ymd[1] + "-" + ymd[2]);
				EnterDataManager.getInstance().getVehicle().getHistory().setProduct(ymd[0] + "-" + ymd[1] + "-" + ymd[2]);
				// The raw string is kept, not the dashed form, because it feeds the other picker's
				// bounds and this picker's starting date.
				porductDate = date;
				break;
			case REQUEST_REGIST_DATE:
				edit_regist_date.setText(ymd[0] + "-" + ymd[1] + "-" + ymd[2]);
				EnterDataManager.getInstance().getVehicle().getHistory().setRegister(ymd[0] + "-" + ymd[1] + "-" + ymd[2]);
				registDate = date;
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
