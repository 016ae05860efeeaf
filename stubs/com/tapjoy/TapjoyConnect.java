// Stand-in for the Tapjoy SDK connection (com.tapjoy.TapjoyConnect): keeps the app id, key and flags
// and reports the connection made.
package com.tapjoy;

import android.content.Context;

import java.util.Hashtable;

public class TapjoyConnect {
    public static String appId;
    public static String secretKey;
    public static Hashtable<String, Object> flags;
    public static int connects;

    public static void requestTapjoyConnect(Context context, String appId, String secretKey,
            Hashtable<String, Object> flags, TapjoyConnectNotifier notifier) {
        TapjoyConnect.appId = appId;
        TapjoyConnect.secretKey = secretKey;
        TapjoyConnect.flags = flags;
        connects++;
        notifier.connectSuccess();
    }
}
