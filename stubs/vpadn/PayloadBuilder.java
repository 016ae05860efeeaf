// Stand-in for Vpon's ad SDK internals (vpadn.PayloadBuilder): the JSON payload of a tracking report
// ("method" Open), signed with HMAC-SHA256 keyed by the tracking URL ("key").
package vpadn;

import android.content.Context;
import android.provider.Settings;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class PayloadBuilder {
    private PayloadBuilder() {
    }

    public static JSONObject build(Context context, double latitude, double longitude, float accuracy, String key)
            throws GeneralSecurityException, JSONException {
        String adid = AdvertisingIdHolder.instance().advertisingId;
        JSONObject json = new JSONObject();
        json.put("method", "Open");
        json.put("key", key);
        json.put("package", context.getPackageName());
        json.put("adid", adid == null ? "" : adid);
        json.put("android_id", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        json.put("lat", latitude);
        json.put("lon", longitude);
        json.put("acc", (double) accuracy);
        json.put("time", System.currentTimeMillis());
        json.put("sign", sign(key, signed(json)));
        return json;
    }

    /** The signed fields, as the tracking server joins them. */
    public static String signed(JSONObject json) {
        return json.optString("package") + "|" + json.optString("adid") + "|" + json.optLong("time");
    }

    public static String sign(String key, String text) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        for (byte b : mac.doFinal(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
