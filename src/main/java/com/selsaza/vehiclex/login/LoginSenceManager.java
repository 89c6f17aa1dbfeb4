/*
 * Builds and sends the server requests for the login and registration steps, and reads and writes
 * locally stored account values. One shared instance comes from getInstance. Callers register an
 * activity under a step name, then call fetchList with that step. fetchList wraps the step's
 * fields in a "param" object, gives DataManager the step, the inherited lastActivity and an
 * optional intent, and submits the request. Each preference helper reloads the default
 * SharedPreferences from the given context into a shared field, and onLogin later reads that field
 * without reloading it.
 */
package com.selsaza.vehiclex.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.bean.retunbean.RegistInfo;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.tools.CommonTool;
import com.selsaza.vehiclex.tools.MD5;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginSenceManager extends SceneDataManager {
	private static LoginSenceManager instance = null;
	private RegistInfo userInfo;
	private SharedPreferences preferences;
	private LoginSenceManager() {
		super.initSlot();
	}
	
	
	/**
	 * Synchronized so that two threads calling this for the first time at once cannot each create
	 * an instance.
	 */
	public static synchronized LoginSenceManager getInstance(){
		if(instance == null){
			instance = new LoginSenceManager();
		}
		return instance;
	}
	
	@Override
	public Boolean fetchList(String step, Bundle info,Intent intent) {
		Boolean retval = false;
		if(step.equals("login")){
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "listing");
				param.put("category", "topic");
				request.put("param", param);
				// Only the login step checks for a null intent and then uses the setContext
				// overload without one. It also asks for DataSet.DS_ARRAY, while every other step
				// here uses DS_DICTIONARY.
				if (intent != null)
					DataManager.getInstance().setContext(this, step, lastActivity,intent,
							DataManager.DataSet.DS_ARRAY);
				else 
					DataManager.getInstance().setContext(this, step, lastActivity,
							DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = true;
		}
		else if(step.equals("regist")){
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "user");
				param.put("category", "owner");
				param.put("operate", "register");
			    // If the bundle has no uuid this passes null, and JSONObject.put with a null value
			    // leaves the key out of param.
			    param.put("uuid", info.getString("uuid"));
				request.put("param", param);
			
				DataManager.getInstance().setContext(this, step, lastActivity,intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = true;
		}
		else if(step.equals("init_app")){
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			// The device id comes from lastActivity's telephony service, so lastActivity must
			// already be set when this step runs.
			TelephonyManager tm = (TelephonyManager) lastActivity.getSystemService(Context.TELEPHONY_SERVICE);
			try {
				param.put("action", "get");
				param.put("result", "user");
				param.put("category", "base");
			    param.put("uuid", tm.getDeviceId());
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity,intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = true;
		}
		else if(step.equals("regist_app_user")){
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "user");
				param.put("category", "owner");
				param.put("operate", "register");
			    param.put("account", info.get("account"));
			    // The password is sent under apassword exactly as given, whereas the
			    // app_user_loing step hashes it first.
			    param.put("apassword", info.get("apassword"));
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity,intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = true;
		}
		else if(step.equals("app_user_loing")){
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
				param.put("action","get");
				param.put("result", "user");
				param.put("category", "base");
			    param.put("account", info.get("account"));
			    // Only this step runs the password through MD5.MD5Encode before sending, so info
			    // must hold it as a String.
			    param.put("password", MD5.MD5Encode(info.getString("password")));
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity,intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = true;
		}else if(step.equals("activity_shared_sucess")){
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try {
			    // This request carries only the oid, with no action, result or category fields. It
			    // is sent through submitFormRequestUseJava2Activity instead of submitFormRequest.
			    param.put("oid", info.get("oid"));
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity,intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequestUseJava2Activity(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			retval = true;
		}
		else{
			retval = super.fetchList(step, info);
		}
		
		return retval;
	}
	@Override
	public Boolean submitData(String command, Bundle params) {
		return false;
	}

	public RegistInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(RegistInfo userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Copies the stored username, oid and password into param, using empty strings for absent
	 * keys. These keys differ from the user_ prefixed keys that isLoging checks.
	 */
	public void fetchAccount(Context context, JSONObject param){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			param.put("account", preferences .getString("username", ""));
			param.put("oid", preferences.getString("oid", ""));
			param.put("password", preferences.getString("password", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Reads the preferences field as it was last loaded, so one of the context-taking methods here
	 * must run first. Returns true only when user_account and user_oid are non-empty and
	 * CommonTool.generateMD5 of the stored user_passwd is non-empty.
	 */
	public boolean onLogin(){
		if(preferences.getString("user_account", "").length()>0&&preferences.getString("user_oid", "").length()>0&&
				CommonTool.generateMD5(preferences.getString("user_passwd", "")).length()>0){
			return true;
		}else {
			return false;
		}
		
	}
	/**
	 * Returns true only when all three user_ keys hold non-empty values. For example, a stored
	 * account and oid with an empty password gives false.
	 */
	public boolean isLoging(Context mContext){
		preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
		boolean loggedIn = false;
		if(preferences.getString("user_account", "").length()!=0&&preferences.getString("user_oid", "").length()!=0&&
				preferences.getString("user_passwd", "").length()!=0){
			loggedIn = true;
		}
		return loggedIn;
	}
	public String getPrefrence(Context context, String str){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.getString(str, "");
	}
	public SharedPreferences getPreferences(Context context){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences;
	}
	/**
	 * Writes synchronously with commit and returns whether the write succeeded.
	 */
	public boolean putPrefrence(Context context, String key, String value){
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		return preferences.edit().putString(key, value).commit();
	}
}
