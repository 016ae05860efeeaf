// Stand-in for the Mobvista conversion tracker (com.mobvista.Tracker): records each app id reported.
package com.mobvista;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Tracker {
    public static final List<String> conversions = Collections.synchronizedList(new ArrayList<String>());

    public static void conversionTrack(Context context, String appId) {
        conversions.add(appId);
    }
}
