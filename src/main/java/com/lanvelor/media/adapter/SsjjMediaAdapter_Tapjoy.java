/*
 * Connects to Tapjoy at init when the app ID and key are both configured. It passes a flag table
 * whose enable_logging entry comes from the debug setting.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;

import java.util.Hashtable;

public class SsjjMediaAdapter_Tapjoy extends SsjjMediaAdapter
{
	@Override
	public void init(Activity pActivity) 
	{		
		SsjjMediaLogUtil.i("Media init Tapjoy");
		if (!SsjjMediaConfig.tapjoy_appid.equals("")&&
				!SsjjMediaConfig.tapjoy_appkey.equals(""))
		{
			Hashtable<String, Object> connectFlags = new Hashtable<String, Object>();
			connectFlags.put("enable_logging", SsjjMediaConfig.tapjoy_debug);
			// The connect callback only logs the outcome; a failed connection is neither retried
			// nor reported to the caller.
			TapjoyConnectNotifier connectCallback = new TapjoyConnectNotifier()
			{
				@Override
				public void connectSuccess() 
				{
					SsjjMediaLogUtil.i("twMedia Tapjoy Success");
				}

				@Override
				public void connectFail() 
				{
					SsjjMediaLogUtil.i("twMedia Tapjoy Fail");
				}
			};
			// This call receives the application context, not the activity.
			TapjoyConnect.requestTapjoyConnect(pActivity.getApplicationContext(), 			
					SsjjMediaConfig.tapjoy_appid, 
					SsjjMediaConfig.tapjoy_appkey, 
					connectFlags,
					connectCallback);
		}
	}	
}
