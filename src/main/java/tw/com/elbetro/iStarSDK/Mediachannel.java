/*
 * Reports install and registration events to analytics and attribution services. channel_install
 * starts a worker thread that fetches the Google Play advertising ID into Storage, starts each
 * third-party SDK whose key in KeyInfornation is non-empty, and finally sends an install event to
 * the global Tracker. channel_regist sends only a registration event. Both cast the application
 * context to Analytics, so the app's Application class must be of that type.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.os.Looper;

import com.appma.action.AppmaInstall;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.inmobi.commons.InMobi;
import com.istar.mediachannel.KeyInfornation;

public class Mediachannel {
	
	public static void channel_regist() {
		// Takes its context from DataStorage.Init_context, which must be set before this runs, or
		// getApplicationContext throws on null.
		Tracker tracker = ((Analytics) DataStorage.Init_context
				.getApplicationContext()).getTracker(Analytics.TrackerName.GLOBAL_TRACKER);
		tracker.setScreenName("ISTAR_REGIST");
		tracker.send(new HitBuilders.EventBuilder()
				.setCategory("Game_Regist")// 類別
				.setAction("Regist")// 動作
				.build());
	}
	
	/**
	 * Shared by every channel_install call, and each call runs it on a fresh thread, because the
	 * advertising ID lookup blocks and is not allowed on the main thread.
	 */
	static Runnable runnable = new Runnable(){
        @Override
        public void run() {
     	   Looper.prepare();
     	   try {
     		   AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(StoreProcesser.context);
     		   String gpID = adInfo.getId();
	       	   Storage.setgpID(gpID);
     		 } catch (Exception e) {
     		   // On any failure the ID is not stored and the install flow continues without it.
     		   e.printStackTrace();
     		 }
        } 
    };		
    	
	public static void channel_install(Context mainActivity) {
//		Google Play Services id
		new Thread(runnable).start();
    	
//  		Facebook Aanalytics
            if(!KeyInfornation.appID.equals(""))
            	AppEventsLogger.activateApp(mainActivity, KeyInfornation.appID);

//            AppsFlyer
            if(!KeyInfornation.Dev_Key.equals("") && !KeyInfornation.area.equals("")){
            	AppsFlyerLib.sendTracking(mainActivity.getApplicationContext());
                AppsFlyerLib.setAppsFlyerKey(KeyInfornation.Dev_Key);
                AppsFlyerLib.setCurrencyCode(KeyInfornation.area);
            }
                
//  		InMobi
    		if(!KeyInfornation.YOUR_PROPERTY_ID.equals(""))
    			InMobi.initialize(mainActivity, KeyInfornation.YOUR_PROPERTY_ID);

//		Appma
			if(!KeyInfornation.appmaID.equals(""))
				new AppmaInstall(mainActivity, KeyInfornation.appmaID);
        	
//		Tracker
            Analytics application = (Analytics) mainActivity.getApplicationContext();
            Tracker tracker = application.getTracker(Analytics.TrackerName.GLOBAL_TRACKER);
            tracker.setScreenName("ISTAR_INSTALL");
            tracker.send(new HitBuilders.EventBuilder()
                           .setCategory("Game_install")// 類別
                           .setAction("install")// 動作
                           .build());
	}   
	
}
