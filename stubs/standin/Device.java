// Stand-in for the device the app runs on (under Robolectric).
package standin;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;

import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.function.BooleanSupplier;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowTelephonyManager;

/**
 * Stand-in for a real device around the app under Robolectric: the stand-in server is up, the
 * manifest's permissions are granted, the device has its Android ID, IMEI, SIM and operator, and the sticky
 * ACTION_BATTERY_CHANGED broadcast that every device has is there (PhoneScreen reads it).
 */
public final class Device {
    /** This device's Android ID, one per run. */
    private static final String ANDROID_ID = Long.toHexString(new java.util.Random().nextLong());

    private Device() {
    }

    public static void prepare(Application app) {
        StandInServer.start();
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            Shadows.shadowOf(app).grantPermissions(info.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                ANDROID_ID);
        ShadowTelephonyManager phone = Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE));
        phone.setDeviceId("35" + ANDROID_ID.replaceAll("\\D", "").concat("0000000000000").substring(0, 13));
        phone.setSubscriberId("46692" + ANDROID_ID.replaceAll("\\D", "").concat("0000000000").substring(0, 10));
        phone.setNetworkOperatorName("Stand-in Telecom");
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_PRESENT, true);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);
    }

    /**
     * Runs the main looper, letting background threads and the stand-in server work, until the
     * condition holds; throws when it does not within the time given.
     */
    public static void await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not reached in " + timeoutMillis + " ms");
            }
            pause(20);
        }
    }

    /**
     * Runs the main looper until the app is quiet: nothing left on the main looper and no request
     * reaching the stand-in server for a second (at most 20 seconds in all).
     */
    public static void settle() {
        long end = System.currentTimeMillis() + 20000;
        long quietSince = System.currentTimeMillis();
        int calls = StandInServer.calls().size();
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            int now = StandInServer.calls().size();
            if (now != calls || !Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
                calls = now;
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 1000) {
                return;
            }
            pause(20);
        }
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
