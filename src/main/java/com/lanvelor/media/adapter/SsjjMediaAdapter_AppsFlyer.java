/*
 * Adapts the AppsFlyer tracking library to the shared adapter hooks. init configures the library
 * from SsjjMediaConfig and sends the first tracking call, and event forwards named events with
 * their values. Both methods pass the application context, not the activity.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_AppsFlyer extends SsjjMediaAdapter{
	
	@Override
	public void init(Activity pActivity) {
		SsjjMediaLogUtil.i("Media init AppsFlyer");
		// An empty dev key skips all configuration and the initial tracking call.
		if(!SsjjMediaConfig.appsflyerDevKey.equals(""))
		{
			AppsFlyerLib.setDeviceTrackingDisabled(false);
			AppsFlyerLib.setUseHTTPFalback(false);
			AppsFlyerLib.setAppsFlyerKey(SsjjMediaConfig.appsflyerDevKey);
			AppsFlyerLib.setCurrencyCode(SsjjMediaConfig.appsflyerCurrencyCode);
		    AppsFlyerLib.sendTracking(pActivity.getApplicationContext());
		}
	}

	@Override
	public void event(Activity pActivity, String eventName, String eventValues) 
	{
		AppsFlyerLib.sendTrackingWithEvent(pActivity.getApplicationContext(), eventName, eventValues);
	}
}
