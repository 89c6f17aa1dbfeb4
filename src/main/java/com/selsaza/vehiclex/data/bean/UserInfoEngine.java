/*
 * Keeps one UserInfoLogin for the whole process. A single instance, created on the first
 * getInstance call, reads default SharedPreferences from the first Context it receives. Each run
 * method sends one request through a new ChejtAPI and caches the returned login. getUserInfo falls
 * back to the JSON stored in preferences when nothing is cached yet.
 */
package com.selsaza.vehiclex.data.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsaza.vehiclex.net.ChejtAPI;
import com.selsaza.vehiclex.net.ChejtException;
import com.selsaza.vehiclex.net.JsonParser;

import java.text.ParseException;

public class UserInfoEngine {

	private static volatile UserInfoEngine instance = null;

	private UserInfoLogin userlogininfo;

	private static Object mLock = new Object();

	private JsonParser jsonParser;

	protected SharedPreferences prefe;

	public static UserInfoEngine getInstance(Context c) {

		if (instance != null) {
			return instance;
		}

		// Double-checked locking: the volatile field lets the fast path see a fully built
		// instance, and the lock ensures only one is constructed. Contexts passed on later calls
		// are ignored.
		synchronized (mLock) {
			if (instance == null)
				instance = new UserInfoEngine(c);
		}

		return instance;
	}

	private UserInfoEngine(Context c) {
		prefe = PreferenceManager.getDefaultSharedPreferences(c);
		jsonParser = JsonParser.getInstance();
	}

	public UserInfoLogin runUserLoginAccount(String account, String passwd)
			throws ChejtException {
		ChejtAPI api = new ChejtAPI();
		// If the request throws ChejtException the setter is never reached, so the previously
		// cached login stays in place.
		setUserlogininfo(api.userLoginAccount(account, passwd));
		return getUserlogininfo();
	}

	public UserInfoLogin runUserLoginID(String oid, String sessionid,
			String uuid) throws ChejtException {
		ChejtAPI api = new ChejtAPI();
		setUserlogininfo(api.userLoginID(oid, sessionid, uuid));
		return getUserlogininfo();
	}

	public UserInfoLogin runRegisterAccount(String account, String passwd,
			String uuid) throws ChejtException {
		ChejtAPI api = new ChejtAPI();
		setUserlogininfo(api.registerNewAccount(account, passwd, uuid));
		return getUserlogininfo();
	}

	public UserInfoLogin runRegisterAccount(String account, String passwd)
			throws ChejtException {
		ChejtAPI api = new ChejtAPI();
		setUserlogininfo(api.registerNewAccount(account, passwd));
		return getUserlogininfo();
	}

	public UserInfoLogin runRegisterID(String uuid) throws ChejtException {
		ChejtAPI api = new ChejtAPI();
		setUserlogininfo(api.registerNewID(uuid));
		return getUserlogininfo();
	}

	public UserInfoLogin getUserInfo() {
		// Only a cache miss reads preferences, with an empty default for a missing key. A
		// ParseException is printed and the cache stays null, which is then returned.
		if (getUserlogininfo() == null) {
			// try to read the stored user data
			String userInfoString = prefe.getString("key_user_data", "");
			try {
				setUserlogininfo(jsonParser.parseUserInfoData(userInfoString));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		return getUserlogininfo();
	}

	public UserInfoLogin getUserlogininfo() {
		return userlogininfo;
	}

	public void setUserlogininfo(UserInfoLogin login) {
		this.userlogininfo = login;
	}
}
