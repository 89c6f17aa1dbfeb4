/*
 * Screen where the owner enters a free-text description plus a contact name, phone and email, then
 * publishes the listing. Each contact field opens GPGetStringActivity for a result.
 * onActivityResult validates the returned text, shows it and sets a per-field flag. The save
 * button checks all three flags, registers a success listener that returns to SalesMainActivity,
 * and sends the data through SalesVehicle.fetchList with step "sales_vehicle_description". In
 * update mode the fields are prefilled from the cached "sales_source_vehicle" entry and the flags
 * start true.
 */
package com.selsaza.vehiclex.sence.sales;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.general.GPGetStringActivity;
import com.selsaza.vehiclex.tools.CommonTool;

import org.json.JSONObject;

/**
 * 我要卖车--》车辆描述页
 */
public class SalesVehicleDescriptionActivity extends StepActivity {
	private TextView mBack;
	private TextView mAction;
	private EditText mEditDescrip;
    // 名字部分
    private RelativeLayout mLayoutName;
    //手机
    private RelativeLayout mLayoutPhone;
    //邮箱
    private RelativeLayout mLayoutOther;
    private TextView mName;
    private TextView mPhone;
    private TextView mEmail;
    private final static int REQUEST_NAME = 1;
    private final static int REQUEST_PHONE = 2;
    private final static int REQUEST_EMAIL = 3;
    
    /**
     * Each flag turns true only after a valid value comes back from the picker, or at once in
     * update mode. A flag is never reset, and save stays blocked until all three are true.
     */
    private boolean name = false;
	private boolean phon = false;
	private boolean mail  = false;
	private TextView mBtnSave;
	private String vid;
	/** 输入模式，添加或者更新页面 */
	public static final String INPUT_MODEL = "input_model";
	public static final int INPUT_MODEL_ADD = 10;
	public static final int INPUT_MODEL_UPDATE = 20;
	private int input_mode;
	public static final String VID ="vid";
	@Override
	public void createContent() {
		// The step name matches the fetchList branch that sends the description and contact data.
		dataSource = SalesVehicle.getInstance();
		stepName = "sales_vehicle_description";
		setStepActivity(this);
		setContentView(R.layout.sence_sale_vehicle_description);
		
	}

