/*
 * Edits one slot of the vehicle's nick array, chosen by the "number" extra, holding a cost and a
 * multiple-choice list of "describe" items. initData fills in the saved cost and rebuilds
 * describeStatus from saved descriptions so the selector reopens with them checked. Tapping the
 * description row starts the selector through startForResult2SelectItem. Its result replaces the
 * slot with a new Nick holding only those descriptions, or clears the slot when none are chosen.
 * The bottom button checks the cost, writes cost and index into the slot, creating it if needed,
 * clears an empty slot and finishes, after which EnterMatchNickActivity inspects that slot.
 */
package com.selsaza.vehiclex.entering;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.bean.Nick;
import com.selsaza.vehiclex.tools.CommonTool;

public class EnterMatchNickPartActivity extends StepActivity {
	/**
	 * These extra keys match the ones EnterMatchNickActivity puts when it opens this screen.
	 */
	public static final String NUM_PART = "number";
	public static final String REQUEST_CODE = "rCode";
	private TextView btn_return, title;
	private RelativeLayout mDetailLayout;
	public static final int REQUEST_DESCRIBE = 0;
	private EditText mEditText;
	
	/**
	 * Parallel to getItems("describe"), holding "true" or "false" per item; it stays null when no
	 * descriptions have been saved, and is passed as-is to the selector.
	 */
	private String[] describeStatus;
	private int num_part, request_code;
	private String title_str;
	private TextView txt_describe;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public void createContent() {
		setContentView(R.layout.activity_et_nick_part);
	}

	@Override
	protected void findViews() {
		
		btn_return = (TextView)findViewById(R.id.btn_continue);
		mDetailLayout = (RelativeLayout)findViewById(R.id.layout_evaluate_level);
		mEditText = (EditText)findViewById(R.id.edit_money);
		title = (TextView)findViewById(R.id.title_view);
		txt_describe = (TextView)findViewById(R.id.txt_evaluate_level);
	}

