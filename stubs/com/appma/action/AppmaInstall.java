// Stand-in for the Appma install tracker (com.appma.action.AppmaInstall): records each app id reported.
package com.appma.action;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppmaInstall {
    public static final List<String> installs = Collections.synchronizedList(new ArrayList<String>());

    public AppmaInstall(Context context, String appId) {
        installs.add(appId);
    }
}
