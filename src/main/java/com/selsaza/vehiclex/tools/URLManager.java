/*
 * Builds server and image URLs for the app from a category and, for images, fields of a
 * JSONObject. It works through one shared instance whose public inDomain flag picks between two
 * sets of hosts. Every getURL variant ends by passing its result through host, so setting the
 * vehiclex.server property redirects all of them to one server.
 */
package com.selsaza.vehiclex.tools;

import org.json.JSONException;
import org.json.JSONObject;

public class URLManager {
	/**
	 * Created lazily by getInstance, which is synchronized so that concurrent first calls still
	 * share one instance.
	 */
	private static URLManager instance = null;
	private URLManager(){}
	public static synchronized URLManager getInstance(){
		if(null == instance){
			instance = new URLManager();
		}
		return instance;
	}
	/** 设置 vehiclex.server（如 http://127.0.0.1:8080）时，所有服务器地址都指向它 */
	private static final String SERVER = System.getProperty("vehiclex.server");

	public static String host(String url){
		return SERVER == null ? url : url.replaceFirst("^http://[^/]+", SERVER);
	}
	public enum URL_CATEGORY{
		UC_API,
		UC_IMAGE_VEHICLE,
		UC_IMAGE_SNAP,
		UC_IMAGE_BRAND,
		UC_IMAGE_ACTIVITY,
		UC_JAVA,
		UC_ACTIVITY_SHARE,
	}
	
	public String getURL(URL_CATEGORY uc, JSONObject info){
		return getURL(uc, info, false);
	}
	/**
	 * small chooses the sfilename key over filename and is read only for UC_IMAGE_VEHICLE, where
	 * it is unboxed and so must not be null. A missing JSON key is caught and printed, leaving url
	 * as "", which host returns unchanged. Non-image categories ignore info.
	 */
	public String getURL(URL_CATEGORY uc, JSONObject info, Boolean small){
		String url = "";
		String image_base = "";
		if(inDomain){
			image_base = "http://image.autotrade.example";
		}else{
			image_base = "http://203.0.113.10:8024";
		}
		switch(uc){
		case UC_API:
			if(inDomain){
				url = "http://api.autotrade.example/app.php";
			}else{
				url = "http://203.0.113.10/app.php";
			}
			
			break;
		case UC_JAVA:
			if(inDomain){
				url = "http://203.0.113.20:8080/ershouche/index.do";
			}else{
				url = "http://203.0.113.10/app.php";
			}
			break;
		case UC_ACTIVITY_SHARE:
			if(inDomain){
				url = "http://203.0.113.20:8080/activity/index!updateOwnerFenCount.do";
			}else{
				url = "http://203.0.113.20:8080/activity/index!updateOwnerFenCount.do";
			}
			break;
			
		case UC_IMAGE_VEHICLE:{
			try {
				if(small){
					url = String.format("%s/vehicles/%s/%s", image_base, info.getString("vid"), info.getString("sfilename"));
				}else{
					url = String.format("%s/vehicles/%s/%s", image_base, info.getString("vid"), info.getString("filename"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case UC_IMAGE_SNAP:{
			try {
				url = String.format("%s/snaps/%s/%s", image_base, info.getString("snapid"), info.getString("filename"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
			
		case UC_IMAGE_BRAND:{
			try {
				url = String.format("%s/logo/brand/%s", image_base, info.getString("bid") + ".jpg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		case UC_IMAGE_ACTIVITY:{
			try {
				url = String.format("%s/banner/%s", image_base, info.getString("filename"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}
		default:
			break;
		}
		
		return host(url);
	}
	
	/**
	 * Uses the domain image host whatever inDomain is, and takes the vehicle id from vid rather
	 * than from info; only filename is read from info.
	 */
	public String getURL(JSONObject info, String vid){
		String url = "";
		String image_base = "";
		image_base = "http://image.autotrade.example";
		try {
			url = String.format("%s/vehicles/%s/%s", image_base, vid, info.getString("filename"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return host(url);
	}
	
	
	/**
	 * Read on every getURL(uc, ...) call, so changing it on the shared instance switches later
	 * URLs between the two host sets.
	 */
	public Boolean inDomain = true;
	
}
