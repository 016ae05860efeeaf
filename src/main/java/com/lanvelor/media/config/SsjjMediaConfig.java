/*
 * Static, mutable settings for media tracking. SsjjMediaSDK.init reads adapters once per call and
 * turns each name into a class to load, so adapters are set up and later called in the array's
 * order. Changing the array afterwards does not add or drop adapters that are already loaded. The
 * other fields are per-SDK keys and flags.
 */
package com.lanvelor.media.config;

/**
 * 媒体追踪配置：各媒体SDK的参数（留空则该适配器只打印日志，不做初始化）与接入的适配器列表
 */
public class SsjjMediaConfig {
	/**
	 * 接入的适配器，名称为 com.lanvelor.media.adapter.SsjjMediaAdapter_ 之后的部分
	 */
	public static String[] adapters = {"AppsFlyer", "Chartboost", "Facebook", "Inmobi", "KuAD", "Mdotm",
		"MobileAppTracker", "Mobvista", "Party", "Sumsang", "Tapjoy", "Vpon"};

	//AppsFlyer
	public static String appsflyerDevKey = "YOUR_APPSFLYER_DEV_KEY";
	public static String appsflyerCurrencyCode = "TWD";

	//Chartboost
	public static String chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
	public static String chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";

	//InMobi
	public static String inmobi_appid = "YOUR_INMOBI_APP_ID";

	//KuAD
	public static String kuad_appid = "YOUR_KUAD_APP_ID";
	public static String kuad_appkey = "YOUR_KUAD_APP_KEY";

	//MobileAppTracker
	public static String mobileAppTracker_appid = "YOUR_MAT_ADVERTISER_ID";
	public static String mobileAppTracker_appkey = "YOUR_MAT_CONVERSION_KEY";

	//Mobvista
	public static String mobvistaAppId = "YOUR_MOBVISTA_APP_ID";

	//Partytrack (app id 0 = not set)
	public static boolean party_debug = false;
	/**
	 * party_appid is a number, not a string; going by the section note, only 0 means unset, so
	 * 10000 counts as set.
	 */
	public static int party_appid = 10000;
	public static String party_appkey = "YOUR_PARTY_APP_KEY";

	//Tapjoy
	public static String tapjoy_appid = "YOUR_TAPJOY_APP_ID";
	public static String tapjoy_appkey = "YOUR_TAPJOY_APP_KEY";
	public static boolean tapjoy_debug = false;

	//Vpon: the tracking URL
	public static String vpon_appid = "https://ats.vpadn.example/ats/YOUR_VPON_APP_KEY";
}
