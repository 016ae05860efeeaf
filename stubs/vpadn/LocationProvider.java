// Stand-in for Vpon's ad SDK internals (vpadn.LocationProvider): the device's last known location
// from the LocationManager, or null.
package vpadn;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public final class LocationProvider {
    private static LocationProvider instance;

    private final Context context;
    private Location location;

    private LocationProvider(Context context) {
        this.context = context;
    }

    public static synchronized LocationProvider getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocationProvider(app);
        }
        return instance;
    }

    /** Throws SecurityException without a location permission. */
    public void start() {
        location = lastKnown();
    }

    public Location getLocation() {
        Location known = lastKnown();
        if (known != null) {
            location = known;
        }
        return location;
    }

    private Location lastKnown() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        for (String provider : manager.getProviders(true)) {
            Location l = manager.getLastKnownLocation(provider);
            if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                newest = l;
            }
        }
        return newest;
    }
}
