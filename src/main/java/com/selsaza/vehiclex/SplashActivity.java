/*
 * Starts the app by reading the stored account, password, oid and session from the default
 * preferences, signing in or registering in the background, then opening HomeActivity. With no
 * account, a stored oid and session lead to a device login; otherwise the device registers by
 * IMEI. With an account and password an account login runs, and with an account but no password no
 * request is made. Every path ends by posting message 0 to loginHander after 3000 ms whatever the
 * result, so the home screen opens even when the network fails. A reply with code 1 overwrites the
 * stored session and oid.
 */
package com.selsaza.vehiclex;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.selsaza.vehiclex.data.bean.UserInfoEngine;
import com.selsaza.vehiclex.data.bean.UserInfoLogin;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.tools.Asserts;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.DevInfo;
import com.selsaza.vehiclex.tools.MD5;

public class SplashActivity extends com.selsaza.vehiclex.ui.BaseActivity {
	/**
	 * Each is an empty string when its key is absent, which is what the CommonHelper.isEmpty
	 * checks below test for.
	 */
	private String mAccount;
	private String mPasswd;
	private String mOid;
	private String mSession;
	TextView progressTv;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_splash);
		
		progressTv = (TextView)findViewById(R.id.progressTv);
		
		prefe = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		mAccount = prefe.getString("user_account", "");
		mPasswd = prefe.getString("user_passwd", "");
		mOid = prefe.getString("user_oid", "");
		mSession = prefe.getString("user_session", "");
		if(CommonHelper.isEmpty(mAccount)){
			// Device login needs both oid and session; if either one is empty the device registers
			// again by IMEI.
			if(!CommonHelper.isEmpty(mOid)&&!CommonHelper.isEmpty(mSession)){
				(new LoginIDTask()).execute(mOid,mSession,DevInfo.getIMEI(this));
			}
			else{
				(new RegistIDTask()).execute(DevInfo.getIMEI(this));
			}
		}
		else{
			// The stored password is sent as its MD5 hex digest.
			if(!CommonHelper.isEmpty(mPasswd)){
				(new LoginAccountTask()).execute(mAccount,MD5.hexdigest(mPasswd));	
			}
			else{
				// Account but no password: no request is made, and home opens after the same 3 s
				// delay.
				loginHander.sendEmptyMessageDelayed(0, 3000);
			}
		}
	}
	
	/**
	 * Both cases do the same thing. finish() after startActivity removes the splash, so back from
	 * home does not return here.
	 */
	private Handler loginHander = new Handler(){
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				// FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing HomeActivity in
				// the task.
				startActivity(new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			default:
				startActivity(new Intent(mContext,HomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
				break;
			}
			finish();
		}
	};
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back on the splash kills the process at once, so a delayed message still pending never
    	// fires.
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		android.os.Process.killProcess(android.os.Process.myPid());
		    return true;
		 }else{
			 return super.onKeyDown(keyCode, event);
		 }
    }
    
    /**
     * Runs the account login off the main thread. tr keeps the root cause of a ChejtException for
     * onPostExecute to show on the main thread.
     */
    private class LoginAccountTask extends AsyncTask<String, Void, UserInfoLogin>{
        private Throwable tr;
        String account = "";
        String passwd = "";
        
        @Override
        protected void onPreExecute() {
        }
        
        /**
         * 以用户名和密码登陆
         * @param params 参数0=账号,参数1=密码
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected UserInfoLogin doInBackground(String... params) {
        	// Reads the account, then the hashed password, in the order onCreate passes them.
        	account = params[0];
        	passwd = params[1];
        	UserInfoLogin result = null;
            try {
            	result = UserInfoEngine.getInstance(mContext).runUserLoginAccount(account,passwd);
            } catch (ChejtException e) {
                // If the call throws, result stays null and only the root cause is kept.
                tr = Asserts.getRootCause(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserInfoLogin result) {
            // Only code 1 saves the session and oid, but every branch posts the delayed
            // navigation, so the splash never stays open.
            if (result != null) {
            	if (result.code == 1){
            		prefe.edit().putString("user_session",result.sessionid).putString("user_oid", result.oid).commit();
            		loginHander.sendEmptyMessageDelayed(0, 3000);
            	}
            	else{
            		// The error dialog appears only when a cause was captured; in both cases
            		// navigation still follows after 3 s.
            		if (tr != null) {
            			showNetConectError(tr);
            			loginHander.sendEmptyMessageDelayed(0, 3000);
            		}else{
            			loginHander.sendEmptyMessageDelayed(0, 3000);
            		}
            	}
            }else {
            	if (tr != null) {
        			showNetConectError(tr);
        			loginHander.sendEmptyMessageDelayed(0, 3000);
        		}else{
        			loginHander.sendEmptyMessageDelayed(0, 3000);
        		}
            }
        }
    }
    
    /**
     * Registers by device id. On code 1 the returned session and oid are stored, so a later launch
     * without an account can take the device login path.
     */
    private class RegistIDTask extends AsyncTask<String, Void, UserInfoLogin>{
        private Throwable tr;
        @Override
        protected void onPreExecute() {
        }
        
        /**
         * 以设备号注册
         * @param params 参数0=设备号
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected UserInfoLogin doInBackground(String... params) {
        	String uuid = params[0];
        	UserInfoLogin result = null;
            try {
            	// Only ChejtException is caught here; its root cause goes to tr for onPostExecute.
            	result = UserInfoEngine.getInstance(mContext).runRegisterID(uuid);
            } catch (ChejtException e) {
                tr = Asserts.getRootCause(e);
            }
            return result;
        }

        @Override
        protected void onPostExecute(UserInfoLogin result) {
            if (result != null) {
            	if (result.code == 1){
            		prefe.edit().putString("user_session",result.sessionid).putString("user_oid", result.oid).commit();
            		loginHander.sendEmptyMessageDelayed(0, 3000);
            	}
            	else{
            		if (tr != null) {
            			showNetConectError(tr);
            			loginHander.sendEmptyMessageDelayed(0, 3000);
            		}else{
            			loginHander.sendEmptyMessageDelayed(0, 3000);
            		}
            	}
            }else {
            	if (tr != null) {
        			showNetConectError(tr);
        			loginHander.sendEmptyMessageDelayed(0, 3000);
        		}else{
        			loginHander.sendEmptyMessageDelayed(0, 3000);
        		}
            }
        }
    }
    
    /**
     * Logs in with a stored oid and session plus the device id, and handles the result the same
     * way as the other two tasks.
     */
    private class LoginIDTask extends AsyncTask<String, Void, UserInfoLogin>{
        private Throwable tr;
        @Override
        protected void onPreExecute() {
        }
        
        /**
         * 以设备号和会话登陆
         * @param params 参数0=设备号,参数1=oid,参数2=session
         * @see android.os.AsyncTask#doInBackground(Params[])
         */
        @Override
        protected UserInfoLogin doInBackground(String... params) {
        	// Reads oid, session id and device id in that order, which is the order onCreate
        	// passes them.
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

        @Override
        protected void onPostExecute(UserInfoLogin result) {
            if (result != null) {
            	// Code 1 refreshes the stored session and oid with the values from the reply.
            	if (result.code == 1){
            		prefe.edit().putString("user_session",result.sessionid).putString("user_oid", result.oid).commit();
            		loginHander.sendEmptyMessageDelayed(0, 3000);
            	}
            	else{
            		if (tr != null) {
            			showNetConectError(tr);
            			loginHander.sendEmptyMessageDelayed(0, 3000);
            		}else{
            			loginHander.sendEmptyMessageDelayed(0, 3000);
            		}
            	}
            }else {
            	if (tr != null) {
        			showNetConectError(tr);
        			loginHander.sendEmptyMessageDelayed(0, 3000);
        		}else{
        			loginHander.sendEmptyMessageDelayed(0, 3000);
        		}
            }
        }
    }
}
