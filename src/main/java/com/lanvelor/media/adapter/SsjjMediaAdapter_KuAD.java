/*
 * Starts KuAD conversion tracking in init. When the app ID and key are both configured, the
 * library is initialized with the activity and tracking then begins; initialize must run before
 * startTracking.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.kuadcpa.KuADCPA;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_KuAD extends SsjjMediaAdapter{
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init KuAD");
		if (!SsjjMediaConfig.kuad_appid.equals("")&&
				!SsjjMediaConfig.kuad_appkey.equals(""))
		{		
			KuADCPA.initialize(pActivity, SsjjMediaConfig.kuad_appid, SsjjMediaConfig.kuad_appkey);
			KuADCPA.startTracking();	
		}
	}
}
