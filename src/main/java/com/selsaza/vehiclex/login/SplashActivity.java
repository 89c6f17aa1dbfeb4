/*
 * Runs at app start. It reads stored credentials, sends the device IMEI as a regist request
 * through LoginSenceManager, and on success copies the returned username, oid and session id into
 * default preferences and into UserInfoEngine's login record. It also holds three background tasks
 * that call UserInfoEngine for ID registration, account login and ID login. Each task saves the
 * session and oid on success, shows a network error when one was caught, and in every case
 * messages loginHander, which opens HomeActivity and closes this screen. The remaining helpers
 * show toasts and dialogs through a shared Toast and ProgressDialog.
 */
package com.selsaza.vehiclex.login;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.widget.TextView;
import android.widget.Toast;

import com.selsaza.vehiclex.HomeActivity;
import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.bean.UserInfoEngine;
import com.selsaza.vehiclex.data.bean.UserInfoLogin;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.DevInfo;

import java.net.ConnectException;
import java.net.UnknownHostException;

import org.apache.http.conn.HttpHostConnectException;
import org.json.JSONException;

public class SplashActivity extends StepActivity {

	protected Context mContext;
	protected ProgressDialog progressDialog;
	protected Toast mToast;
	protected SharedPreferences prefe;
	private String mSession;
	private String mOid;
	private String mAccount;
	private String mPasswd;
	TextView progressTv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_splash);
		
		// One Toast is made here and reused by every show method, so a new message replaces the
		// text of the same toast object.
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		mContext = this;
		prefe = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		progressDialog = new ProgressDialog(this);
		progressTv = (TextView) findViewById(R.id.progressTv);
		prefe = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mAccount = prefe.getString("user_account", "");
		mPasswd  = prefe.getString("user_passwd", "");
		mOid     = prefe.getString("user_oid", "");
		mSession = prefe.getString("user_session", "");
		String uuid = DevInfo.getIMEI(this);
		Bundle info = new Bundle();
		info.putString("uuid",uuid);

		// This HomeActivity intent is handed to fetchList, so DataManager receives it along with
		// the regist step's context.
		Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
		DataManager.getInstance().showLoading(false);
		DataManager.getInstance().setOnRequestSuccessListener(new DataManager.OnRequestSuccessListener() {
			
			@Override
			public void onSuccess() {
				try {
					UserInfoEngine.getInstance(SplashActivity.this).setUserlogininfo(new UserInfoLogin());
					// existingList holds the regist response under the step name. getJSONObject
					// throws if that entry or a field is missing, and control then ends in the
					// catch below.
					UserInfoEngine.getInstance(SplashActivity.this).getUserlogininfo().setParam(LoginSenceManager.getInstance().existingList.getJSONObject("regist"));
					// All three values are put before commit, so a JSONException from any
					// getString call means none of them is saved.
					SharedPreferences.Editor editor = prefe.edit();
					editor.putString("user_account", LoginSenceManager.getInstance().existingList.getJSONObject("regist").getString("username"));
					editor.putString("user_oid", LoginSenceManager.getInstance().existingList.getJSONObject("regist").getString("oid"));
					editor.putString("user_session", LoginSenceManager.getInstance().existingList.getJSONObject("regist").getString("sessionid"));
					editor.commit();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
		});
		
		// The activity is registered under regist before fetchList runs, and fetchList uses the
		// same step name.
		LoginSenceManager.getInstance().putActivity("regist", this);
		LoginSenceManager.getInstance().fetchList("regist",info,intent);
		
	}
	
	@Override
	protected void initData() {
	}
	
	@Override
	public void createContent() {
		
	}
	@Override
	protected void findViews() {
		
	}
	@Override
	protected void setListener() {
		
	}
	@Override
	protected void free() {
		
	}
	/**
	 * Each task runs its UserInfoEngine call in doInBackground and keeps the root cause of any
	 * ChejtException in tr, which onPostExecute then reads on the main thread.
	 */
	private class RegistIDTask extends AsyncTask<String, Void, UserInfoLogin>  { 

		private Throwable tr; 
		protected void onPreExecute() {  
		} 

		protected UserInfoLogin doInBackground(String... params) { 
			
			String uuid = params[0];
			UserInfoLogin result = null;

			try {
					result = UserInfoEngine.getInstance(mContext).runRegisterID(uuid);

			} catch (ChejtException e) {
					tr = Asserts.getRootCause(e);
				}
			return result; 
		}

		protected void onPostExecute(UserInfoLogin result) { 
			// code 1 is the success case, and then the session id and oid are stored. All three
			// branches send message 0, so HomeActivity opens whatever the outcome.
			if(result != null && result.code == 1){
				prefe.edit().putString("user_session", result.sessionid)
				.putString("user_oid", result.oid).commit();
				loginHander.sendEmptyMessage(0);
			}
			else if (tr != null) {
				showNetConectError(tr);
				loginHander.sendEmptyMessage(0);
			}
			else {
				loginHander.sendEmptyMessage(0);
			}
	}} 

	private class LoginAccountTask extends AsyncTask<String, Void, UserInfoLogin>  { 

		private Throwable tr; 
		String account = "",passwd = "";
		protected void onPreExecute() {  
		} 

		/**
		 * params must hold the account first and the password second.
		 */
		protected UserInfoLogin doInBackground(String... params) { 
			
			account = params[0];
			passwd  = params[1];
			UserInfoLogin result = null;

			try {
					result = UserInfoEngine.getInstance(mContext).runUserLoginAccount(account, passwd);

			} catch (ChejtException e) {
					tr = Asserts.getRootCause(e);
				}
			return result; 
		}

		protected void onPostExecute(UserInfoLogin result) { 
			if(result != null && result.code == 1){
				prefe.edit().putString("user_session", result.sessionid)
				.putString("user_oid", result.oid).commit();
				loginHander.sendEmptyMessage(0);
			}
			else if (tr != null) {
				showNetConectError(tr);
				loginHander.sendEmptyMessage(0);
			}
			else {
				loginHander.sendEmptyMessage(0);
			}
	}} 
	
	private class LoginIDTask extends AsyncTask<String, Void, UserInfoLogin>  { 

		private Throwable tr; 
		protected void onPreExecute() {  
		} 

		protected UserInfoLogin doInBackground(String... params) { 
			
			// params must hold oid, session id and uuid in that order; fewer than three values
			// throws ArrayIndexOutOfBoundsException.
			String oid = params[0];
			String sessionid = params[1];
			String uuid = params[2];
			UserInfoLogin result = null;

			try {
					result = UserInfoEngine.getInstance(mContext).runUserLoginID(oid, sessionid, uuid);

			} catch (ChejtException e) {
					tr = Asserts.getRootCause(e);
				}
			return result; 
		}

		protected void onPostExecute(UserInfoLogin result) { 
			if(result != null && result.code == 1){
				prefe.edit().putString("user_session", result.sessionid)
				.putString("user_oid", result.oid).commit();
				loginHander.sendEmptyMessage(0);
			}
			else if (tr != null) {
				showNetConectError(tr);
				loginHander.sendEmptyMessage(0);
			}
			else {
				loginHander.sendEmptyMessage(0);
			}
	}} 
	/**
	 * Connection refusals and unresolved hosts show the not_connect_internet text. Other
	 * exceptions show their own message, falling back to the same text when CommonHelper.isEmpty
	 * reports the message empty.
	 */
	protected void showNetConectError(Throwable exception) {
		if (exception instanceof ConnectException
			|| exception instanceof HttpHostConnectException
			|| exception instanceof UnknownHostException ) {
		    mToast.setText(getString(R.string.not_connect_internet));
		} 
		else {
		    mToast.setText(CommonHelper.isEmpty(exception.getMessage()) ? getString(R.string.not_connect_internet) : exception.getMessage());
		}
		mToast.show();
    }

    /**
     * Shows the first non-empty of msg and hint, else unknow_error. For example, msg "" with hint
     * "Timeout" shows "Timeout".
     */
    protected void showApiError(String msg, String hint) {
    	String info;
		if(!CommonHelper.isEmpty(msg)) {
			info = msg;
		} else if(!CommonHelper.isEmpty(hint)){
			info = hint;
		} else {
			info = getString(R.string.unknow_error);
		}
		
		mToast.setText(info);
		mToast.show();
    }
    
    protected void showToast(String msg) {
    	mToast.setText(msg);
    	mToast.show();
    }
    
    /**
     * This overload takes a string resource id rather than text.
     */
    protected void showToast(int msg) {
    	mToast.setText(msg);
    	mToast.show();
    }
    
    /**
     * Touches outside the dialog do not cancel it, but other cancels, such as the back key, still
     * call l. Nothing is shown if progressDialog is null.
     */
    protected void showProgressDialog(DialogInterface.OnCancelListener l, String msg) {
    	if(progressDialog != null) {
    		progressDialog.setCanceledOnTouchOutside(false);
    		progressDialog.setOnCancelListener(l);
    		progressDialog.setMessage(msg);
    		progressDialog.show();
    	}
    }
    
    protected void dismissProgressDialog() {
    	if(progressDialog != null) {
    		progressDialog.dismiss();
    	}
    }
    
    /**
     * A button is added only when its listener is non-null, using the platform OK and Cancel
     * labels. cancel controls whether the back key dismisses the dialog.
     */
    protected void showAlertDialog(String title, String message, android.content.DialogInterface.OnClickListener posiL, android.content.DialogInterface.OnClickListener negaL, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title).setMessage(message);
        if(posiL != null) {
    	    builder.setPositiveButton(android.R.string.ok, posiL);
        }
        if(negaL != null) {
    	    builder.setNegativeButton(android.R.string.cancel, negaL);
        }
        builder.setCancelable(cancel);
        builder.show();
    }
    
    /**
     * Like the overload above, but posi and nega set the button labels, falling back to the
     * platform OK and Cancel text when null.
     */
    protected void showAlertDialog(String title, String message, android.content.DialogInterface.OnClickListener posiL, String posi, android.content.DialogInterface.OnClickListener negaL, String nega, boolean cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(title).setMessage(message);
        if(posiL != null) {
    	    builder.setPositiveButton(posi == null ? getString(android.R.string.ok) : posi, posiL);
        }
        if(negaL != null) {
    	    builder.setNegativeButton(nega == null ? getString(android.R.string.cancel) : nega, negaL);
        }
        builder.setCancelable(cancel);
        builder.show();
    }
    
    /**
     * Created as a field during construction, so the handler is bound to the main thread's looper.
     * Every message value opens HomeActivity the same way, and finish then closes the splash.
     */
    private Handler loginHander = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				startActivity(new Intent(mContext, HomeActivity.class));
				break;

			default:
				startActivity(new Intent(mContext, HomeActivity.class));
				break;
			}
			finish();
		};
	};
}
