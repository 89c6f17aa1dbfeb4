/*
 * Runs the evaluate step of vehicle entry: it shows a back button, two continue buttons and three
 * edit fields for distance and dates. Back closes the screen. Either continue button registers
 * this activity under "evaluate" and hands fetchList the key "nick" with an intent for the
 * general-info step.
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

public class EnterMatchEvaluateActivity extends StepActivity{
	private TextView btn_return;
	private TextView top_contiune;
	private TextView bottom_continue;
	
	private EditText edit_traveled_distance;
	private EditText edit_product_date;
	private EditText edit_regist_date;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void createContent() {
		// Ties this screen to the "evaluate" step of EnterDataManager through fields inherited
		// from StepActivity.
		dataSource = EnterDataManager.getInstance();
		stepName = "evaluate";
		setStepActivity(this);
		setContentView(R.layout.activity_et_evaluate);
		
	}

	@Override
	protected void findViews() {
		btn_return = (TextView) findViewById(R.id.back);
		top_contiune=(TextView) findViewById(R.id.action);
		bottom_continue = (TextView) findViewById(R.id.btn_continue);
		
		edit_traveled_distance = (EditText) findViewById(R.id.kilomter);
		edit_product_date = (EditText) findViewById(R.id.edit_name);
		edit_regist_date = (EditText) findViewById(R.id.edit_vincode);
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
	}

	@Override
	protected void initData() {
		
	}
	
	/**
	 * The activity is put under its step name before fetchList runs, in the same way as the other
	 * steps.
	 */
	private void continueOpr() {
		Intent intent = new Intent(this, EnterMatchGeneralActivity.class);
		EnterDataManager.getInstance().putActivity("evaluate", this);
		EnterDataManager.getInstance().fetchList("nick", null, intent);
	}

	@Override
	protected void free() {
		
	}
}
