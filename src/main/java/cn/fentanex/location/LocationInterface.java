/*
 * Builds a reverse-geocoding query from the given latitude and longitude, asking for Chinese
 * results, and returns whatever URLManager.host gives back.
 */
package cn.fentanex.location;

import com.selsaza.vehiclex.tools.URLManager;

/**
 * 逆地理编码接口（Google Geocoding 格式的应答）
 */
public class LocationInterface {

	public static String getAddress(String lat, String lng) {
		return URLManager.host("http://maps.googleapis.com/maps/api/geocode/json?latlng=" + lat + "," + lng
				+ "&sensor=false&language=zh-CN");
	}
}
