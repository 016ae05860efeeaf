/*
 * Static getters for device values, read from TelephonyManager, ConnectivityManager, WifiManager,
 * the display metrics and Build. Each call queries the system afresh and nothing is cached.
 */
package com.my4399.mxqy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/* The device's values the game asks for, each as a String. */
public class PhoneTools {

	public static String getDeviceID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The telephony reads need the READ_PHONE_STATE permission, and a null from the manager is
		// returned unchanged.
		return tm.getDeviceId();
	}

	public static String getIMSI(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}

	public static String getOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getNetworkOperatorName();
	}

	// The active network's type name (WIFI, MOBILE); "" when there is no network.
	public static String getNetWorkType(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info == null ? "" : info.getTypeName();
	}

	public static String getMacAddress(Context context) {
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Reading connection info needs the ACCESS_WIFI_STATE permission.
		return wm.getConnectionInfo().getMacAddress();
	}

	// Screen width*height in pixels.
	public static String getWeithAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Uses * as the separator, unlike the x in AppInfo.screenStr; the values follow the
		// current orientation, so a portrait 1080 by 1920 screen gives 1080*1920.
		return dm.widthPixels + "*" + dm.heightPixels;
	}

	public static String getOSVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getPhoneBrand() {
		return Build.BRAND;
	}

	public static String getPhoneType() {
		return Build.MODEL;
	}

	public static String getOSName() {
		// A fixed name, not read from the system.
		return "Android";
	}
}
