// Stand-in for Vpon's ad SDK internals (vpadn.KeyGenerator): the request URL of a tracking, the
// tracking URL with the kind of report (conversion or not) added.
package vpadn;

public final class KeyGenerator {
    private KeyGenerator() {
    }

    public static String generate(String url, boolean isConversion) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "conversion=" + (isConversion ? "1" : "0");
    }
}
