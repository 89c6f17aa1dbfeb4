/*
 * Serves as one shared data source for the app's general vehicle screens. It holds fixed label
 * arrays and drawable ids, and it sends server requests chosen by a string key. fetchList either
 * stores a fixed menu Bundle in staticList or builds a JSON "param" object and wraps it under
 * "param" in a "clip" object. It then registers itself with DataManager through setContext before
 * submitting, so the reply comes back under the same key. Keys it does not handle go to
 * SceneDataManager. The startForResult2 helpers put the caller's values into Intent extras and
 * launch picker activities for a result.
 */
package com.selsaza.vehiclex.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.selsaza.vehiclex.R;
import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.data.DataManager.DataSet;
import com.selsaza.vehiclex.entering.EnterBaseInfoSelectActivity;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.sence.mainboard.MainBoard;
import com.selsaza.vehiclex.tools.JSONTool;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton subclass of SceneDataManager; staticList, existingList and lastActivity are inherited
 * state that every fetchList branch reads or fills.
 */
public class GeneralPage extends SceneDataManager {
	/* Data Specification for General Page */
	public static final String PHOTO_INDEX_KEY = "photo_index_key";
	public static final String PHOTO_INDEX_VALUE = "photo_index_value";
	public static final String PHOTO_LOCATED = "photo_located";

	
	/* Singleton */
	private static GeneralPage instance = null;
	
	/**
	 * Calls initSlot from the superclass so the shared slots exist before any fetchList call on
	 * this instance.
	 */
	private GeneralPage() {
		super.initSlot();
	}
	
	/**
	 * Lazy creation inside a synchronized static method, so concurrent first callers still end up
	 * sharing a single instance for the process.
	 */
	public synchronized static GeneralPage getInstance() {
		if (instance == null)
			instance = new GeneralPage();
		return instance;
	}
	
	/**
	 * Builds a new array on every call, so callers may change the result freely; a key that
	 * matches no branch returns null.
	 */
	public String[] getItems(String key) {
		String[] array = null;

		if (key.equals(PHOTO_INDEX_KEY)) {
			array = new String[]{"1000", "1010", "1020", "1030", "1040", "1050", "1060", "1070", 
								 "1080", "1090", "1100", "1110", "1120", "1130"};
		} else if (key.equals(PHOTO_INDEX_VALUE)) {
			array = new String[]{"主显照片", "左侧", "左后侧45°", "车尾", "右后侧45°", "右侧", "右前侧45°", "车头",
					 "轮毂轮胎", "后备箱", "驾驶室座椅", "后排座椅", "仪表盘", "发动机"};
		} else if (key.equals("appraisal")) {
			// These 12 labels line up one-to-one with the 12 values that getNValue builds for the
			// same "appraisal" key.
			array = new String[]{"车源来自", "发布时间", "发票价格", "车主心理价", "店内评估价",
					"出价数量", "最高出价", "我的出价", "最后出价时间",
					"获胜出价方", "获胜出价", "竞价完成时间"};
		} else if (key.equals("complete_deal")) {
			array = new String[]{"实际出价太低", "实际车况太差", "车主改变主意", "置换新车未定", "出价方拒绝收车"};
		}
				
		return array;
	}

	/**
	 * Turns an appraisal JSON object into display strings in the same order as
	 * getItems("appraisal"), so a screen can pair label i with value i.
	 */
	public String[] getNValue(String key, JSONObject value) {
		String[] restr = null;
		ArrayList<String> list = null;
		
		if (key.equals("appraisal")) {
			list = new ArrayList<String>();
			// First value joins two fields with a slash, for example "dealer" A and "user" B give
			// "A/B".
			list.add(JSONTool.getString(value, "dealer") + "/" + JSONTool.getString(value, "user"));
			list.add(JSONTool.getString(value, "time"));
			list.add(JSONTool.getString(value, "price_invoice"));
			list.add(JSONTool.getString(value, "price_owner"));
			list.add(JSONTool.getString(value, "price_evaluate"));
			list.add(JSONTool.getString(value, "abidcount"));
			// Entries 6 to 10 come from the nested objects "highest", "own" and "chosen" rather
			// than from the top level.
			list.add(JSONTool.getString(JSONTool.getJsonObject(value, "highest"), "price"));
			list.add(JSONTool.getString(JSONTool.getJsonObject(value, "own"), "price"));
			list.add(JSONTool.getString(JSONTool.getJsonObject(value, "own"), "time"));
			list.add(JSONTool.getString(JSONTool.getJsonObject(value, "chosen"), "dealer"));
			list.add(JSONTool.getString(JSONTool.getJsonObject(value, "chosen"), "price"));
			list.add(JSONTool.getString(value, "close"));
		}
		
		// Copies the list into an array of the same size, keeping the label order.
		restr = new String[list.size()];
		for (int j = 0, s = list.size(); j < s; j++)
			restr[j] = list.get(j);
		return restr;
	}
	
