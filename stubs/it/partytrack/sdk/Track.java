// Stand-in for the Partytrack SDK (it.partytrack.sdk.Track): keeps the debug flag and the app id and
// key it was started with.
package it.partytrack.sdk;

import android.content.Context;

public class Track {
    public static boolean debugMode;
    public static int appId;
    public static String appKey;
    public static int starts;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void start(Context context, int appId, String appKey) {
        Track.appId = appId;
        Track.appKey = appKey;
        starts++;
    }
}
