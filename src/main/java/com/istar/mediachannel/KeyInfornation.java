package com.istar.mediachannel;

/**
 * @Description: 各媒體渠道的設定值，Mediachannel 讀取；空字串代表不啟用該渠道
 */
public class KeyInfornation {
	/* Facebook App ID */
	public static String appID = "100000000000000";
	/* AppsFlyer */
	public static String Dev_Key = "AF-DEV-KEY";
	public static String area = "TWD";
	/* InMobi */
	public static String YOUR_PROPERTY_ID = "INMOBI-PROPERTY-ID";
	/* Appma */
	public static String appmaID = "APPMA-ID";
}
