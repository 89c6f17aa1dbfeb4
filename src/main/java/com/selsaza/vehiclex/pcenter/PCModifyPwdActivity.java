/*
 * Lets the user change their password: the old, new and repeated passwords are checked on the
 * device, then the old and new ones are sent through PerCenterManager under the PCENTER_MODI_PWD
 * step. On success the MD5 of the new password is stored in preferences and the screen closes; on
 * failure a hint is shown. setListener dereferences btnRegist and the three fields, so findViews
 * must have assigned them before it runs.
 */
package com.selsaza.vehiclex.pcenter;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.tools.MD5;

public class PCModifyPwdActivity extends StepActivity {
	
	/**
	 * The confirm button that submits the change.
	 */
	private TextView btnRegist;
	
	private EditText olpwd;
	private EditText upwd;
	private EditText urpwd;
	
	
	/**
	 * Trimmed copies of the three fields, captured on each click and read later by the success
	 * callback.
	 */
	private String oldpwd;
	private String passwd;
	private String repasswd;
	
	@Override
	public void createContent(){
		this.dataSource = PerCenterManager.getInstance();
		this.stepName = PerCenterStepData.PCENTER_MODI_PWD;
		this.setStepActivity(this);
		setContentView(R.layout.sence_pcenter_mpwd);
	}
	
	

    @Override
	protected void setListener(){
    	findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	btnRegist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Trimming means a field holding only spaces counts as empty, and the trimmed new
				// password is the one sent and stored.
				oldpwd=olpwd.getText().toString().trim();
				passwd=upwd.getText().toString().trim();
				repasswd=urpwd.getText().toString().trim();
				
				
				// All three failures show the same valid_pwd hint; a blank repeat field is caught
				// by the mismatch test because the new password is already known to be non-empty.
				if(oldpwd.equals("")) {
					AlertManager.getInstance().showHint(getApplicationContext(), 
							AlertManager.HintType.HT_FAILED,
							getResources().getString(R.string.valid_pwd));
				}else if(passwd.equals("")) {
					AlertManager.getInstance().showHint(getApplicationContext(), 
							AlertManager.HintType.HT_FAILED,
							getResources().getString(R.string.valid_pwd));
				}else if(!passwd.equals(repasswd)) {
					AlertManager.getInstance().showHint(getApplicationContext(), 
							AlertManager.HintType.HT_FAILED,
							getResources().getString(R.string.valid_pwd));
				}else {
					// Both callbacks go on the shared DataManager before the request is submitted,
					// so they are in place when the answer arrives.
					DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
						
						@Override
						public void onSuccess() {
							AlertManager.getInstance().showHint(getApplicationContext(), 
									AlertManager.HintType.HT_SUCCESS,
									getResources().getString(R.string.operate_success));
							
							
							// The MD5 of the new password replaces the "password" preference that
							// LoginSenceManager keeps.
							LoginSenceManager.getInstance().putPrefrence(getApplicationContext(),"password", MD5.MD5Encode(passwd));
							finish();
							
						}
					});
					DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
						
						@Override
						public void onFail() {
							AlertManager.getInstance().showHint(getApplicationContext(), 
									AlertManager.HintType.HT_FAILED,
									getResources().getString(R.string.operate_fail));
							
						}
					});
					// The "opassword" and "npassword" keys are the ones PerCenterManager reads
					// when it builds the put/user/password request.
					Bundle info=new Bundle();
					info.putString("opassword",oldpwd);
					info.putString("npassword",passwd);
					// The activity is registered under the step before fetchList, which passes the
					// manager's lastActivity to DataManager.
					PerCenterManager.getInstance().putActivity(PerCenterStepData.PCENTER_MODI_PWD, PCModifyPwdActivity.this);
					PerCenterManager.getInstance().fetchList(PerCenterStepData.PCENTER_MODI_PWD,info, null);
				}
			}
		});
    }

	@Override
	protected void findViews() {
		// info0 holds the old password, info13 the new one and info14 the repeat.
		olpwd=(EditText)findViewById(R.id.info0);
		upwd=(EditText)findViewById(R.id.info13);
		urpwd=(EditText)findViewById(R.id.info14);
		btnRegist=(TextView)findViewById(R.id.confirm);
	}



	@Override
	protected void initData() {
	}

	@Override
	protected void free() {
	}

}