	@Override
	protected void setListener() {
		mBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mLayoutName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				textPicker(REQUEST_NAME, getString(R.string.own_name),GPGetStringActivity.MODEL_TEXT,true);
				
			}
		});
		mLayoutPhone.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	// Phone uses the number input model and, with check false, also sends
            	// check_range=false to the picker; name and email do not set that extra.
            	textPicker(REQUEST_PHONE, getString(R.string.own_phone),GPGetStringActivity.MODEL_NUMBER,false);
            	
            }
        });
		mLayoutOther.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	textPicker(REQUEST_EMAIL, getString(R.string.mail),GPGetStringActivity.MODEL_TEXT,true);
            }
        });
		mBtnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(!name){
            		Toast.makeText(SalesVehicleDescriptionActivity.this, getString(R.string.input_correct_name),Toast.LENGTH_SHORT).show();
            		return;
            	}
            	if(!phon){
            		Toast.makeText(SalesVehicleDescriptionActivity.this, getString(R.string.input_correct_phone),Toast.LENGTH_SHORT).show();
            		return;
            	}
            	if(!mail){
            		Toast.makeText(SalesVehicleDescriptionActivity.this, getString(R.string.input_correct_mail),Toast.LENGTH_SHORT).show();
            		return;
            	}
            	// The listener is set on the shared DataManager before the request goes out. On
            	// success, FLAG_ACTIVITY_CLEAR_TOP brings an existing SalesMainActivity forward
            	// and closes the screens above it.
            	DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
					
					@Override
					public void onSuccess() {
						Intent intent = new Intent(SalesVehicleDescriptionActivity.this, SalesMainActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
					}
				});
            	Bundle info = new Bundle();//把填好信息发送到服务器
            	info.putString("vid", vid);
            	info.putString("describe", mEditDescrip.getText().toString());
        		info.putString("fullname", mName.getText().toString());
        		info.putString("phone", mPhone.getText().toString());
        		info.putString("email", mEmail.getText().toString());
            	info.putString("vid", vid);
        		// This activity is registered under the same step name just before fetchList, so
        		// the manager holds it when the request is made.
        		SalesVehicle.getInstance().putActivity("sales_vehicle_description", SalesVehicleDescriptionActivity.this);
        		SalesVehicle.getInstance().fetchList("sales_vehicle_description", info, null);
            }
        });
	}

	@Override
	protected void findViews() {
		mBack = (TextView) findViewById(R.id.back);
		mAction = (TextView) findViewById(R.id.action);
		mEditDescrip = (EditText) findViewById(R.id.edit_descrip);
		mLayoutName = (RelativeLayout)findViewById(R.id.layout_name);
		mLayoutPhone = (RelativeLayout)findViewById(R.id.layout_phone);
		mLayoutOther = (RelativeLayout)findViewById(R.id.layout_other);
		mName = (TextView)findViewById(R.id.txt_name);
		mPhone = (TextView)findViewById(R.id.txt_phone);
		mEmail = (TextView)findViewById(R.id.txt_other);
		mBtnSave = (TextView)findViewById(R.id.btn_save_next);
	}

	@Override
	protected void initData() {
		// Prefilled values count as valid, so all three flags start true. The cached object must
		// exist, because optJSONObject returns null when the key is absent.
		if(getIntent().getIntExtra(INPUT_MODEL, INPUT_MODEL_ADD)==INPUT_MODEL_UPDATE){
			mail= true;
			phon=true;
			name= true;
			JSONObject object = SalesVehicle.getInstance().existingList.optJSONObject("sales_source_vehicle");
			mEditDescrip.setText(object.optString("describe"));
			mName.setText(object.optString("fullname"));
			mPhone.setText(object.optString("phone"));
			mEmail.setText(object.optString("email"));
		}
		// Read in both modes; vid is null if the caller passed no "vid" extra.
		vid = getIntent().getStringExtra(VID);
	}

	@Override
	protected void free() {

	}
	/**
	 * Title and hint share the same text, and the multi-line area style is used for every field.
	 */
	private void textPicker(int requestCode , String title,int Model,boolean check){
		Intent intent = new Intent(this, GPGetStringActivity.class);
		if(!check){
			intent.putExtra("check_range", false);
		}
		intent.putExtra("hint", title);
		intent.putExtra("title", title);//标题
		intent.putExtra("model", Model);
		intent.putExtra("style", GPGetStringActivity.STYLE_AREA);
		startActivityForResult(intent, requestCode);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// With no result data (for example when the picker is closed without a value), nothing
		// changes.
		if (data != null) {// 判断是否有传回数据，如果有，暂存
			switch (requestCode) {
		    case REQUEST_NAME:
		    	String oname = data.getStringExtra("data");
		    	// An empty name is ignored and leaves the earlier name and flag as they were.
		    	if(oname.length()>0){
		    		mName.setText(oname);
		    		name = true;
		    	}
		    	break;
		    case REQUEST_PHONE:
				String ophon = data.getStringExtra("data");
				// An invalid phone only shows a toast; the earlier phone and its flag are kept.
				if(CommonTool.CheckPhone(ophon)){
					mPhone.setText(ophon);
					phon = true;
				}
				else
					Toast.makeText(this, getString(R.string.input_correct_phone), Toast.LENGTH_SHORT).show();
				break;
		    case REQUEST_EMAIL:
   				String omail = data.getStringExtra("data");
   				if(CommonTool.CheckEmail(omail)){
   					mEmail.setText(omail);
   					mail = true;
   				}
   				else
					Toast.makeText(this, getString(R.string.input_correct_mail), Toast.LENGTH_SHORT).show();
   				break;
			default:
				break;
			}
			// The superclass handler is reached only when result data is present.
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
}
