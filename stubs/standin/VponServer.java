// Stand-in for Vpon's tracking server (an area of the stand-in server).
package standin;

import org.json.JSONObject;

import java.net.URI;
import java.security.GeneralSecurityException;
import java.util.HashSet;
import java.util.Set;

import vpadn.PayloadBuilder;

/**
 * The stand-in server's VponServer area (see StandInServer): Vpon's tracking server. A tracking
 * URL ats.vpadn.example/ats/&lt;app key&gt; takes the JSON payload vpadn.PayloadBuilder posts and
 * answers its status in the X-ADON-STATUS header: 0 for an "Open", 1 for a first "Conversion" of
 * an advertising id (0 when it converted before); -1 an unreadable payload, -2 an unknown method,
 * -3 a wrong signature (HMAC-SHA256 of package|adid|time keyed by the tracking URL), -4 a payload
 * whose key is not the URL it was posted to, -5 a conversion flag (query) that disagrees with the
 * method, -6 an app key the server does not know (it knows the one SsjjMediaConfig ships).
 */
final class VponServer {
    /** The app keys registered with the tracking server. */
    static final Set<String> APP_KEYS = new HashSet<>(Set.of("YOUR_VPON_APP_KEY"));
    /** The advertising ids that reported a conversion. */
    static final Set<String> CONVERTED = new HashSet<>();

    private VponServer() {
    }

    static void register() {
        StandInServer.route("ats.vpadn.example", "/ats/", call -> new StandInServer.Reply(200, "")
                .header("X-ADON-STATUS", String.valueOf(status(call))));
    }

    private static int status(StandInServer.Call call) {
        JSONObject json;
        URI key;
        try {
            json = new JSONObject(call.body);
            key = new URI(json.getString("key"));
        } catch (Exception e) {
            return -1;
        }
        String method = json.optString("method");
        if (!method.equals("Open") && !method.equals("Conversion")) {
            return -2;
        }
        if (!json.optString("sign").equals(hmac(json.optString("key"), PayloadBuilder.signed(json)))) {
            return -3;
        }
        if (!call.host.equals(key.getHost()) || !call.path.equals(key.getPath())) {
            return -4;
        }
        if (!method.equals("Conversion") == "1".equals(call.query.get("conversion"))) {
            return -5;
        }
        if (!APP_KEYS.contains(call.path.substring("/ats/".length()))) {
            return -6;
        }
        if (method.equals("Open")) {
            return 0;
        }
        synchronized (CONVERTED) {
            return CONVERTED.add(json.optString("adid")) ? 1 : 0;
        }
    }

    private static String hmac(String key, String text) {
        try {
            return PayloadBuilder.sign(key, text);
        } catch (GeneralSecurityException e) {
            return "";
        }
    }
}
