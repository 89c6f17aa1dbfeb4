/*
 * Builds and sends the home-screen requests through the shared DataManager, as a lazily created
 * singleton over SceneDataManager. fetchList wraps the fields in a {"param": {...}} object. It
 * handles the home topic and banner steps here and passes every other step to the superclass.
 */
package com.selsaza.vehiclex;

import android.content.Intent;
import android.os.Bundle;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home请求数据管理
 */
public class HomeVehicleManager extends SceneDataManager {
	private static HomeVehicleManager instance =null;
	
	private HomeVehicleManager(){		
		super.initSlot();
		initdata();
	}

	/**
	 * synchronized so two threads calling at once cannot create two instances.
	 */
	public synchronized static HomeVehicleManager getInstance() {
		if (instance == null) {
			instance = new HomeVehicleManager();
		}
		return instance;
	}
	
	private void initdata(){

	}
	
	@Override
	public Boolean fetchList(String step,  Bundle info, Intent it){
		// Home topic step: info must be non-null because "topicid" is read from it, and the reply
		// is registered as a dictionary data set.
		if (step.equals(HomeStepData.HOME)) {
			JSONObject param = new JSONObject();
			JSONObject jobj = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "topic");
				param.put("category", "content");
				param.put("topicid", info.get("topicid"));
				jobj.put("param", param);
				
				DataManager.getInstance().setContext(this,step,this.lastActivity,
						it,DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (step.equals(HomeStepData.GET_ACTIVE_P)) {
			JSONObject param = new JSONObject();
			JSONObject jobj = new JSONObject();
			try {
				param.put("action", "pick");
				param.put("category", "banner");
				param.put("channel", "android");
				jobj.put("param", param);
				
				// The banner request switches the URL category to UC_JAVA, registers an array data
				// set and sends through submitFormRequestUseJava; HomeActivity reads that reply as
				// get_active_p.
				DataManager.getInstance().modifyURL(URLManager.URL_CATEGORY.UC_JAVA);
				DataManager.getInstance().setContext(this,step,this.lastActivity,
						it,DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequestUseJava(jobj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			// Other steps are delegated with info only; the Intent is not passed on.
			return super.fetchList(step, info);
		}
		
		// Returns true for both handled steps, even when a JSONException was caught and nothing
		// was sent.
		return true;
	}

}
