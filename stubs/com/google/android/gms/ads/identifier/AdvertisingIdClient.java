// Stand-in for Google Play services' advertising id lookup
// (com.google.android.gms.ads.identifier.AdvertisingIdClient): one stable id per device (this JVM),
// kept in memory; like the real one it refuses the main thread.
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
    /** The device's advertising id and its "limit ad tracking" setting; a test may set them. */
    public static String id = UUID.randomUUID().toString();
    public static boolean limitAdTracking;
    /** How many lookups were made. */
    public static int lookups;

    public static Info getAdvertisingIdInfo(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (Looper.getMainLooper().isCurrentThread()) {
            throw new IllegalStateException("Calling this from your main thread can lead to deadlock");
        }
        lookups++;
        return new Info(id, limitAdTracking);
    }

    public static final class Info {
        private final String id;
        private final boolean limitAdTracking;

        public Info(String id, boolean limitAdTracking) {
            this.id = id;
            this.limitAdTracking = limitAdTracking;
        }

        public String getId() {
            return id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return limitAdTracking;
        }
    }
}
