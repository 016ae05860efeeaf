// Stand-in for the Samsung Group Play SDK's entry (com.samsung.android.sdk.groupplay.Sgp): records
// that it was initialized.
package com.samsung.android.sdk.groupplay;

import android.content.Context;

public class Sgp {
    public static int initializations;

    public void initialize(Context context) {
        initializations++;
    }
}
