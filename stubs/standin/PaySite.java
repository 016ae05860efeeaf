// Stand-in for the iStar pay site (an area of the stand-in server).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stand-in server's PaySite area (see StandInServer): the iStar pay site the game data names
 * (PlatformData.PAY_SITE), over http and https. trade_test.php lists the MyCard online products
 * as {name: product type, money}; trade2_test.php lists, for the posted type, the pay services
 * as {name: service id, type: service name}; an unknown type has none.
 */
final class PaySite {
    /** product type → money */
    private static final Map<String, String> PRODUCTS = new LinkedHashMap<>();
    /** service code → service name */
    private static final Map<String, String> SERVICES = new LinkedHashMap<>();

    static {
        PRODUCTS.put("1", "50");
        PRODUCTS.put("2", "150");
        PRODUCTS.put("3", "300");
        PRODUCTS.put("4", "500");
        SERVICES.put("ATM", "ATM 轉帳");
        SERVICES.put("TEL", "電信帳單");
        SERVICES.put("CARD", "信用卡");
    }

    private PaySite() {
    }

    static void register() {
        String host = PlatformData.PAY_SITE;
        StandInServer.route(host, "/mapi/mycard/tradeproduct/trade_test.php", call -> {
            JSONArray list = new JSONArray();
            PRODUCTS.forEach((type, money) -> list.put(item("name", type, "money", money)));
            return new StandInServer.Reply(200, list.toString());
        });
        StandInServer.route(host, "/mapi/mycard/tradeproduct/trade2_test.php", call -> {
            JSONArray list = new JSONArray();
            String money = PRODUCTS.get(call.param("type"));
            if (money != null) {
                SERVICES.forEach((code, name) -> list.put(item("name", "MC" + money + "_" + code, "type", name)));
            }
            return new StandInServer.Reply(200, list.toString());
        });
    }

    private static JSONObject item(String key1, String value1, String key2, String value2) {
        try {
            return new JSONObject().put(key1, value1).put(key2, value2);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
