/*
 * Drives the Chartboost library through the activity lifecycle. init keeps the activity and, when
 * the app ID and signature are both set, creates the shared instance with onCreate. onStart,
 * onStop and onDestroy forward to that instance only if it exists, and onStart also starts a
 * session.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

public class SsjjMediaAdapter_Chartboost extends SsjjMediaAdapter{
	/**
	 * Static, so every adapter instance shares it.
	 */
	private static Chartboost cb=null;
	private Activity mActivity=null;
	
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init Chartboost");
		mActivity = pActivity;		
		if (!SsjjMediaConfig.chartboostAppId.equals("")&&
				!SsjjMediaConfig.chartboostAppSignature.equals(""))
		{
			cb = Chartboost.sharedChartboost();
			String appId = SsjjMediaConfig.chartboostAppId;
			String appSignature = SsjjMediaConfig.chartboostAppSignature;
			cb.onCreate(pActivity, appId, appSignature, null);
		}
	}
	
	@Override
	public void onStart()
	{
		if(cb!=null)
		{
			cb.onStart(mActivity);
			cb.startSession();
		}
	}

	@Override
	public void onStop()
	{
		if(cb!=null){
			cb.onStop(mActivity);
		}
	}

	@Override
	public void onDestroy()
	{
		if(cb!=null){
			cb.onDestroy(mActivity);
		}
	}
}
