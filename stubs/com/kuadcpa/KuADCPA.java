// Stand-in for the KuAD CPA tracking SDK (com.kuadcpa.KuADCPA): keeps the app id and key and counts
// the tracking starts.
package com.kuadcpa;

import android.content.Context;

public class KuADCPA {
    public static String appId;
    public static String appKey;
    public static int trackingStarts;

    public static void initialize(Context context, String appId, String appKey) {
        KuADCPA.appId = appId;
        KuADCPA.appKey = appKey;
    }

    public static void startTracking() {
        trackingStarts++;
    }
}
