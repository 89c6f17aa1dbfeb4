/*
 * Shows a registration form and, once the input passes local checks, sends the regist_app_user
 * request through the shared LoginSenceManager. The click handler validates the trimmed fields,
 * installs success and failure listeners on DataManager, registers this activity under the step
 * name, and then calls fetchList. On success, the values from the server response are saved to
 * default preferences and the screen closes.
 */
package com.selsaza.vehiclex.login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.AlertManager;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.tools.MD5;

public class RegistActivity extends StepActivity {
	private EditText uname, upwd, urpwd;
	private TextView btnRegist;
	
	private String username;
	private String repasswd;
	private String passwd;
	
	@Override
	public void createContent() {
		// stepName matches the step passed to fetchList below, and the response is read back from
		// existingList under that same key.
		dataSource = LoginSenceManager.getInstance();
		stepName = "regist_app_user";
		setStepActivity(this);
		setContentView(R.layout.sence_login_regist);
		
	}

	@Override
	protected void findViews() {
		uname = (EditText) findViewById(R.id.info0);
		upwd = (EditText) findViewById(R.id.info13);
		urpwd = (EditText) findViewById(R.id.info14);
		btnRegist = (TextView) findViewById(R.id.confirm);
	}

	@Override
	protected void setListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		btnRegist.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Values are trimmed before they are compared, so a password "abc" confirmed as
				// "abc " counts as matching, and "abc" is what gets sent.
				username = uname.getText().toString().trim();
				passwd = upwd.getText().toString().trim();
				repasswd = urpwd.getText().toString().trim();
				if(username.equals("")){
					AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_FAILED, getResources().getString(R.string._input_username));
				}else {
					if(passwd.equals("")){
						AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_FAILED, getResources().getString(R.string._input_pwd));
					}else if(!passwd.equals(repasswd)){
						AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_FAILED, getResources().getString(R.string._pwd_not_same));
					}else {
						// The listeners are set before the request is submitted, so they are
						// already in place when the response arrives.
						DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
							
							@Override
							public void onSuccess() {
								String oid = LoginSenceManager.getInstance().existingList.optJSONObject("regist_app_user").optString("oid");
								// This username comes from the server response and shadows the
								// field that holds the typed name.
								String username = LoginSenceManager.getInstance().existingList.optJSONObject("regist_app_user").optString("username");
								// The stored password is the MD5 of the typed value, while the
								// request itself sends the typed value unhashed.
								String pwd = MD5.MD5Encode(passwd);
								LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), "oid", oid);
								LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), "username", username);
								LoginSenceManager.getInstance().putPrefrence(getApplicationContext(), "password", pwd);
								LoginSenceManager.getInstance().getPreferences(getApplicationContext()).edit().putBoolean("user_is_login", false).commit();
								finish();
							}
						});
						DataManager.getInstance().setOnRequestFailListener(new DataManager.OnRequestFailListener() {
							
							@Override
							public void onFail() {
								AlertManager.getInstance().showHint(getApplicationContext(), AlertManager.HintType.HT_FAILED, getResources().getString(R.string._user_exists));
							}
						});
						Bundle info = new Bundle();
						info.putString("account",username);
				        info.putString("apassword", passwd);
				        LoginSenceManager.getInstance().putActivity("regist_app_user", RegistActivity.this);
						// A null intent is passed here; for this step LoginSenceManager calls the
						// setContext overload that takes an intent anyway.
						LoginSenceManager.getInstance().fetchList("regist_app_user",info,null);
					}
				}
			}
		});
		
	}

	@Override
	protected void initData() {
		
	}

	@Override
	protected void free() {
		
	}

}