	/**
	 * Only PHOTO_LOCATED is recognised; its drawables follow the same order as the photo index
	 * arrays, and any other key returns null.
	 */
	public int[] getResource(String key) {
		int[] array = null;
		
		if (key.equals(PHOTO_LOCATED)) {
			array = new int[]{R.drawable.take_title, R.drawable.take_left, R.drawable.take_leftrear,
					R.drawable.take_rear, R.drawable.take_rightrear, R.drawable.take_right, R.drawable.take_rightfront,
					R.drawable.take_front, R.drawable.take_tire, R.drawable.take_trunk, R.drawable.take_frontinterior,
					R.drawable.take_rearinterior, R.drawable.take_dashboard, R.drawable.take_engine};
		}
		
		return array;
	}
	
	@Override
	public Boolean fetchList(String key, Bundle datain, Intent intent) {
		Boolean reval = false;
		if (key.equals("match")) {
			Bundle bundle = new Bundle();
			// Fixed menus go straight into staticList under the key, with no request made.
			bundle.putStringArray("menu", new String[]{"从完整车型库中选择", "按照VIN码匹配"});
			staticList.putBundle(key, bundle);
			reval = true;
		} else if (key.equals("year")) {
			Bundle bundle = new Bundle();			
			// Holds 24 years in descending order, from 2013 down to 1990.
			bundle.putStringArray("menu", new String[]{"2013", "2012", "2011", "2010", "2009", "2008", "2007",
					 "2006", "2005", "2004", "2003", "2002", "2001", "2000", "1999", "1998", 
					 "1997", "1996", "1995", "1994", "1993", "1992", "1991", "1990"});
			staticList.putBundle(key, bundle);
			reval = true;
		} else if (key.equals("brand")) {
			// The brand request is the only one here that skips appendAccess and passes no
			// activity or intent to setContext.
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "library");
				param.put("category", key);
				clip.put("param", param);
				
				// setContext must run before submitFormRequest so the response is stored under
				// this key as an array. existingList then gets an empty JSONArray under the key.
				DataManager.getInstance().setContext(this, key, null, DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(clip);
				existingList.put(key, new JSONArray());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("summary")) {
			Bundle bundle = new Bundle();
			// Summary does two things: it stores 14 field labels in staticList and requests the
			// vehicle data. The request expects a dictionary reply, and an empty JSONObject is
			// placed in existingList first.
			bundle.putStringArray("field", new String[]{"年份", "品牌", "车型", "车款", "排量",
					 "变速器", "所有权", "销售渠道", "外部颜色", "内部颜色", 
					 "主要配置", "行驶里程", "发票价格", "外观成色"});
			staticList.putBundle(key, bundle);
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "vehicle");
				param.put("category", "summary");
				param.put("vid", datain.getString("vid"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
				existingList.put(key, new JSONObject());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("verbose")) {
			try {
				// Verbose makes no request; it reuses the object cached under "summary", so the
				// "summary" fetch must run first.
				JSONObject summary = existingList.getJSONObject("summary");
				if (summary == null) return false;
				existingList.put(key, summary);
			} catch (JSONException e) {
				e.printStackTrace();
				return false;
			}
			reval = true;
		} else if (key.equals("photo")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "vehicle");
				param.put("category", "photo");
				param.put("vid", datain.getString("vid"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				// Photos are requested as an array, and no existingList entry is prepared for this
				// key.
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("gp_take_photo_list")) {
			// The upload request takes username and password from datain instead of calling
			// appendAccess. It reads uid from MainBoard's user info and the file path from the
			// "file" extra.
			JSONObject param = new JSONObject();
			JSONObject files = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "upload");
				param.put("key", "photo");
				param.put("vid", datain.getString("vid"));
				param.put("typeid", datain.getString("typeid"));
				param.put("username", datain.getString("username"));
				param.put("password", datain.getString("password"));
				param.put("uid", MainBoard.getInstance().getUserInfo().getString("uid"));
				JSONObject clip = new JSONObject();
				clip.put("param", param);
				
				// The uploading string resource from lastActivity is handed to DataManager before
				// the context is set and the file request is submitted.
				DataManager.getInstance().setRewardString(lastActivity.getResources().getString(R.string.uploading));
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFileFormRequest(clip, true, new File(datain.getString("file")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("appraisal")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "appraisal");
				param.put("category", "status");
				// Uses datain.get rather than getString, so the "aid" value goes into the JSON as
				// whatever object type the Bundle holds.
				param.put("aid", datain.get("aid"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("bid_price")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "appraisal");
				param.put("category", "take");
				param.put("aid", datain.get("aid"));
				MainBoard.getInstance().appendAccess(param);				
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				// This branch and the later put operations register without an intent, unlike the
				// earlier get requests that pass the caller's intent.
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("bid_price_accept")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "appraisal");
				param.put("operate", "take");
				param.put("aid", datain.get("aid"));
				param.put("abid", datain.get("abid"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("remove_bid")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "appraisal");
				param.put("operate", "remove");
				param.put("aid", datain.get("aid"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("release_vehicle")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "appraisal");
				param.put("operate", "add");
				param.put("vid", datain.get("vid"));
				param.put("private", datain.get("private"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("complete_deal")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "appraisal");
				param.put("operate", "finish");
				// Four string extras from datain become the request fields for closing an
				// appraisal.
				param.put("aid", datain.getString("aid"));
				param.put("finish", datain.getString("finish"));
				param.put("spent", datain.getString("spent"));
				param.put("reason", datain.getString("reason"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("remove_vehicle")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "remove");
				// The vid, dest and price extras are read as strings and sent with appendAccess.
				param.put("vid", datain.getString("vid"));
				param.put("dest", datain.getString("dest"));
				param.put("price", datain.getString("price"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("release_bid")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "vehicle");
				param.put("operate", "publish");
				// The vid, quote and describe extras are sent as strings under the vehicle publish
				// operation.
				param.put("vid", datain.getString("vid"));
				param.put("quote", datain.getString("quote"));
				param.put("describe", datain.getString("describe"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else if (key.equals("check_nick")) {
			JSONObject param = new JSONObject();
			JSONObject clip = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "vehicle");
				param.put("category", "nick");
				// The nick lookup expects an array reply and passes the caller's intent to
				// setContext.
				param.put("vid", datain.getString("vid"));
				clip.put("param", MainBoard.getInstance().appendAccess(param));
				DataManager.getInstance().setContext(this, key, lastActivity, intent, DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(clip);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			reval = true;
		} else {
			// Unhandled keys use the superclass's two-argument fetchList, so the intent is not
			// passed on.
			reval = super.fetchList(key, datain);
		}
		return reval;
	}
	
	/**
	 * Opens GPDataPickerActivity. The request code is passed both to startActivityForResult and in
	 * the "rCode" extra, together with the date limits and current date as strings.
	 */
	public void startForResult2TimeSelect(Activity activity,
			int requestCode, String title, String maxDate, String minDate, String currentDate) {
		Intent intent = new Intent();
		intent.setClass(activity, GPDataPickerActivity.class);
		intent.putExtra("rCode", requestCode);
		intent.putExtra("mMaxDate", maxDate);
		intent.putExtra("mMinDate", minDate);
		intent.putExtra("date", currentDate);
		intent.putExtra("title", title);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Opens GPGetStringActivity with the title and hint; the model and style ints are passed
	 * through without being checked.
	 */
	public void startForResult2GetString(Activity activity,
			int requestCode, String title, String hint, int model, int style) {
		Intent intent = new Intent();
		intent.setClass(activity, GPGetStringActivity.class);
		intent.putExtra("rCode", requestCode);
		intent.putExtra("hint", hint);
		intent.putExtra("title", title);
		intent.putExtra("model", model);
		intent.putExtra("style", style);
		activity.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * Opens EnterBaseInfoSelectActivity with the labels from getItems(type). The style, title and
	 * request code (under "request_code", not "rCode") are also sent as extras.
	 */
	public void startForResult2SelectItem(Activity activity, int requestCode, 
			String type, int selected_type, String title, String[] savedStatus) {
		Intent intent = new Intent();
		intent.setClass(activity, EnterBaseInfoSelectActivity.class);
		/* Put Complete Style */
		intent.putExtra("style", selected_type);
		/* Put Title */
		intent.putExtra("title", title);
		/* Put All the Items and Status */
		String[] items = getItems(type);
		// Builds the default status array with one "false" per item. It is used only when
		// savedStatus is null or empty; otherwise savedStatus is sent as given.
		String[] status = new String[items.length];
		for (int j = 0; j < items.length; j++) status[j] = "false";
		intent.putExtra("items", items);
		if (savedStatus == null || savedStatus.length <= 0)
			intent.putExtra("status", status);
		else intent.putExtra("status", savedStatus);
		/* Start Activity */
		intent.putExtra("request_code", requestCode);
		activity.startActivityForResult(intent, requestCode);
	}

}
