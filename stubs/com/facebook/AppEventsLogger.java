// Stand-in for the Facebook SDK 3 app-events logger (com.facebook.AppEventsLogger): records each
// activation instead of reporting it to Facebook.
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    /** The app id of each activateApp call, oldest first; null when none was given. */
    public static final List<String> activations = Collections.synchronizedList(new ArrayList<String>());

    public static void activateApp(Context context) {
        activations.add(null);
    }

    public static void activateApp(Context context, String applicationId) {
        activations.add(applicationId);
    }
}
