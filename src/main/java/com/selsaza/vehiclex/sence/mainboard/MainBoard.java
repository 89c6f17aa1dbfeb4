/*
 * Process-wide data manager for the login and home screens. It keeps the account in the default
 * shared preferences, builds the login request sent through DataManager, and holds the logged-in
 * user's record. appendAccess adds that record to later requests, and checkUpdate compares its
 * version against the installed one. setContext must be called first, since fetchAccount,
 * storeAccount and getPackageInfo return null or false without a context.
 */
package com.selsaza.vehiclex.sence.mainboard;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.selsaza.vehiclex.StepActivity;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class MainBoard extends SceneDataManager{
	/**
	 * The login record kept by updateUserInfo; null until then and again after clearAccess.
	 */
	private JSONObject userInfo;
	private static MainBoard instance = null;

	private MainBoard(){
		// Fills every slot with an empty container, so callers can read existingList and the
		// others at once.
		super.initSlot();
	}
	
	/**
	 * synchronized, so two threads calling at the same time cannot create two instances.
	 */
	public static synchronized MainBoard getInstance() { 
		if (null == instance) { 
			instance = new MainBoard(); 
		} 
		return instance; 
	}
	
    private Context appContext;
    public void setContext(Context context){
    	// Only the application context is kept, so the singleton does not hold on to an activity.
    	appContext = context.getApplicationContext();
    }
    
    public Bundle fetchAccount(){
    	Bundle result = null;
    	if(appContext==null){
    		
    	} else {
    		result = new Bundle();
    		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    		// Either value is null when nothing was stored; the password, when present, is the MD5
    		// saved by the login screen.
    		result.putString("username", sprefs.getString("username", null));
    		result.putString("password", sprefs.getString("password", null));
    	}
    	return result;
    }
    
    public Boolean storeAccount(Bundle account){
    	Boolean result = false;
    	if(appContext==null){
    		
    	} else {
    		SharedPreferences sprefs = PreferenceManager.getDefaultSharedPreferences(appContext);
    		SharedPreferences.Editor editor = sprefs.edit();
    		editor.putString("username", account.getString("username"));
    		editor.putString("password", account.getString("password"));
    		// commit writes synchronously and reports whether it succeeded; false is also returned
    		// when no context is set.
    		result = editor.commit();
    	}
    	return result;
    }

	public void checkAccess(StepActivity activity, Bundle account) {
		Bundle packageInfo = getPackageInfo();
		// The request body has the form {"param": {...}}, carrying the user's name and password
		// plus the app's package name and version.
		JSONObject param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "user");
			param.put("category", "base");
			param.put("username", account.getString("username"));
			param.put("password", account.getString("password"));
			param.put("os", "android");
			param.put("bundle", packageInfo.getString("bundle"));
			param.put("version", packageInfo.getString("version"));
			
			JSONObject jo = new JSONObject();
			jo.put("param", param);

			// Registers this manager under step "login" with the calling activity before
			// submitting. The login screen later reads the "login" entries of existingList and
			// lastestReturn.
			DataManager.getInstance().setContext(this, "login", activity,
					DataManager.DataSet.DS_DICTIONARY);
			DataManager.getInstance().submitFormRequest(jo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public JSONObject appendAccess(JSONObject param){
		// Adds the stored uid, username and password to param in place and returns the same
		// object; with no user info, param comes back unchanged.
		if(this.userInfo!=null){
			JSONObject jo = this.userInfo;
			try {
				param.put("uid", jo.getString("uid"));
				param.put("username", jo.getString("username"));
				param.put("password", jo.getString("password"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return param;
	}
	
	public void clearAccess(){
		if(this.existingList.has("login")){
			this.existingList.remove("login");
		}
		this.userInfo = null;
	}
	
	public void updateUserInfo(String pwd){
		try {
			if(this.existingList.has("login")){
				JSONObject jo = this.existingList.getJSONObject("login");
				// The kept record is the same object as the one in existingList, so putting the
				// password changes both. It survives a later initSlot because userInfo still
				// refers to it.
				this.userInfo = jo;
				jo.put("password", pwd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public Bundle getPackageInfo(){
		Bundle result = null;
		if(appContext==null){
		} else {
			// Fallback values used when the lookup of this app's own package fails.
			String packName = "com.example.tradein";
			String versionName = "1.0.0";
			try {
				PackageInfo pInfo = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(),0);  
				packName = pInfo.packageName;
				versionName = pInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			result = new Bundle();
			result.putString("bundle", packName);
			result.putString("version", versionName);
		}
		return result;
	}
	
	public Boolean checkUpdate(){
		Bundle info = getPackageInfo();
		// Example: installed "1.0.0" against a record version "1.0.1" gives true. With no user
		// info, no context, or no "version" in the record, the result is false.
		if(info!=null && userInfo!=null){
			String cur = info.getString("version");
			try {
				String online = userInfo.getString("version");
				if(!cur.equals(online)){
					return true;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return false;
	}
	
	public JSONObject getUserInfo(){
		return userInfo;
	}

	@Override
	public Boolean fetchList(String step, Bundle option){
		Boolean result;
		// The home menu is built locally as a nine-entry array stored as "menu" in a Bundle under
		// the step name; this branch skips the base class's step recording. Other steps go to the
		// base, which records the step and returns false.
		if("home".equals(step)){
			Bundle entry = new Bundle();
			String[] menuList = {"商户车源", "个人车源", "车辆录入", "用户设置", "价格手册", "抓拍分享", "交易记录", "经销商", "消费者"};
			entry.putStringArray("menu", menuList);
			this.staticList.putBundle(step, entry);
			
			result = true;
		} else {
			result = super.fetchList(step, option);
		}
		
		return result;
	}
}
