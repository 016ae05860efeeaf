/*
 * Runs Vpon conversion tracking at init when an app ID is configured. It builds a VponAts from the
 * activity, the ID and a listener, then calls tracker on it.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;
import com.evrerio.ats.VponAts;
import com.evrerio.ats.VponAtsListener;

public class SsjjMediaAdapter_Vpon extends SsjjMediaAdapter 
{
	
	@Override
	public void init(Activity pActivity) 
	{
		SsjjMediaLogUtil.i("Media init Vpon");
		if (!SsjjMediaConfig.vpon_appid.equals("")){
			// The listener only logs warnings, success and failure; the argument is unused.
			VponAtsListener listener = new VponAtsListener() {
				@Override
				public void onVponAtsWarning(String warning) 
				{
					SsjjMediaLogUtil.i("twMedia Vpon Warning");
				}
				
				@Override
				public void onVponAtsSuccess(String status) 
				{
					SsjjMediaLogUtil.i("twMedia Vpon Success");
				}
				
				@Override
				public void onVponAtsFail(String status) 
				{
					SsjjMediaLogUtil.i("twMedia Vpon Fail");
				}
			};  
			// Construction and tracker run back to back in init, and the VponAts object is not
			// kept afterward, so no later hook can reach it.
			VponAts vponAts = new VponAts(pActivity, SsjjMediaConfig.vpon_appid, listener);
			if(vponAts != null){
				vponAts.tracker();  
			}
		}
	}

}
