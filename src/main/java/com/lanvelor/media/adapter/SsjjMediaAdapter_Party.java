/*
 * Starts Partytrack tracking at init. Debug mode is set from config on every call, but Track.start
 * runs only when the numeric app ID is nonzero and the key is nonempty.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

import it.partytrack.sdk.Track;

public class SsjjMediaAdapter_Party extends SsjjMediaAdapter{
	
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init Party");
		Track.setDebugMode(SsjjMediaConfig.party_debug);
		if (SsjjMediaConfig.party_appid!=0&&
				!SsjjMediaConfig.party_appkey.equals(""))
		{		
			Track.start(pActivity, SsjjMediaConfig.party_appid, SsjjMediaConfig.party_appkey);
		}
	}
}