	@Override
	protected void setListener() {
		btn_return.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				continueOpr();
			}
		});
		mDetailLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				EnterDataManager.getInstance().startForResult2SelectItem(EnterMatchNickPartActivity.this, REQUEST_DESCRIBE, "describe", 
						EnterBaseInfoSelectActivity.SELECTED_STYLE_MULTIPLE, title_str, describeStatus);
			}
		});
	}

	@Override
	protected void free() {
	
	}
	@Override
	protected void initData() {
		request_code = getIntent().getIntExtra(REQUEST_CODE, 0);
		num_part = getIntent().getIntExtra(NUM_PART, 0);
		// num_part indexes both the "index_value" labels and the nick array, and falls back to 0
		// when the extra is absent.
		title_str = EnterDataManager.getInstance().getItems("index_value")[num_part];
		title.setText(title_str);
		
		//之前已经有数据了
		if (EnterDataManager.getInstance().getVehicle().getNick()[num_part] != null && EnterDataManager.getInstance().getVehicle().getNick()[num_part].getCost() != null) {
			mEditText.setText(EnterDataManager.getInstance().getVehicle().getNick()[num_part].getCost());
		}else {
			mEditText.setHint(getString(R.string.input_money));
		}
		//检修描述数据
		if (EnterDataManager.getInstance().getVehicle().getNick()[num_part] != null && EnterDataManager.getInstance().getVehicle().getNick()[num_part].getDescribe() != null) {
			// For example, describe items {A, B, C} with saved {C, A} give {"true", "false",
			// "true"}.
			describeStatus = new String[EnterDataManager.getInstance().getItems("describe").length];
			String[] item = EnterDataManager.getInstance().getVehicle().getNick()[num_part].getDescribe();
			txt_describe.setText(CommonTool.contactStringArray(item));
			
			for (int i = 0; i < describeStatus.length; i++) {
				// The inner loop stops at the first saved description that matches, so each item
				// is set at most once; the pass below turns the unmatched nulls into "false".
				for (int j = 0; j < item.length; j++) {
					if (EnterDataManager.getInstance().getItems("describe")[i].equals(item[j])) {
						describeStatus[i] = "true";
						break;
					}
				}
			}
			
			for (int i = 0; i < describeStatus.length; i++) {
				if (describeStatus[i] == null) {
					describeStatus[i] = "false";
				}
			}
		}
	}
	private void continueOpr() {
		// An empty cost is accepted; only non-empty text that validateNumber rejects shows the
		// toast and keeps the screen open.
		if (mEditText.getText().toString().length() > 0 && !CommonTool.validateNumber(mEditText.getText().toString())) {
			CommonTool.showToast(EnterMatchNickPartActivity.this, getString(R.string.please_input_number));
		}else {
			
			// An empty cost becomes "0" whenever the description label shows something other than
			// the not_assign text, so a part with descriptions still gets a cost.
			if (mEditText.getText().toString().length() == 0 && !txt_describe.getText().equals( getString(R.string.not_assign))) {
				mEditText.setText("0");
			}
			
			if (EnterDataManager.getInstance().getVehicle().getNick()[num_part] == null) {
				//没有数据时该怎么处理？需要特殊处理么？
				EnterDataManager.getInstance().getVehicle().getNick()[num_part] = new Nick();
			}
			EnterDataManager.getInstance().getVehicle().getNick()[num_part].setCost(mEditText.getText().toString());
			// The index comes from "index_key" at the same position as the title, so "index_key"
			// and "index_value" must stay parallel.
			EnterDataManager.getInstance().getVehicle().getNick()[num_part].setIndex(EnterDataManager.getInstance().getItems("index_key")[num_part]);

			// The slot goes back to null when it has neither a cost nor descriptions, so the list
			// row is unmarked on return.
			if (EnterDataManager.getInstance().getVehicle().getNick()[num_part].getCost().length() == 0 && EnterDataManager.getInstance().getVehicle().getNick()[num_part].getDescribe() == null) {//没有进到详情页中，是否需要保存
				EnterDataManager.getInstance().getVehicle().getNick()[num_part] = null;
			}
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (data != null) {
			// The selector returns the item labels and their matching status flags as CharSequence
			// arrays, which are cast to String arrays here.
			String [] items = (String[]) data.getCharSequenceArrayExtra("items");
			String [] status = (String[]) data.getCharSequenceArrayExtra("status");
			switch (requestCode) {
			case REQUEST_DESCRIBE:{
				String [] resultStrs = EnterDataManager.getInstance().screenItems(items, status, false);
				// An empty selection clears the slot, the label and the saved checks.
				if (resultStrs != null && resultStrs.length == 0) {
					//没有说明,去除相关信息
					
					EnterDataManager.getInstance().getVehicle().getNick()[num_part] = null;
					
					txt_describe.setText(R.string.not_assign);
					describeStatus = null;
				}else {
					// A new Nick replaces the slot, so a cost saved in it earlier is lost until
					// continueOpr writes the field's cost back.
					EnterDataManager.getInstance().getVehicle().getNick()[num_part] = new Nick();
					EnterDataManager.getInstance().getVehicle().getNick()[num_part].setDescribe(resultStrs);
					StringBuilder builder = new StringBuilder();
					for (int i = 0; i < resultStrs.length; i++) {
						builder.append(resultStrs[i]);
						// The selected items are joined with commas and no spaces, so {"A", "B"}
						// is shown as "A,B".
						if (i != resultStrs.length - 1) builder.append(",");
					}
					txt_describe.setText(builder);
					if (resultStrs.length == 0) {
						txt_describe.setText(R.string.not_assign);
					}
					// The returned flags are kept so the next selector opens with the same items
					// checked.
					describeStatus = status;
				}
				break;
			}
			}
		}
	}
	
}
