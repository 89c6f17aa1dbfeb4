/*
 * Singleton data source for the personal-center screens. fetchList turns a step name and Bundle
 * into a JSON request shaped {"param": {...}} and submits it through DataManager. Each handled
 * branch sets DataManager's context (this manager, the step, the inherited lastActivity, the
 * caller's intent and a dataset kind) before submitting, so the reply is tied to that step. Most
 * branches hand param to LoginSenceManager.fetchAccount, but HOME does not; unknown steps go to
 * the superclass.
 */
package com.selsaza.vehiclex.pcenter;

import android.content.Intent;
import android.os.Bundle;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.login.LoginSenceManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PerCenterManager extends SceneDataManager{

	/**
	 * Created lazily on first getInstance and kept for the process.
	 */
	private static PerCenterManager instance = null;

	/**
	 * initSlot from the superclass runs first, then the local initdata.
	 */
	private PerCenterManager() {
		super.initSlot();
		this.initdata();
	}

	/**
	 * Synchronized so two threads calling this at once cannot build two instances.
	 */
	public static synchronized PerCenterManager getInstance() {
		if (instance == null)
			instance = new PerCenterManager();
		return instance;
	}
	
	private void initdata() {

	}

	@Override
	public Boolean fetchList(String step, Bundle info, Intent intent) {
		JSONObject param, request;
		if (step.equals(PerCenterStepData.HOME)) {

			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "topic");
				param.put("category", "content");
				// If the Bundle has no "topicid", org.json's put with a null value leaves the key
				// out of param.
				param.put("topicid", info.get("topicid"));
				request.put("param", param);
				// The context must be set before submitFormRequest so the response is filed under
				// this step.
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;

		} else if (step.equals(PerCenterStepData.PCENTER_HOME)) {
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("result", "user");
				param.put("category", "base");
				// param is passed to fetchAccount before it is wrapped in request, so anything
				// fetchAccount adds to it is sent.
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			return true;

		} else if (step.equals(PerCenterStepData.PCENTER_STRORED_V)) {
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("type", "vehicle");
				param.put("result", "social");
				param.put("category", "track");

				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;

		} else if (step.equals(PerCenterStepData.PCENTER_OFFER_LIST)) {
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("type", "vehicle");
				param.put("result", "social");
				param.put("category", "offer");

				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;

		} else if (step.equals(PerCenterStepData.PCENTER_MODI_PWD)) {
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "user");
				param.put("operate", "password");
				// These keys match what PCModifyPwdActivity puts in its Bundle; the new password
				// goes as typed, not hashed.
				param.put("opassword", info.get("opassword"));
				param.put("npassword", info.get("npassword"));
				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;

		} else if (step.equals(PerCenterStepData.PCENTER_MSG_LIST)) {
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("type", "latest");
				param.put("result", "social");
				param.put("category", "chat");

				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
			
		}else if (step.equals(PerCenterStepData.PCENTER_CHAT_LIST)) {
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "get");
				param.put("type", "specific");
				param.put("category", "message");
				param.put("result", "social");
				// Only the chat-list request carries a platform field.
				param.put("platform","android");
				// Bundle.getString returns null for a missing key, and a null value drops "chatid"
				// from param.
				param.put("chatid",info.getString(PerCenterChatActivity.CHATID));

				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
			
		}else if(step.equals(PerCenterStepData.PCENTER_POST_MSG)){
			param = new JSONObject();
			request = new JSONObject();
			try {
				param.put("action", "put");
				param.put("object", "social");
				param.put("operate", "message");
				param.put("text", info.getString("text"));
				// Only "text" and "ouid" are read from the Bundle; the "chatid" that the chat
				// screen also puts there is not sent.
				param.put("ouid",info.getString(PerCenterChatActivity.OUID));

				LoginSenceManager.getInstance().fetchAccount(lastActivity, param);
				request.put("param", param);
				DataManager.getInstance().setContext(this, step, lastActivity, intent,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return true;
			
		}else {
			// The caller's intent is not passed to the superclass.
			return super.fetchList(step, info);
		}

	
	}
	
}
