// Stand-in for Vpon's ad SDK internals (vpadn.AdvertisingIdHolder): looks up the device's advertising
// id once (Google Play services) and keeps it for the payload.
package vpadn;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class AdvertisingIdHolder {
    private static final AdvertisingIdHolder INSTANCE = new AdvertisingIdHolder();

    volatile String advertisingId;

    private AdvertisingIdHolder() {
    }

    public static AdvertisingIdHolder instance() {
        return INSTANCE;
    }

    public String getAdvertisingId(Context context)
            throws IOException, GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
        if (advertisingId == null) {
            advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
        }
        return advertisingId;
    }
}
