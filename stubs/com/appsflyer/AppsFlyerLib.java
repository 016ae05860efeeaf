// Stand-in for the AppsFlyer attribution SDK (com.appsflyer.AppsFlyerLib): keeps its settings and
// records the launches and events it is asked to track.
package com.appsflyer;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppsFlyerLib {
    public static boolean deviceTrackingDisabled;
    public static boolean useHttpFallback;
    public static String appsFlyerKey;
    public static String currencyCode;
    /** "launch key" for sendTracking, "event name values" for sendTrackingWithEvent, oldest first. */
    public static final List<String> tracked = Collections.synchronizedList(new ArrayList<String>());

    public static void setDeviceTrackingDisabled(boolean disabled) {
        deviceTrackingDisabled = disabled;
    }

    public static void setUseHTTPFalback(boolean fallback) {
        useHttpFallback = fallback;
    }

    public static void setAppsFlyerKey(String key) {
        appsFlyerKey = key;
    }

    public static void setCurrencyCode(String code) {
        currencyCode = code;
    }

    public static void sendTracking(Context context) {
        tracked.add("launch " + appsFlyerKey);
    }

    public static void sendTrackingWithEvent(Context context, String eventName, String eventValue) {
        tracked.add("event " + eventName + " " + eventValue);
    }
}
