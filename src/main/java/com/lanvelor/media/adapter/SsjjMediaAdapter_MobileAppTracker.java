package com.lanvelor.media.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.mobileapptracker.MobileAppTracker;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;

import java.io.IOException;

/**
 * Registers the app with MobileAppTracker and passes it several device identifiers.
 */
public class SsjjMediaAdapter_MobileAppTracker extends SsjjMediaAdapter{
	private Activity mActivity = null;
    /**
     * Public and static; it stays null unless both app id and key are set, which makes onResume do
     * nothing.
     */
    public static MobileAppTracker  mobileAppTracker  = null;
	
	@Override
	public void init(final Activity pActivity) 
	{		
		SsjjMediaLogUtil.i("Media init MobileAppTracker");
		mActivity = pActivity;
		if (!SsjjMediaConfig.mobileAppTracker_appid.equals("")&&
				!SsjjMediaConfig.mobileAppTracker_appkey.equals(""))
		{
			MobileAppTracker.init(pActivity.getApplicationContext(), SsjjMediaConfig.mobileAppTracker_appid, SsjjMediaConfig.mobileAppTracker_appkey);
			
			// Used to get a reference to the TUNE singleton
			mobileAppTracker = MobileAppTracker.getInstance();
			
			// Always true, so every install is reported as an existing user.
			boolean isExistingUser = true;
			// Used to set if this a first time install or an existing user
			// Set whether this is an existing user
			if(isExistingUser){
				mobileAppTracker.setExistingUser(Boolean.TRUE);
			}
			// Used to pass us the Google Advertising Id
		    new Thread(new Runnable() {
		      // Runs off the main thread because fetching the advertising id blocks; it may finish
		      // after the identifiers below are set.
		      public void run() {
		        // IO and repairable errors leave the advertising id unset; only missing Play
		        // services falls back to the Android ID.
		        try {
		          AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(pActivity.getApplicationContext());
		          mobileAppTracker.setGoogleAdvertisingId(adInfo.getId(), adInfo.isLimitAdTrackingEnabled());
		        } catch (IOException e) {
		          // Unrecoverable error connecting to Google Play services.
		        } catch (GooglePlayServicesNotAvailableException e1) {
		          // Google Play services is not available on this device. Using the Android ID as a backup.
		          mobileAppTracker.setAndroidId(Settings.Secure.getString(pActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
		        } catch (GooglePlayServicesRepairableException e1) {
		          // Encountered a recoverable error connecting to Google Play services.
		        }
		      }
		    }).start();
			// Used to set the device's Android ID
		    mobileAppTracker.setAndroidId(Settings.Secure.getString(pActivity.getContentResolver(), Settings.Secure.ANDROID_ID));
		    // Used to set the device ID
		    final String matDeviceId = ((TelephonyManager)pActivity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		    mobileAppTracker.setDeviceId(matDeviceId);
		    // Used to set the MAC address
		    try { 	    	
		        // Any NullPointerException here is swallowed, so the MAC address is simply left
		        // unset.
		        WifiManager wm = (WifiManager) pActivity.getSystemService(Context.WIFI_SERVICE);
		        mobileAppTracker.setMacAddress(wm.getConnectionInfo().getMacAddress());
		    } catch (NullPointerException e){}
		    
		}
	}
	

	@Override
	public void onResume()
	{
		SsjjMediaLogUtil.i("twMedia onResume MobileAppTracker");
		// Referral sources are set before each session is measured.
		if (null != mobileAppTracker){
			//For referral attribution
			mobileAppTracker.setReferralSources(mActivity);
			mobileAppTracker.measureSession();
		}
	}
	
}
