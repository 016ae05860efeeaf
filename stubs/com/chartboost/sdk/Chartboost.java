// Stand-in for the Chartboost ad SDK (com.chartboost.sdk.Chartboost): one shared instance that
// keeps the app id and signature and records each call.
package com.chartboost.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Chartboost {
    private static Chartboost shared;
    public static String appId;
    public static String appSignature;
    /** The calls made, by name ("onCreate", "onStart", "startSession", "onStop", "onDestroy"), oldest first. */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

    private Chartboost() {
    }

    public static synchronized Chartboost sharedChartboost() {
        if (shared == null) {
            shared = new Chartboost();
        }
        return shared;
    }

    /** The last argument is the SDK's delegate; the code passes none (null). */
    public void onCreate(Activity activity, String appId, String appSignature, Object delegate) {
        Chartboost.appId = appId;
        Chartboost.appSignature = appSignature;
        calls.add("onCreate");
    }

    public void onStart(Activity activity) {
        calls.add("onStart");
    }

    public void startSession() {
        calls.add("startSession");
    }

    public void onStop(Activity activity) {
        calls.add("onStop");
    }

    public void onDestroy(Activity activity) {
        calls.add("onDestroy");
    }
}
