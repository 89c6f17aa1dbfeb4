/*
 * Builds JSON requests for the car-center screens and hands them to the shared DataManager, and
 * supplies a fixed district list with a lookup from district name to id. fetchList and submitData
 * choose a request by data tag and wrap its parameters in a "param" object. They then set the
 * DataManager context with this manager, the tag and lastActivity before submitting, and tags they
 * do not handle fall through to SceneDataManager. Image loading filters a stored array by typeid
 * and passes each match to ImageHelper.
 */
package com.selsaza.vehiclex.carcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import com.selsaza.vehiclex.data.DataManager;
import com.selsaza.vehiclex.sence.common.SceneDataManager;
import com.selsaza.vehiclex.sence.mainboard.MainBoard;
import com.selsaza.vehiclex.tools.ImageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarcenterDataManager extends SceneDataManager
{	
	private static CarcenterDataManager instance = null;
	
	/**
	 * Lazily creates the single shared instance; synchronized so two threads cannot both create
	 * one.
	 */
	public synchronized static CarcenterDataManager getInstance()
	{
		if (null == instance)
		{
			instance = new CarcenterDataManager();
		}
		return instance;
	}

	private CarcenterDataManager()
	{
		super.initSlot();
		initdata();
	}
	
	private void initdata() {
	}
	
	@Override
	public Boolean fetchList(String datatag, Bundle data, Intent intent)
	{
		Boolean result = false;
		
		// A new listener is installed on every fetch, so a timeout shows a toast on whichever
		// activity was last registered, if any.
		DataManager.getInstance().setRequestTimeoutListener(new DataManager.RequestTimeoutListener() 
		{	
			@Override
			public void timeout()
			{
				if(lastActivity != null)
				{
					Toast.makeText(lastActivity, "网络超时", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// The HOME and CAR_SERCH branches read from data, so data must not be null for those tags.
		if (datatag.equals(CenterStepData.HOME))
		{
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try
			{
				param.put("action", 			"get");				//标明动作;
				param.put("result", 		 "topic");				//标明结果;
				param.put("category",     "content");				//标明类别;
				param.put("topicid",  data.get("topicid"));				//标明栏目;
				request.put("param",  param);
				 
				DataManager.getInstance().setContext(this, datatag, this.lastActivity, intent, DataManager.DataSet.DS_DICTIONARY);				
				DataManager.getInstance().submitFormRequest(request);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			result = true;
		}else if(datatag.equals(CenterStepData.CAR_SERCH))
		{
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try 
			{
				param.put("action", 		"pick");				//标明动作;
				param.put("category",     "marketesc");				//标明类别;
				// Page size is fixed at 20 rows per request.
				param.put("perpage", 		   "20");				//标明每页多少条;
				// Under org.json, putting a null value removes the key, so a filter the screen
				// never set is left out of the request. An empty string is still sent.
				param.put("page", 	   data.get("page"));				//标明页码;
				param.put("mid",		   data.get("mid"));				//品牌;
				param.put("year", 		data.get("year"));				//年份;
				param.put("typeid",	  data.get("typeid"));				//来源;
				param.put("districtid", data.get("districtid"));//区域id，;
								
				request.put("param", 			param);
												
				// Search and hot-model results are read as arrays, while HOME results are read as
				// a dictionary.
				DataManager.getInstance().setContext(this, datatag, this.lastActivity, intent, DataManager.DataSet.DS_ARRAY);				
				DataManager.getInstance().submitFormRequestUseJava(request);
				
			} catch (JSONException e)
			{
				e.printStackTrace();
			}	
			// true is returned even when building the JSON threw, since the catch only logs.
			result = true;
		}else if(datatag.equals(CenterStepData.MODEL_HOT))
		{
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try
			{
				param.put("action", 			"pick");				//标明动作;
				param.put("category",     "hotmodel");				//标明类型;
				
				request.put("param", 			param);
				
				DataManager.getInstance().setContext(this, datatag, this.lastActivity, intent, DataManager.DataSet.DS_ARRAY);
				DataManager.getInstance().submitFormRequestUseJava(request);
						
			} catch(JSONException e)
			{
				e.printStackTrace();
			}
			result = true;
		}else
		{
			// Tags not handled here go to the parent without the intent.
			result = super.fetchList(datatag, data);
		}
		
		return result;
		
	}
	/**
	 * <p> 图片处理;通过typeid;
	 */
	public void imgOpr(String typeid, JSONArray existingArray, ImageView imView, Context context)
	{
		
		// Each entry whose typeid equals the given one is passed to fetchImage with the same
		// ImageView.
		for(int i = 0 ; i<existingArray.length(); i++)
		{
			JSONObject jsonObject = existingArray.optJSONObject(i);
			if(jsonObject.optString("typeid").equals(typeid)){
				fetchImage(jsonObject, typeid, imView, context);
			}
		}
	}
	/**
	 * <p> 图片获取
	 */
	private void fetchImage(JSONObject jsonObject, String code, ImageView imageview, Context context)
	{
		if(jsonObject.optString("typeid").equals(code))
		{
			try 
			{
				// Only the two file names and the vid are copied into a new object for the image
				// helper.
				JSONObject dicjs = new JSONObject();
				dicjs.put("filename", jsonObject.optString("filename"));
				dicjs.put("sfilename", jsonObject.optString("sfilename"));
				dicjs.put("vid", jsonObject.optString("vid"));

				ImageHelper.setCacheVehicleImage(imageview, dicjs, context, false, 2);
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
		}	
	}

	@Override
	public Boolean submitData(String datatag, Bundle data)
	{
		Boolean result = false;
		if (datatag.equals(CenterStepData.HOME))
		{
			JSONObject param = new JSONObject();
			JSONObject request = new JSONObject();
			try
			{	
				param.put("action", 		"put");				//标明动作;
				param.put("object",     "appraisal");				//标明类别;
				param.put("operate",        "bid");
				param.put("aid",    data.getString("aid"));	
				param.put("price",    data.getString("price") );
				param.put("upward",    data.getString("upward") );	
				
				// The bid parameters pass through MainBoard.appendAccess before being wrapped in
				// the request.
				request.put("param",  MainBoard.getInstance().appendAccess(param));
				
				DataManager.getInstance().setContext(this, datatag, this.lastActivity, DataManager.DataSet.DS_DICTIONARY);				
				DataManager.getInstance().submitFormRequest(request, false);
				
			} catch (JSONException e)
			{
				e.printStackTrace();	
			}
			result = true;
		}else 
		{
			result = super.submitData(datatag, data);
		}
		
		return result;
		
	}
	
	
	public JSONArray getItems(String category)
	{
		if(category.equals("district"))
		{
			 // Names and ids pair by index, so both arrays must stay the same length (35 each),
			 // since the loop runs over the id array. The first pair has an empty id.
			 String district_c [] = {"阿阿","北京", "天津", "河北", "河南", "山东", "山西", "内蒙古", "上海", "浙江", "江苏", "安徽", "广东","广西", "福建", "海南", "香港", "澳门", "台湾", "重庆",
					 "四川", "贵州", "云南", "青海", "西藏", "湖北", "湖南", "江西","辽宁","吉林","黑龙江", "陕西", "甘肃", "宁夏", "新疆"};
			 String distirctid[] = {"", "11", "12", "13", "14", "15", "16", "17", "21", "22", "23", "24", "31","32", "33", "34", "35", "36", "37", "41", "42",
					 "43", "44", "45", "46", "51", "52", "53", "61", "62", "63", "71", "72","73","74"};	
			 
			 //将 区域两 数据 合并放到jsa中
			 JSONArray array = new JSONArray();
			 for(int i =0;i<distirctid.length;i++)
			 {
				 JSONObject object = new JSONObject();
				try {
					object.put("district", district_c[i]);
					object.put("districtid", distirctid[i]);
				} catch (JSONException e) 
				{
					e.printStackTrace();
				}
				 array.put(object);
			 }
			return array;
		}
		
		// Any category other than "district" yields null.
		return null;
	}
	
	public String getDistinctId(String distinct)
	{
		String retultString = null;
		
		JSONArray mArray = getItems("district");
		for(int i = 0; i<mArray.length();i++)
		{
			// Matches on the first two characters only: "北京市" compares "北京" and returns "11". The
			// input and each name need at least two characters or subSequence throws, and null is
			// returned when nothing matches.
			if(mArray.optJSONObject(i).optString("district").subSequence(0,2).equals(distinct.subSequence(0, 2)))
			{
				retultString = mArray.optJSONObject(i).optString("districtid");
				break;
			}
		}
		
		return retultString;
	}
	
}
