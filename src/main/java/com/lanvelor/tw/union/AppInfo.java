package com.lanvelor.tw.union;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

/**
 * Device and game values sent with every log and order request.
 */
public class AppInfo {
	public String did = "";// 设备号
	public String appVersion = "";
	public String platformId = "";// 渠道号
	public String clientId = "";// 游戏id
	public String osVersion = "";
	public String device = "";// 机型
	public String screenStr = "";// 宽x高
	public String mno = "";// 运营商
	public String nm = "";// 网络类型

	/**
	 * Reads the values afresh on each call; platformId and clientId are those given to
	 * SsjjTwUnionLog.init.
	 */
	public static AppInfo getDefault(Context context) {
		AppInfo info = new AppInfo();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			info.did = tm.getDeviceId();
		} catch (Exception e) {
			// 没有权限时用 ANDROID_ID
		}
		if (TextUtil.isEmpty(info.did)) {
			info.did = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		if (info.did == null) {
			info.did = "";
		}
		try {
			info.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		info.platformId = SsjjTwUnionLog.mPlatformId;
		info.clientId = SsjjTwUnionLog.mClientId;
		info.osVersion = Build.VERSION.RELEASE;
		info.device = Build.MODEL;
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		info.screenStr = dm.widthPixels + "x" + dm.heightPixels;
		info.mno = tm.getNetworkOperatorName();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		info.nm = network == null ? "" : network.getTypeName();
		return info;
	}

	/** Adds the device values, under the names getCommonJson sends them, to a request. */
	public void fillCommon(WelvarenParameters params) {
		params.add("did", did);
		params.add("appVersion", appVersion);
		params.add("sdkVersion", SsjjTwUnionLog.SDK_VERSION);
		params.add("platformId", platformId);
		params.add("os", "android");
		params.add("osVersion", osVersion);
		params.add("device", device);
		params.add("screen", screenStr);
		params.add("mno", mno);
		params.add("nm", nm);
	}
}
