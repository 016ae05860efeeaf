// Stand-in for the InMobi SDK (com.inmobi.commons.InMobi): records the property ids it is initialized with.
package com.inmobi.commons;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class InMobi {
    public static final List<String> initialized = Collections.synchronizedList(new ArrayList<String>());

    public static void initialize(Context context, String appId) {
        initialized.add(appId);
    }
}
