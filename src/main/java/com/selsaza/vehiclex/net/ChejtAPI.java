/*
 * Wraps a JSON-over-HTTP vehicle marketplace API for the Android app. Almost every request method
 * follows the same path: it fills a JSONObject with an action verb ("get" or "put"), target keys
 * ("result" or "object", plus "category" or "operate") and its arguments. It sends that JSON as
 * the single form field "param" through httpPost to HOST, logs the raw reply with D, and passes it
 * to the matching JsonParser method, which returns a typed bean. Calls that act for a user add oid
 * with sessionid, or else oid with account and password. Network and parse failures both surface
 * as ChejtException. photoUploadApi is the exception to the path: it sends a multipart post with
 * the file instead of going through httpPost.
 */
package com.selsaza.vehiclex.net;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.selsaza.vehiclex.ChejtApp;
import com.selsaza.vehiclex.data.bean.AttentionRetData;
import com.selsaza.vehiclex.data.bean.BaseRetData;
import com.selsaza.vehiclex.data.bean.BrandModelRetData;
import com.selsaza.vehiclex.data.bean.BrandRetData;
import com.selsaza.vehiclex.data.bean.BrandStyleRetData;
import com.selsaza.vehiclex.data.bean.CarInfoPhotoRetData;
import com.selsaza.vehiclex.data.bean.CarInfoSummaryRetData;
import com.selsaza.vehiclex.data.bean.CarOfferRetData;
import com.selsaza.vehiclex.data.bean.CarOwnRetData;
import com.selsaza.vehiclex.data.bean.ChatMessageRetData;
import com.selsaza.vehiclex.data.bean.DealerInfoRetData;
import com.selsaza.vehiclex.data.bean.FavRetData;
import com.selsaza.vehiclex.data.bean.MessageRetData;
import com.selsaza.vehiclex.data.bean.MyOfferRetData;
import com.selsaza.vehiclex.data.bean.OwnInfoRetData;
import com.selsaza.vehiclex.data.bean.RecommendRetData;
import com.selsaza.vehiclex.data.bean.ReportsRetData;
import com.selsaza.vehiclex.data.bean.SearchVinRetData;
import com.selsaza.vehiclex.data.bean.UserInfoLogin;
import com.selsaza.vehiclex.tools.CommonHelper;
import com.selsaza.vehiclex.tools.D;
import com.selsaza.vehiclex.tools.URLManager;

import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless apart from a shared parser and a preferences handle, so one instance can serve many
 * calls in sequence. Each call opens its own ChejtHttpClient, so nothing about a connection
 * carries over between requests.
 */
public final class ChejtAPI implements SharedPreferences.OnSharedPreferenceChangeListener {
	private static final String TAG = "ChejtAPI";

	/**
	 * Resolved once when the class loads. Every httpPost call and the photo upload are sent to
	 * this endpoint, so changing it redirects all API traffic.
	 */
	public static final String HOST = URLManager.host("http://192.168.0.118/jotcar/app.php");
	public static final String IMAGE_HOST = URLManager.host("http://image.carsite.example/vehicles/");
	public static final String LOGO_HOST = URLManager.host("http://image.carsite.example/logo/brand/");
	/**
	 * Both identity fields start as empty strings. getUid returns mUid as it currently holds.
	 */
	private String mSessionid = "";
	private String mUid = "";
	/**
	 * Taken from JsonParser.getInstance(), so all ChejtAPI objects parse through the same parser
	 * instance.
	 */
	private JsonParser jsonParser;
	
	/**
	 * Default preferences of the application context. userLoginAccount writes the raw login reply
	 * here under "key_user_data".
	 */
	private SharedPreferences prefe;

	/**
	 * Must be created after ChejtApp has a context. getDefaultSharedPreferences reads the context
	 * passed to it, so a null context would fail on the last line. The two log lines only report
	 * which case applies.
	 */
	public ChejtAPI() {
		
		jsonParser = JsonParser.getInstance();
		if(ChejtApp.getContext() == null) {
			Log.i(TAG, "null");
		} else {
			Log.i(TAG, "not null");
		}
		prefe = PreferenceManager.getDefaultSharedPreferences(ChejtApp.getContext());
	}

	public String getUid() {
		return mUid;
	}
	
