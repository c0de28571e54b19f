/*
 * Holds a province id and a city name in static fields shared across the process; both read as
 * empty strings until setLocation is called.
 */
package com.mitanix.tools.base;

/**
 * 设置地域
 */
public class XLocUtils {
	private static String mProvinceid = "";
	private static String mCity = "";
	public static void setLocation(String provinceid,String cityName){
		XLocUtils.mProvinceid = provinceid;
		XLocUtils.mCity = cityName;
	}
	public static String getProvinceID(){
		return XLocUtils.mProvinceid;
	}
	public static String getCityName(){
		return XLocUtils.mCity;
	}
}
