/*
 * Turns the device's network-provider position into an area name. location() reports the last
 * cached fix at once and then registers locationListener for further fixes. Each fix goes through
 * updateWithNewLocation, which reverse-geocodes it and then sends an async HTTP GET whose JSON
 * reply yields a short_name. That name, or a failure, goes to the optional TextView and listener.
 * The same listener object stays registered until stop() removes it.
 */
package cn.fentanex.location;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocationTool {

	private TextView mTextView;
	private Activity mActivity;
	
	/**
	 * Optional, and read when each callback fires, so it may be set before or after location();
	 * while null, results reach only the TextView, if any.
	 */
	private OnLocateOverListener onoverListener;
	/** async-http 只弱引用应答处理器，留住它直到应答到达 */
	private JsonHttpResponseHandler responseHandler;

	/**
	 * Passing a TextView makes every outcome also show as its text: the area name on success, the
	 * fixed failure text otherwise.
	 */
	public LocationTool(TextView textv, Activity context) {
		mTextView = textv;
		mActivity = context;
	}
	
	/**
	 * With no TextView, outcomes reach only the listener given to setOnOverListener.
	 */
	public LocationTool(Activity context) {
		mActivity = context;
	}


	public void location() {
		LocationManager locationManger = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
		/**
		 * NETWORK_PROVIDER表示网络定位的获取。
		 */
		String provider = LocationManager.NETWORK_PROVIDER;
		/**
		 * 位置标准简单的设置
		 */
		Criteria crite = new Criteria();
		crite.setAccuracy(Criteria.ACCURACY_FINE);
		crite.setAltitudeRequired(false);
		crite.setBearingRequired(false);
		crite.setCostAllowed(true);
		crite.setPowerRequirement(Criteria.POWER_LOW);
		// 定位提供方
		Location location = locationManger.getLastKnownLocation(provider);
		// getLastKnownLocation returns null when the provider has no cached fix, which reports a
		// failure at once even though later updates may still succeed.
		updateWithNewLocation(location);
		// 三个参数，一个是providerName，一个是更新时间设置 单位是毫秒，
		// 一个是 距离上次定位，距离更新位置发生的位移，大于这个值 才会进行相关的回调函数更新地址。
		locationManger.requestLocationUpdates(provider, 2000, 10, locationListener);
	}

	/**
	 * Kept as one final instance so that stop() can remove the exact object that location()
	 * registered.
	 */
	private final LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			updateWithNewLocation(location);
		}

		@Override
		public void onProviderDisabled(String provider) {
			// Turning the network provider off is reported as a failed lookup.
			updateWithNewLocation(null);
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};

	/**
	 * A null location ends here with a failure callback and makes no geocoder or HTTP call; a real
	 * fix always leads to the async request below.
	 */
	private void updateWithNewLocation(Location location) {
		String latLngTxt = "";
		double lat = 0;
		double lng = 0;
		if (location != null) {
			lat = location.getLatitude();
			lng = location.getLongitude();
			latLngTxt = "纬度:" + lat + "\n经度:" + lng;
		} else {
			latLngTxt = "无法获取地理信息";
			if (mTextView != null) {
				mTextView.setText("获取地区失败");
			}
			if (onoverListener != null) {
				onoverListener.onFailed();
			}
			return;
		}
		List<Address> addList = null;
		Geocoder ge = new Geocoder(mActivity);
		try {
			// Asks for at most one address; on IOException addList stays null and the HTTP lookup
			// below still runs.
			addList = ge.getFromLocation(lat, lng, 1);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (addList != null && addList.size() > 0) {
			for (int i = 0; i < addList.size(); i++) {
				Address ad = addList.get(i);
				latLngTxt += "\n";
				latLngTxt += ad.getCountryName() + ";";
				latLngTxt += ad.getLocality();
			}
		}

		/**
		 * 获取城市信息
		 */
		AsyncHttpClient aClient = new AsyncHttpClient();
		// The coordinates become strings through concatenation, so a latitude of 39.9 is passed as
		// "39.9".
		aClient.get(LocationInterface.getAddress(lat + "", lng + ""), responseHandler = new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(JSONObject result) {
				JSONArray data = result.optJSONArray("results");
				// Takes the second-to-last result: with 5 results that is index 3, while with a
				// single result the index is -1, optJSONObject returns null, and the reply counts
				// as a failure.
				JSONObject area = data == null ? null : data.optJSONObject(data.length() - 2);
				JSONObject component = area == null || area.optJSONArray("address_components") == null ? null
						: area.optJSONArray("address_components").optJSONObject(1);
				// Success needs both the status "OK" and a second entry (index 1) in that result's
				// address_components.
				if (result.optString("status").equals("OK") && component != null) {
					String tarresult = component.optString("short_name");
					if (mTextView != null) {
						mTextView.setText(tarresult);
					}
					if(onoverListener != null){
						onoverListener.onSuccess(tarresult);
					}
				} else {
					if (mTextView != null) {
						mTextView.setText("获取地区失败");
					}
					if(onoverListener != null){
						onoverListener.onFailed();
					}
				}
			}

			@Override
			public void onFailure(Throwable throwable) {
				if (mTextView != null) {
					mTextView.setText("获取地区失败");
				}
				if(onoverListener != null){
					onoverListener.onFailed();
				}
			}
		});
	}

	/** 停止位置更新 */
	public void stop() {
		((LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(locationListener);
	}

	public void setOnOverListener(OnLocateOverListener onlocateover) {
		this.onoverListener = onlocateover;
	}
	
	public interface OnLocateOverListener {

		public void onSuccess(String areaName);
		
		public void onFailed();

	}

}
