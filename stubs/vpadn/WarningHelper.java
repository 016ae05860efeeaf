// Stand-in for Vpon's ad SDK internals (vpadn.WarningHelper): warns of a tracking URL that is not
// https and logs the meaning of a failed tracking's status; records the statuses it was given.
package vpadn;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WarningHelper {
    public static final List<Integer> errors = Collections.synchronizedList(new ArrayList<Integer>());

    private WarningHelper() {
    }

    /** "" for a safe (https) URL, else the warning. */
    public static String checkUrl(String url) {
        if (url != null && url.startsWith("https://")) {
            return "";
        }
        return "Tracking URL is not https, the report travels unencrypted: " + url;
    }

    public static void handleError(int status) {
        errors.add(status);
        String meaning;
        switch (status) {
            case -1: meaning = "the payload could not be read"; break;
            case -2: meaning = "unknown method"; break;
            case -3: meaning = "wrong signature"; break;
            case -4: meaning = "the payload's key is not this tracking URL"; break;
            case -5: meaning = "the conversion flag disagrees with the method"; break;
            case -6: meaning = "unknown app key"; break;
            case -1002: meaning = "the request failed"; break;
            default: meaning = "error";
        }
        Log.w("VPADN-ATS", "tracking status " + status + ": " + meaning);
    }
}
