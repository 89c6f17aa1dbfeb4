/*
 * Base screen for one "step": subclasses implement the four setup hooks that onCreate runs in
 * order, and they read their data from a shared SceneDataManager keyed by the step name. The
 * dataList, dataDictionary and dataTray lookups take a step ID, or fall back to stepName when
 * given null, and they catch JSON lookup failures and return null. Every startActivity call
 * becomes startActivityForResult with the current request code. onDestroy runs the subclass free()
 * hook, then drops this step's back-reference and its listed entries from the shared data manager.
 */
package com.selsaza.vehiclex;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ListView;

import com.selsaza.vehiclex.adapter.BaseListAdapter;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Method;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class StepActivity extends ActionBarActivity{
	/**
	 * Default request code (4095), used by startActivity until setRequestCode changes it.
	 */
	public static final int STEP_REQUEST_CODE = 0x0FFF;
	
	public String stepName;
	public ListView menuListView;
	public BaseListAdapter menuAdapter;
	public SceneDataManager dataSource;
	/**
	 * Keys removed from dataSource.existingList when the activity is destroyed; while this is
	 * null, nothing is removed.
	 */
	public List<String> stepsList;
	
	/**
	 * Created lazily by getStepIntent and then shared by every later call.
	 */
	private Intent stepIntent = null;
	private int request_code = STEP_REQUEST_CODE;
	
	public abstract void createContent();
	
	protected abstract void findViews();
	
	protected abstract void initData();
	
	protected abstract void setListener();
	
	protected abstract void free();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.onError(this);
		// The hooks run in a fixed order: layout is set, views are looked up, data is loaded, and
		// listeners are attached last, so initData can use the views found in findViews.
		createContent();
		findViews();
		initData();
		setListener();
	}
	
	@SuppressWarnings("unused")
	private boolean hasSmartBar() {
	    try {
	        // 新型号可用反射调用Build.hasSmartBar()
	        final Method method = Class.forName("android.os.Build").getMethod(
	                "hasSmartBar");
	        return ((Boolean) method.invoke(null)).booleanValue();
	    } catch (Exception e) {
	    }

	    // 反射不到Build.hasSmartBar()，则用Build.DEVICE判断
	    if (Build.DEVICE.equals("mx2") 
	    		|| Build.DEVICE.equals("mx3")) {
	            return true;
	    } else if (Build.DEVICE.equals("mx")
	            || Build.DEVICE.equals("m9")) {
	            return false;
	    }

	    return false;
	}
	
	/**
	 * Returns the same Intent on every call, so extras one caller puts on it stay visible to the
	 * next caller.
	 */
	public Intent getStepIntent(){
		if(stepIntent == null){
			stepIntent = new Intent();
			return stepIntent;
		}else{
			return stepIntent;
		}
	}
	/**
	 * 
	 * @Title: onResume 
	 * @Description: 保证onResume和onPause一定要配对。
	 *  如果出现只有调用了onResume而没有调用onPause，或者只有调用了onPause而没有调用onResume的情况，
	 *  那么session的时间无法被正常统计
	 *  
	 * 
	 * 								
	 * @param 
	 * @return void
	 * @throws
	 */
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	/**
	 * 
	 * @Title: onPause 
	 *  保证onResume和onPause一定要配对。
	 *  如果出现只有调用了onResume而没有调用onPause，或者只有调用了onPause而没有调用onResume的情况，
	 *  那么session的时间无法被正常统计
	 *  
	 * 
	 * 								
	 * @param 
	 * @return void
	 * @throws
	 */
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	public void setStepName(String name){
		stepName = name;
	}
	
	public String getStepName(){
		return stepName;
	}
	public void setDatasource(SceneDataManager dataSource){
		this.dataSource = dataSource;
	}
	public SceneDataManager getDatasource(){
		return this.dataSource;
	}
	
	/**
	 * Refreshes only when both the list view and its adapter exist; otherwise it does nothing.
	 */
	public void reloadData(){
		if(menuListView != null){
			if(menuAdapter != null){
				menuAdapter.notifyDataSetChanged();
			}
		}
	}
	
	/**
	 * 
	 * @Title: staticList 
	 *  
	 * @Description:读取StaticList Bundle里面的数据。
	 *  StaticList 一般即是在Scene里面设定的，存放当前页面的所有静态数据。
	 *  包括，当前页面的所有文字，所有静态的key-value 值。
	 * 
	 * @param @return    设定文件 
	 * @return Bundle    返回类型 
	 * @throws
	 */
	public Bundle staticList(){
		// Needs setDatasource to have been called first; Bundle.getBundle yields null when nothing
		// is stored under stepName.
		return dataSource.staticList.getBundle(stepName);
	}
	
	/**
	 * 
	 * @Title: dataList 
	 *  
	 * @Description:返回当前stepID所对应的动态数据。
	 *  动态数据即是配置文件里面的默认数据。
	 * 
	 * @param @return    设定文件 
	 * @return JSONArray    返回类型 
	 * @throws
	 */
	public JSONArray dataList(){
		return dataList(null);
	}
	/**
	 * 
	 * @Title: dataList 
	 *  
	 * @Description:返回stepID对应的动态数据。
	 *  动态数据即是配置文件里面的默认数据。
	 * 
	 * @param @return    设定文件 
	 * @return JSONArray    返回类型 
	 * @throws
	 */
	public JSONArray dataList(String stepID){
		JSONArray list = null;
		String temp;
		
		if(null == stepID){
			temp = stepName;
		}else{
			temp = stepID;
		}
		
		// Returns null both when the key is absent (the has check) and when the value is not a
		// JSONArray (the caught JSONException). For example, dataList("x") with existingList
		// {"x":{}} gives null.
		try {
			if(dataSource.existingList.has(temp)){
				list = dataSource.existingList.getJSONArray(temp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		};
		return list;
	}
	
	/**
	 * 
	 * @Title: dataDictionary 
	 *  
	 * @Description:返回当前stepID所对应的动态数据，数据格式为JSONObject
	 *  动态数据即是配置文件里面的默认数据。
	 * 
	 * @param @return    设定文件 
	 * @return JSONObject    返回类型 
	 * @throws
	 */
	public JSONObject dataDictionary(){
		return dataDictionary(null);
	}
	/**
	 * 
	 * @Title: dataDictionary 
	 *  
	 * @Description:返回stepID所对应的动态数据，数据格式为JSONObject
	 *  动态数据即是配置文件里面的默认数据。
	 *  
	 * @param stepID 所对应的stepID 
	 * @return JSONObject    返回类型 
	 * @throws
	 */
	public JSONObject dataDictionary(String stepID){
		JSONObject dic=null;
		String temp;
		
		if(null == stepID){
			temp = stepName;
		}else{
			temp = stepID;
		}
		try {
			// Unlike dataList, there is no has() check here, so a missing key raises
			// JSONException, which is printed and leaves dic null.
			dic = dataSource.existingList.getJSONObject(temp);
		} catch (JSONException e) {
			e.printStackTrace();
		};
		return dic;
	}
	
	/**
	 * 
	 * @Title: dataTray 
	 *  
	 * @Description:返回当前stepID对应的数据。通过Scene配置文件读取默认数据时，
	 *  这些数据是暂时缓存的。
	 * 
	 * @param @return    设定文件 
	 * @return JSONObject    返回类型 
	 * @throws
	 */
	public JSONObject dataTray(){
		return dataTray(null);
	}
	/**
	 * 
	 * @Title: dataTray 
	 *  
	 * @Description:返回stepID对应的数据。通过Scene配置文件读取默认数据时，这些数据是暂时缓存的。
	 * 
	 * @param @return    设定文件 
	 * @return JSONObject    返回类型 
	 * @throws
	 */
	public JSONObject dataTray(String stepID){
		JSONObject dic=null;
		String temp;
		if(null == stepID){
			temp = stepName;
		}else{
			temp = stepID;
		}
		try {
			// Reads from dataSource.selectedTerm rather than existingList; the same
			// null-on-failure rule applies.
			dic = dataSource.selectedTerm.getJSONObject(temp);
		} catch (JSONException e) {
			e.printStackTrace();
		};
		return dic;
	}
	
	public void setStepActivity(StepActivity activity){
		// Passes the given activity, which need not be this one, to the DataManager singleton.
		DataManager.getInstance().setStepActivity(activity);
	}
	
	public ListView getListView(){
		if(menuListView != null){
			return menuListView;
		}else{
			return null;
		}
	}
	
	public BaseListAdapter getListAdapter(){
		if(menuAdapter != null){
			return menuAdapter;
		}else{
			return null;
		}
	}
	
	public void setRequestCode(int requestCode){
		request_code = requestCode;
	}
	
	@Override
	public void startActivity(Intent intent) {
		// Both branches end in startActivityForResult with request_code, so each launched
		// activity's result comes back through onActivityResult with that code.
		if(request_code == STEP_REQUEST_CODE){
			startActivityForResult(intent, STEP_REQUEST_CODE);
		}else{
			startActivityForResult(intent, request_code);
		}
	}
	
	/**
	 * free() runs before the shared references are cleared and before super.onDestroy, so subclass
	 * cleanup can still read dataSource and stepName.
	 */
	@Override
	protected void onDestroy() {
		// 在退出当前activity时，所有的比如保持在Adapter等等的东西，资源都应该清理一下
		free();
		
		freeSenceDatamanagerRefrence();
		
		super.onDestroy();
	}
	
	/*
	 * 自动清理Scene记录的内容
	 */
	private void freeSenceDatamanagerRefrence(){
		if(dataSource != null){
			// Clears the back-reference that the shared manager holds to an activity.
			if(dataSource.lastActivity != null){
				dataSource.lastActivity = null;
			}
			
			if(stepName != null ){
				Log.i("onDestroy()", stepName);
			}
			
			
			// 记录型的动态信息不用每次都保存，只需要在Activity退出以后清理就好了
			if(stepsList!=null){
				// Removing a key that a JSONObject does not hold has no effect, so listing steps
				// that were never loaded changes nothing.
				for(int i = 0 ; i < stepsList.size() ; ++ i){
					dataSource.existingList.remove(stepsList.get(i));
				}
			}
			
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the menu key, so the default menu handling does not run; all
		// other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_MENU)
			return true;
		return super.onKeyDown(keyCode, event);
	}
	

}
