// Stand-in for the MobileAppTracker (TUNE) attribution SDK (com.mobileapptracker.MobileAppTracker):
// one instance that keeps the ids and settings it is given and counts the sessions measured.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;

public class MobileAppTracker {
    private static MobileAppTracker instance;
    public static String advertiserId;
    public static String conversionKey;
    public static boolean existingUser;
    public static String googleAdvertisingId;
    public static boolean limitAdTracking;
    public static String androidId;
    public static String deviceId;
    public static String macAddress;
    public static String referralSource;
    public static int sessions;

    private MobileAppTracker() {
    }

    public static synchronized void init(Context context, String advertiserId, String conversionKey) {
        MobileAppTracker.advertiserId = advertiserId;
        MobileAppTracker.conversionKey = conversionKey;
        instance = new MobileAppTracker();
    }

    public static synchronized MobileAppTracker getInstance() {
        return instance;
    }

    public void setExistingUser(boolean existing) {
        existingUser = existing;
    }

    public void setGoogleAdvertisingId(String id, boolean limitAdTrackingEnabled) {
        googleAdvertisingId = id;
        limitAdTracking = limitAdTrackingEnabled;
    }

    public void setAndroidId(String id) {
        androidId = id;
    }

    public void setDeviceId(String id) {
        deviceId = id;
    }

    public void setMacAddress(String address) {
        macAddress = address;
    }

    /** Takes the package that started the activity, as the SDK does for referral attribution. */
    public void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
    }

    public void measureSession() {
        sessions++;
    }
}
