/*
 * Initializes the InMobi library with the configured app ID when init runs. An empty ID skips
 * this, and no other lifecycle hook is overridden.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.inmobi.commons.InMobi;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Inmobi extends SsjjMediaAdapter{
	
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init Inmobi");
		if (!SsjjMediaConfig.inmobi_appid.equals(""))
		{
			InMobi.initialize(pActivity,SsjjMediaConfig.inmobi_appid);
		}
	}
}
