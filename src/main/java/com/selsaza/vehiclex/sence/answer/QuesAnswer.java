/*
 * Singleton data manager for the question-and-answer screens. It turns a step name and a Bundle
 * into a JSON request, sets the shared DataManager context (manager, step, last activity, result
 * shape), then submits. Steps it does not handle fall through to SceneDataManager. It also holds
 * fixed category tables of seven entries each, index-aligned so position i of every table
 * describes the same category.
 */
package com.selsaza.vehiclex.sence.answer;

import android.content.Intent;
import android.os.Bundle;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.sence.mainboard.MainBoard;

import org.json.JSONException;
import org.json.JSONObject;

public class QuesAnswer extends SceneDataManager {
	
	/**
	 * Created lazily on the first getInstance call; that method is synchronized, so concurrent
	 * first calls still produce one instance.
	 */
	private static QuesAnswer instance = null;
	private QuesAnswer () {
		super.initSlot ();
	}
	public static synchronized QuesAnswer getInstance () {
		if (instance == null) {
			instance = new QuesAnswer ();
		}
		return instance;
	}
	@Override
	public Boolean submitData (String step, Bundle data) {
		Boolean mark = true;
		if (step.equals(QueAnsStepData.HOME)) {
			JSONObject param = new JSONObject ();
			JSONObject form = new JSONObject ();
			try {
				param.put("action", "put");
				param.put("object", "appraisal");
				param.put("operate", "bid");
				param.put("aid", data.getString("aid"));
				param.put("price", data.getString("price"));
				param.put("upward", data.getString("upward"));
				form.put("param", MainBoard.getInstance().appendAccess(param));
				
				// The context is set on the shared DataManager singleton right before submitting,
				// since every screen reconfigures that same instance.
				DataManager.getInstance().setContext(this, step, this.lastActivity,
						DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(form, false);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mark = true;
		}else {
			mark = super.submitData(step, data);
		}
		return mark;
	}
	@Override
	public Boolean fetchList(String step,  Bundle data,Intent intent) {
		Boolean mark = true;
		if (step.equals(QueAnsStepData.QUESTION_DETAIL)) {
			JSONObject parameter =new JSONObject();
			JSONObject form_q =new JSONObject();
			try {
				parameter.put("action", "get");
				parameter.put("result", "topic");
				parameter.put("category", "content");
				parameter.put("topicid",data.get("topicid"));
				form_q.put("param", parameter);
				DataManager.getInstance().setContext(this, step, this.lastActivity,
						intent,DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(form_q);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mark = true;
		}else if (step.equals(QueAnsStepData.KEYWORD_QUESTION_LIST)) {
			JSONObject parameter =new JSONObject();
			JSONObject form_q =new JSONObject();
			try {
				parameter.put("action", "get");
				parameter.put("result", "listing");
				parameter.put("category", "topic");
				parameter.put("type", "keyword");
				parameter.put("keyword", data.get("keyword"));
				form_q.put("param", parameter);
				DataManager.getInstance().setContext(this, step, this.lastActivity,
						intent,DataManager.DataSet.DS_DICTIONARY);
				DataManager.getInstance().submitFormRequest(form_q);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mark = true;
		}else if (step.equals(QueAnsStepData.QUESTION_KEYWORD)||step.equals(QueAnsStepData.QUESTION_LIST)||
				step.equals(QueAnsStepData.QUESTION_SOLVED)||step.equals(QueAnsStepData.QUESTION_UN_SOLVED)
				||step.equals(QueAnsStepData.QUESTION_LIST_TAG_TEMP)||step.equals(QueAnsStepData.QUESTION_KEYWORD_MORE)) {
			
			JSONObject parameter =new JSONObject();
			JSONObject form_q =new JSONObject();
			try {
				parameter.put("action", "get");
				parameter.put("result", "listing");
				parameter.put("category", "topic");
				// At most one of tagid, groupid or keyword is sent, tried in that order. For
				// example, a bundle with groupid "20" and keyword "oil" sends only groupid.
				// "solve" and "page" are added independently.
				if (data.containsKey("tagid")) {
					parameter.put("tagid", data.get("tagid"));
				}else if (data.containsKey("groupid")) {
					parameter.put("groupid", data.get("groupid"));
				}else if (data.containsKey("keyword")) {
					parameter.put("keyword", data.get("keyword"));
				}
				if (data.containsKey("solve")) {
					parameter.put("solve", data.get("solve"));
				}
				if (data.containsKey("page")) {
					parameter.put("page", data.get("page"));
				}
				
				form_q.put("param", parameter);
				// Both branches ask for an array result, unlike the dictionary result of the
				// detail and keyword-list steps. The overload without an intent is used when none
				// is given.
				if (intent == null) {
					DataManager.getInstance().setContext(this, step, this.lastActivity,
									DataManager.DataSet.DS_ARRAY);
				}else {
					DataManager.getInstance().setContext(this, step, this.lastActivity,
							intent,DataManager.DataSet.DS_ARRAY);
				}
				DataManager.getInstance().submitFormRequest(form_q);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			mark = true;
		}else {
			// Unhandled steps go to the two-argument superclass fetchList, so the intent is not
			// passed on.
			mark = super.fetchList(step, data);
		}
		return mark;
	}
	/**
	 * 当前子目录创建的 item list,例如列表的item，索要选择的目录项等
	 * */
	public String[] getItems (String type) {
		// Returns null for any type other than the four handled keys.
		String items[] = null;
		if (type.equals(QueAnsStepData.QUESTION_CLASS)) {
			//问题分类列表的标题信息
			items = new String[]{"选车/买车", "使用/维修/保养", "费用/保险", "装饰/改装", "驾驶/交规", "二手车", "其他"};
		}else if (type.equals(QueAnsStepData.QUESTION_CLASS_ID)) {
			// Aligned with the QUESTION_CLASS titles. QuestAnswActivity picks the group id by the
			// clicked row position, so position 1 gives "20".
			items = new String[]{"10", "20", "30", "40", "50","60" ,"70"};
			
		}else if (type.equals(QueAnsStepData.QUESTION_SUB_CLASS_ID)) {
			
			// Each entry is a single string of sub-category ids joined by the 、 separator, not an
			// array. Entry i belongs to category i.
			items = new String[]{"100001、100002、100003、100004、100005", 
					"100011、100012、100013、100014、100015、100016、100017、100018", 
					"100021、100022、100023、100024、100025", 
					"100031、100032、100033、100034、100035、100036", 
					"100041、100042、100043、100044、100045、100046、100047", 
					"100051、100052、100053、100054、100055、100056、100057、100058、100059", 
					"100061、100062、100063、100064、100065、100066、100067"};
			
		}else if (type.equals(QueAnsStepData.QUESTION_SUB_CLASS)) {
			//问题列表的标题信息
			items = new String[]{"全部、报价、经销商、订车、选车、车型", 
					"全部、保养、使用、异响、机油、轮胎、召回、安全、维修", 
					"全部、信贷、保险、手续、耗油、养车", 
					"全部、美容、改装、包围、大灯、贴膜、尾翼", 
					"全部、交通信息、交法路考、违章、扣分、驾驶技巧、驾照、年检", 
					"全部、评估、置换、外迁、选购、防骗、过户、卖车、检测、报废", 
					"全部、自驾游、汽车知识、品牌介绍、油品知识、车展信息、汽车赛事、车友活动"};
		}
		return items;
	}
}
