/*
 * Sends Mobvista conversion tracking with the configured app ID once at init and again on every
 * resume. Both calls use the activity stored by init.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.mobvista.Tracker;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Mobvista extends SsjjMediaAdapter{
	private Activity mActivity=null;
	
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init Mobvista");
        mActivity = pActivity;
        if (SsjjMediaConfig.mobvistaAppId != null && !"".equals(SsjjMediaConfig.mobvistaAppId)){
            Tracker.conversionTrack(mActivity, SsjjMediaConfig.mobvistaAppId);
        }
	}
	
    @Override
    public void onResume() {
        super.onResume();
        // This relies on init having stored the activity. The same null-or-empty check as in init
        // skips tracking when no app ID is configured.
        if (SsjjMediaConfig.mobvistaAppId != null && !"".equals(SsjjMediaConfig.mobvistaAppId)){
            Tracker.conversionTrack(mActivity, SsjjMediaConfig.mobvistaAppId);
        }
    }
}