	/*
	 * post a request for recommendation list data
	 */
	public RecommendRetData getRecommendData(String district,String page)throws ChejtException{
		// Paged market listing filtered by district. Page size is fixed at the string "20", while
		// page is passed through as given, e.g. "2" for the second block of twenty.
		JSONObject param = null;
		param = new JSONObject();
		// put with a constant key and a String value does not throw in practice, so this catch
		// only prints. A null argument makes org.json drop that key instead of sending it.
		try {
			param.put("action", "get");
			param.put("result", "listing");
			param.put("category", "market");
			param.put("district", district);
			param.put("page", page);
			param.put("perpage", "20");
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		// The server receives the whole request as one form field named "param" holding the
		// serialized JSON, e.g. param={"action":"get","result":"listing",...}.
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			// Only the pair list matters to httpPost; the other three arguments are ignored there.
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			// Wrapping in a new ChejtException keeps the original as the cause, so callers always
			// catch the same type whatever failed underneath.
			throw new ChejtException(ce);
		}
		
		// The raw reply is written to file before parsing, so even a body that later fails to
		// parse is recorded.
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			// A ParseException from the parser is converted to ChejtException below, so callers
			// see a single checked exception type for both transport and format errors.
			RecommendRetData retData = jsonParser.parseGetRecommend(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	

	/*
	 * post a request for market search results by keyword
	 */
	public RecommendRetData getSearchData(String keyword,String page)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "listing");
			param.put("category", "market");
			param.put("keyword", keyword);
			param.put("page", page);
			param.put("perpage", "20");
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		// The two leading CRLF pairs separate this reply from earlier entries in the log file. The
		// reply is also echoed to the regular log.
		D.logToFile(ChejtApp.getContext(), "\r\n\r\n"+httpResult);
		D.log(httpResult);
		try {
			RecommendRetData retData = jsonParser.parseGetRecommend(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * post a request for car summary data
	 */
	public CarInfoSummaryRetData getSummaryData(String vid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "vehicle");
			param.put("category", "summary");
			param.put("vid", vid);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());
		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			CarInfoSummaryRetData retData = jsonParser.parseGetCarSummary(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	/*
	 * post a request for photo list data
	 */
	public CarInfoPhotoRetData getCarPhotoData(String vid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "vehicle");
			param.put("category", "photo");
			param.put("vid", vid);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());
		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			CarInfoPhotoRetData retData = jsonParser.parseGetCarPhotos(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}

	
	/*
	 * post a request for car offers
	 */
	public CarOfferRetData getCarOfferData(String vid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "vehicle");
			param.put("category", "offer");
			param.put("vid", vid);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());
		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			CarOfferRetData retData = jsonParser.parseGetCarOffers(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	
	
	
	
	/*
	 * post a request for brand list data
	 */
	public BrandRetData getBrandData(String year)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "library");
			param.put("category", "brand");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BrandRetData retData = jsonParser.parseGetBrand(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * post a request for model list data
	 */
	public BrandModelRetData getBrandModeData(String year,String bid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "library");
			param.put("category", "model");		
			param.put("year", year);
			param.put("bid", bid);	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BrandModelRetData retData = jsonParser.parseGetBrandModel(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}


	/*
	 * post a request for style list data
	 */
	public BrandStyleRetData getBrandStyleData(String bid,String mid,String year)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "library");
			param.put("category", "trim");		
			param.put("year", year);
			param.put("bid", bid);	
			param.put("mid", mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BrandStyleRetData retData = jsonParser.parseGetBrandStyle(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}


	/*
	 * post a request for market listing data of a model
	 */
	public RecommendRetData getBrandModeMarketData(String bid,String mid,String district,String page)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "listing");
			param.put("category", "market");
			param.put("bid", bid);
			param.put("mid", mid);
			param.put("district", district);
			param.put("page", page);
			param.put("perpage", "20");
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			RecommendRetData retData = jsonParser.parseGetRecommend(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}


	/*
	 * post a request for market listing data within a price range
	 */
	public RecommendRetData getPriceLimitsCarData(String lower,String upper,String district,String page)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "listing");
			param.put("category", "market");
			param.put("lower", lower);
 			param.put("upper", upper);
			param.put("district", district);
			param.put("page", page);
			param.put("perpage", "20");
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			RecommendRetData retData = jsonParser.parseGetRecommend(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	


	/*
	 * userLogin Account (登录)
	 */
	public UserInfoLogin userLoginAccount(String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "user");
			param.put("category", "base");
	 		param.put("account", account);
			param.put("password", passwd);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		//数据存储sharedpreferences
		prefe.edit().putString("key_user_data", httpResult).commit();
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			UserInfoLogin retData = jsonParser.parseUserInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	/*
	 * userLoginID (登录ID)
	 */
	public UserInfoLogin userLoginID(String oid,String sessionid,String uuid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "user");
			param.put("category", "base");
	 		param.put("oid", oid);
			param.put("sessionid", sessionid);
			param.put("uuid", uuid);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			UserInfoLogin retData = jsonParser.parseUserInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * Register New Account (注册)
	 */
	public UserInfoLogin registerNewAccount(String account,String passwd,String uuid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "user");
			param.put("category", "owner");
			param.put("operate", "register");
	 		param.put("account", account);
			param.put("apassword", passwd);
			param.put("uuid", uuid);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			UserInfoLogin retData = jsonParser.parseUserInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	


	/*
	 * Register New Account (注册)
	 */
	public UserInfoLogin registerNewAccount(String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "user");
			param.put("category", "owner");
			param.put("operate", "register");
	 		param.put("account", account);
			param.put("apassword", passwd);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			UserInfoLogin retData = jsonParser.parseUserInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * Register New ID (注册)
	 */
	public UserInfoLogin registerNewID(String uuid)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "user");
			param.put("category", "owner");
			param.put("operate", "register");
	 		param.put("uuid", uuid);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			UserInfoLogin retData = jsonParser.parseUserInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	}

	
	
	/*
	 * Owner Car  list of the user's own cars
	 */
	public CarOwnRetData OwnerCar(String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "listing");
			param.put("category", "own");
			// Credential rule shared by all authenticated calls: a session wins over a password.
			// For example, oid "5" with sessionid "abc" sends oid and sessionid even if account
			// and passwd are filled. oid "5" with an empty sessionid, account "a" and passwd "p"
			// takes the second branch. An empty oid adds no identity keys at all.
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			CarOwnRetData retData = jsonParser.parseCarOwn(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	


	/*
	 * getOwnInfo get owner info(需要登录)
	 */
	public OwnInfoRetData getOwnInfoData(String ooid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "owner");
			param.put("ooid", ooid);
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			OwnInfoRetData retData = jsonParser.parseOwnInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * getDealerInfo  get dealer info(需要登录)
	 */
	public DealerInfoRetData getDealerInfoData(String did,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "network");
			param.put("category", "dealer");
			param.put("did", did);
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			DealerInfoRetData retData = jsonParser.parseDealerInfoData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	
	/*
	 * report (举报)(需要登录)
	 */
	public BaseRetData report(String vid,String comment,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "report");
			param.put("vid", vid);
			param.put("comment", comment);
	
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}

	
	
	
	/*
	 * price (要价)(需要登录)
	 */
	public BaseRetData price(String vid,String price,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "offer");
			param.put("vid", vid);
			param.put("price", price);
	
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	

	
	/*
	 * fav (关注)(需要登录)
	 */
	public BaseRetData fav(String vid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "track");
			param.put("vid", vid);
	
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	
	
	/*
	 * updateCarInfo  update one field of a car (需要登录)
	 */
	public BaseRetData updateCarInfo(String field,String v,String vid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "update");
	 		param.put("vid", vid);
	 		
	 		param.put("field", field);
	 		param.put("value", v);
	 		
	 		if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	
	/*
	 * addCarInfo   (需要登录)
	 */
	public BaseRetData addCarInfo(String data,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "add");
			// If data is not valid JSON, the JSONException skips the remaining puts, so the
			// request is still posted but carries no data and no credential keys.
			param.put("data", new JSONObject(data));

	 		if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}


	/*
	 * deleteCarInfo    delete a car (需要登录)
	 */
	public BaseRetData deleteCarInfo(String vid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "remove");
	 		param.put("vid", vid);
	 		
	 		
	 		if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * brand model trim list data
	 */
	public RecommendRetData getBrandModeTrimData(String bid,String mid,String year)throws ChejtException{
		JSONObject param = null; 
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "library");
			param.put("category", "trim");
			param.put("bid", bid);
			param.put("mid", mid);
			param.put("year", year);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			RecommendRetData retData = jsonParser.parseGetRecommend(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	/*
	 * photo upload api photo上传API (需要登录)
	 * sends the request json as "param" and the file as "photo" in a multipart post
	 */
	public BaseRetData photoUploadApi(String vid,String typeid,String file,String oid,String sessionid,String account,String passwd)throws ChejtException{
		// Uses its own client directly instead of httpPost, because the file must go out as a
		// separate multipart part.
		ChejtHttpClient myClient = new ChejtHttpClient();
		
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "upload");
			// The "key" value names the form part that carries the file; the part added below is
			// also named "photo".
			param.put("key", "photo");
	 		param.put("vid", vid);
	 		param.put("typeid", typeid);
	 		if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		// Typed as NameValuePair, not BasicNameValuePair, to match what postPicture accepts.
		List<NameValuePair> postParam = new ArrayList<NameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
		
		String result = null;
		
		try {
			// HOST is converted to a URL here. A malformed value becomes a ChejtException carrying
			// the client's UNKNOWN_ERROR code.
			URL mURL = new URL(HOST);
			// file is passed as the value of the "photo" part exactly as given. The reply is not
			// written to the log file, unlike the httpPost-based calls.
			result = myClient.postPicture(mURL, postParam, new BasicNameValuePair("photo",file));
			
		} catch (MalformedURLException e) {
			throw new ChejtException(ChejtHttpClient.UNKNOWN_ERROR, e);
		}
		
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(result);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * getFav    获取关注列表(需要登录)
	 */
	public FavRetData getFavData(String page,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "track");
			param.put("type", "vehicle");
			param.put("page", page);
			param.put("perpage", "20");
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			FavRetData retData = jsonParser.parseGetFav(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	/*
	 * deleteFavData  删除(需要登录)
	 */
	public BaseRetData deleteFavData(String vid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "track");
			param.put("remove", "true");
			param.put("vid", vid);
			
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	
	/*
	 * getAttentionCarModel    获取关注车型(需要登录)
	 */
	public AttentionRetData getAttentionCarModel(String page,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "track");
			param.put("type", "trim");
			param.put("page", page);
			param.put("perpage", "20");
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			AttentionRetData retData = jsonParser.parseGetAttention(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	/*
	 * deleteAttentionCarModel    删除关注(需要登录)
	 */
	public BaseRetData deleteAttentionCarModel(String tid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "track");
			param.put("remove", "true");
			param.put("tid", tid);
			
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	

	/*
	 * getOfferData    获取要价消息
	 */
	public MyOfferRetData getOfferData(String page,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "offer");
			param.put("type", "vehicle");
			param.put("page", page);
			param.put("perpage", "20");
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			MyOfferRetData retData = jsonParser.parseGetOffer(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	/*
	 * deleteOfferData    删除要价消息
	 */
	public BaseRetData deleteOfferData(String vid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "offer");
			param.put("remove", "true");
			param.put("vid", vid);
			
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}

	
	
	
	/*
	 * getMessageData    获取消息 (需要登录)
	 */
	public MessageRetData getMessageData(String page,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "message");
			param.put("type", "latest");
			param.put("page", page);
			param.put("perpage", "20");
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			MessageRetData retData = jsonParser.parseGetMessage(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * getReportsData    获取反馈 (需要登录)
	 */
	public ReportsRetData getReportsData(String page,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "report");
			param.put("page", page);
			param.put("perpage", "20");
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			ReportsRetData retData = jsonParser.parseGetReports(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	/*
	 * getChatMessageData    获取特定聊天信息
	 */
	public ChatMessageRetData getChatMessageData(String ooid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "social");
			param.put("category", "message");
			param.put("type", "specific");
			param.put("ooid", ooid);
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			ChatMessageRetData retData = jsonParser.parseGetChatMessage(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	/*
	 * messageSendApi    消息发送 (需要登录)
	 */
	public BaseRetData messageSendApi(String ooid,String content,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "social");
			param.put("operate", "send");
			param.put("ooid", ooid);
			param.put("message", content);
			
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	
	
	
	/*
	 * UpdateUserInfo    用户信息更新 (需要登录)
	 */
	public BaseRetData UpdateUserInfo(String data,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "user");
			param.put("operate", "profile");
			param.put("data", new JSONObject(data));
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	


	/*
	 * UpdatePasswd  密码更新
	 */
	public BaseRetData UpdatePasswd(String old,String newPasswd,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "user");
			param.put("operate", "password");
			param.put("opassword", old);
			param.put("npassword", newPasswd);
	
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}

	
	
	/*
	 * attentionCarInfo  车型attention(需要登录)
	 */
	public BaseRetData attentionCarInfo(String tid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "track");
	 		param.put("tid", tid);
	
	 		if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}
	

	

	/*
	 * SearchVinCar  vin查询
	 */
	public SearchVinRetData getVinCarData(String vin)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "library");
			param.put("category", "vin");
			param.put("string", vin);
	
		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			SearchVinRetData retData = jsonParser.parseGetSearchCar(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}


	/*
	 * VinCarListData car list data(需要登录)
	 */
	public RecommendRetData getVinCarListData(String mid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null; 
		param = new JSONObject();
		try {
			param.put("action", "get");
			param.put("result", "listing");
			param.put("category", "market");
			param.put("mid", mid);
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			RecommendRetData retData = jsonParser.parseGetRecommend(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	
	}


	/*
	 * photop Delete  删除photo (需要登录)
	 */
	public BaseRetData photopDelete(String fid,String oid,String sessionid,String account,String passwd)throws ChejtException{
		JSONObject param = null;
		param = new JSONObject();
		try {
			param.put("action", "put");
			param.put("object", "vehicle");
			param.put("operate", "upload");
			param.put("remove", "true");
			param.put("fid", fid);
			
			if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(sessionid)) {
				param.put("oid", oid);
				param.put("sessionid", sessionid);
			} 
			else if(!CommonHelper.isEmpty(oid) && !CommonHelper.isEmpty(account) && !CommonHelper.isEmpty(passwd)) {
				param.put("oid", oid);
				param.put("account", account);
				param.put("password", passwd);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	
		D.log(param.toString());

		List<BasicNameValuePair> postParam = new ArrayList<BasicNameValuePair>();
		postParam.add(new BasicNameValuePair("param", param.toString()));
 		
		String httpResult = null;
		try {
			
			httpResult = httpPost(null, postParam, null, null);
		} catch (ChejtException ce) {
			throw new ChejtException(ce);
		}
		
		D.logToFile(ChejtApp.getContext(), httpResult);
		try {
			BaseRetData retData = jsonParser.parseGetBaseRetData(httpResult);
			
			return retData;
		} catch (ParseException e) {
			throw new ChejtException(e);
		}
	}


	/**
	 * Sends only the pair list to HOST. The first, third and fourth arguments are not read. Any
	 * ChejtException from the client is wrapped once more before reaching the caller.
	 */
	private String httpPost(String params, List<BasicNameValuePair> param,String sessionID, String uid) throws ChejtException {
		ChejtHttpClient myClient = new ChejtHttpClient();
		String result = null;
		
		try {
			result = myClient.post(HOST, param, null);
			
		} catch (ChejtException e) {
			throw new ChejtException(e);
		}

		return result;
	}



	/**
	 * Builds a query URL from HOST, the segment and optional parts. For example, uid "7",
	 * sessionID "s" and param "a=1" give HOST+segment+"?uid=7&sessionid=s&a=1", and param alone
	 * gives "?a=1". isFirstParam records whether "?" has been used yet.
	 */
	private String httpGet(String urlSegment, String param,String sessionID, String uid) throws ChejtException {

		ChejtHttpClient myClient = new ChejtHttpClient();

		StringBuffer url = new StringBuffer();
		boolean isFirstParam = true;

		url.append(getBaseUrl()).append(urlSegment);

		if (!CommonHelper.isEmpty(uid)) {
			isFirstParam = false;

			url.append("?").append("uid=").append(uid);
		}

		if (!CommonHelper.isEmpty(sessionID)) {

			url.append("&sessionid=").append(sessionID);
		}

		if (!CommonHelper.isEmpty(param)) {

			url.append(isFirstParam ? "?" : "&").append(param);
		}

		try {
			String result = myClient.get(url.toString(), null, null);

			return result;
		} catch (ChejtException e) {

			throw new ChejtException(e);
		}
	}
	
	/**
	 * Returns the same endpoint as HOST, so GET and POST requests share one server address.
	 */
	private String getBaseUrl() {
		return HOST;
	}

	/**
	 * The body is empty, so a preference change does not alter any state in this object.
	 */
	@Override
	public void onSharedPreferenceChanged(
			SharedPreferences sharedPreferences, String key) {
		
	}
	
	
	
}
