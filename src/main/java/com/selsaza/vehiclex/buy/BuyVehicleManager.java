/*
 * A singleton that turns a named step plus a Bundle of arguments into a JSON request and hands it
 * to the DataManager singleton. Each recognised name builds an inner parameter object and wraps it
 * under "param". It registers the context with DataManager, giving this manager, the step name,
 * lastActivity, the intent and whether the reply is a dictionary or an array. It then submits the
 * request. Some steps first add account fields through LoginSenceManager. Names not handled here
 * are passed to the superclass's two-argument fetchList.
 */
package com.selsaza.vehiclex.buy;

import android.content.Intent;
import android.os.Bundle;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.tools.URLManager;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyVehicleManager extends SceneDataManager {
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls build
	 * only one instance.
	 */
	private static BuyVehicleManager inst = null;
	
	/**
	 * initSlot from the superclass runs before the local initdata hook, which currently does
	 * nothing.
	 */
	private BuyVehicleManager() {
		super.initSlot();
		initdata();
	}
	
	public synchronized static BuyVehicleManager getInstance() {
		if(inst == null) {
			inst = new BuyVehicleManager();
		}
		return inst;
	}

	private void initdata() {
	}
	
	/**
	 * Picks a branch by comparing name with each step string, so name must be non-null. Every
	 * handled branch calls setContext and then a submit method, so the reply is tied to this step
	 * name. It uses DS_DICTIONARY where callers read one object and DS_ARRAY for lists;
	 * v_owner_summary is read with optJSONObject and v_price_history with optJSONArray. A handled
	 * name returns true even when a JSONException stopped the submit. Any other name goes to
	 * super.fetchList(name, bundle), and the intent is not passed on.
	 */
	@Override
	public Boolean fetchList(String name, Bundle bundle, Intent intent) {
		if (name.equals("home")) { //首页数据
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("result", "topic");
				object.put("category", "content");
				// bundle.get rather than getString, so topicid is forwarded with whatever type was
				// stored. The bundle must be non-null here and in every branch below that reads
				// it.
				object.put("topicid", bundle.get("topicid"));
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("car_source")) { //车源list
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("source", "all");
				object.put("result", "listing");
				object.put("category", "marketesc");
				// perpage is sent as the string "20". If the bundle has no "page", getString gives
				// null, and org.json's put with a null value removes the key, so the request then
				// carries no page at all.
				object.put("perpage","20");
				object.put("page",bundle.getString("page"));
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("search_v_as_brand")) { //通过品牌车系搜索车源
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("source", "all");
				object.put("result", "listing");
				object.put("category", "marketesc");
				
				
				// This branch filters only by bid and sends no perpage or page, unlike car_source.
				object.put("bid",bundle.getString("bid"));
				
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("search_v_as_price")) { //通过价格区间搜索车源
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("source", "all");
				object.put("result", "listing");
				object.put("category", "marketesc");
				
				// Both bounds are passed through as strings; if either is missing from the bundle,
				// that key is left out of the request.
				object.put("lower",bundle.getString("lower"));
				object.put("upper",bundle.getString("upper"));
				
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("buy_match_brand")) { //找车匹配
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				// Reads nothing from the bundle, so this name works even when bundle is null.
				object.put("result", "library");
				object.put("category", "brand");
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("buy_model_key_search")) { //key_search
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("source", "all");
				object.put("result", "listing");
				object.put("category", "marketesc");
				// Uses the same listing parameters as car_source, narrowed by a keyword instead of
				// paging.
				object.put("keyword",bundle.getString("keyword"));
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("v_summary")) { //车源摘要
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("category","summary");
				object.put("action","vehicle");
				object.put("result","vehicle");
				object.put("category","info");
				object.put("vid",bundle.getString("vid"));
				object.put("typeid","10");
				json.put("param", object);
				// The only branch that calls modifyURL, switching DataManager to the UC_JAVA URL
				// category before its context is set and the request sent.
				DataManager.getInstance().modifyURL(URLManager.URL_CATEGORY.UC_JAVA);

				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("v_price_history")) { //历史价格
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("category","offer");
				object.put("result","vehicle");
				object.put("vid",bundle.getString("vid"));
				json.put("param", object);
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("v_owner_summary")) { //车商摘要
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("category","dealer");
				object.put("result","network");
				object.put("did",bundle.getString("did"));
				json.put("param", object);
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("store_s_vehicle")) { //store车源
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "put");
				object.put("object","vehicle");
				object.put("operate","track");
				object.put("vid",bundle.getString("vid"));
				// Account details are added to the inner object before it is placed under "param".
				// The same call appears in each put or social branch: store, offer, chat list and
				// chat post.
				LoginSenceManager.getInstance().fetchAccount(lastActivity, object);
				
				json.put("param", object);
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("buy_offer_price")) { //提交还价价格
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "put");
				object.put("object","vehicle");
				object.put("operate","offer");

				object.put("vid",bundle.getString("vid"));
				// The offered price is sent as the raw string from the bundle, with no parsing or
				// range check here.
				object.put("price",bundle.getString("price"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, object);

				json.put("param", object);
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("buy_chat_list")) { //chat信息列表
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "get");
				object.put("result","social");
				object.put("type","specific");
				object.put("category","message");
				// The platform value is fixed to "android" in this request.
				object.put("platform","android");
				object.put("ooid",bundle.getString("ooid"));
				object.put("ouid",bundle.getString("ouid"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, object);
				json.put("param", object);
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("buy_chat_post")) { //提交chat信息
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action", "put");
				object.put("object","social");
				object.put("operate","message");
				object.put("text",bundle.getString("text"));
				object.put("ouid",bundle.getString("ouid"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, object);
				json.put("param", object);
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else if (name.equals("car_model_search")) {//模糊查询接口
			JSONObject object = null;
			JSONObject json = new JSONObject();
			try {
				object = new JSONObject();
				object.put("action","pick");
				object.put("category","searchmodel");
				object.put("keyword", bundle.getString("keyword"));
				json.put("param", object);
				
				DataManager.getInstance().setContext(this, name, lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				// Sends through submitFormRequestUseJava rather than calling modifyURL and then
				// submitFormRequest, and uses the action "pick" instead of "get" or "put".
				DataManager.getInstance().submitFormRequestUseJava(json);

			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}else return super.fetchList(name, bundle);
		return true;
	}
	
}
