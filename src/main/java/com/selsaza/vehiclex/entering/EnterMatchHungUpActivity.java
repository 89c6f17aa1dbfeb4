/*
 * Marked deprecated, this screen is the "hung_up" step and shows the activity_et_hungup form, with
 * a price field and a description field. Its return button closes the screen.
 */
package com.selsaza.vehiclex.entering;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;

@Deprecated
public class EnterMatchHungUpActivity extends StepActivity{
	
	private TextView btn_return, btn_save;
	private EditText edit_price, edit_descrip;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void createContent() {
		// The shared data manager and the step key are set before setStepActivity registers this
		// screen, which is the same order every other entry step here follows.
		dataSource = EnterDataManager.getInstance();
		stepName = "hung_up";
		setStepActivity(this);
		setContentView(R.layout.activity_et_hungup);
	}

	@Override
	protected void findViews() {
		
		btn_return = (TextView)findViewById(R.id.back);
		btn_save = (TextView)findViewById(R.id.action);
		edit_price = (EditText)findViewById(R.id.edit_price);
		edit_descrip = (EditText)findViewById(R.id.edit_description);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void free() {
	
	}
	@Override
	protected void initData() {

	}
	private void saveOpr() {
		
	}
}
