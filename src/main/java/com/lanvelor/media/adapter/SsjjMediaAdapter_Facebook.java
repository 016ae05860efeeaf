/*
 * Reports app activation to Facebook app events. init only keeps the activity, and each onResume
 * passes it to activateApp, so init must run before onResume.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.facebook.AppEventsLogger;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Facebook extends SsjjMediaAdapter{
	private Activity mActivity=null;
	
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init Facebook");
        mActivity = pActivity;
	}
	
	@Override
	public void onResume(){
		AppEventsLogger.activateApp(mActivity);
	}
}
