// Stand-in for the SSJJ log, order and pay servers (an area of the stand-in server).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The stand-in server's UnionServer area (see StandInServer): the SSJJ union servers.
 * log-new.example/ and log.example's front_error.php and phone_*.php take signed log posts
 * (time and flag in the query, data in the form; flag = md5(data + time + sign key)) and answer
 * {"code":1} only when the flag matches. api.example/order/index.php makes an order id from the
 * game, the server and a counter and keeps the order; api.example/partner/pay.php checks a
 * Google purchase's fields.
 */
final class UnionServer {
    /** The sign key the client signs its logs with (ServerLogManager). */
    static final String SIGN_KEY = "YOUR_SIGN_KEY";

    private static final String[] ORDER_FIELDS = {"gameId", "serverId", "uid", "goodsId", "rmbCount", "did", "platformId"};
    private static final String[] PURCHASE_FIELDS = {"originalJson", "purchaseState", "purchaseTime", "orderId",
            "packageName", "signature", "sku", "token"};

    /** The orders made so far: order id → the fields it was asked for with. */
    static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<>();
    private static int counter;

    private UnionServer() {
    }

    static void register() {
        StandInServer.route("log-new.example", "/", UnionServer::log);
        for (String page : new String[] {"front_error", "phone_send", "phone_show", "phone_click", "phone_register"}) {
            StandInServer.route("log.example", "/" + page + ".php", UnionServer::log);
        }
        StandInServer.route("api.example", "/order/index.php", UnionServer::order);
        StandInServer.route("api.example", "/partner/pay.php", UnionServer::pay);
    }

    private static StandInServer.Reply log(StandInServer.Call call) {
        String time = call.query.get("time"), flag = call.query.get("flag"), data = call.form.get("data");
        if (!"POST".equals(call.method) || time == null || flag == null || data == null) {
            return json("{\"code\":-1,\"msg\":\"missing time, flag or data\"}");
        }
        if (!flag.equals(StandInServer.md5(data + time + SIGN_KEY))) {
            return json("{\"code\":-2,\"msg\":\"bad flag\"}");
        }
        return json("{\"code\":1}");
    }

    private static StandInServer.Reply order(StandInServer.Call call) {
        for (String field : ORDER_FIELDS) {
            String value = call.query.get(field);
            if (value == null || value.isEmpty()) {
                return json("{\"code\":-1,\"msg\":\"missing " + field + "\"}");
            }
        }
        String orderId;
        synchronized (ORDERS) {
            orderId = call.query.get("gameId") + call.query.get("serverId") + String.format("%06d", ++counter);
            ORDERS.put(orderId, new LinkedHashMap<>(call.query));
        }
        return json("{\"code\":1,\"orderId\":\"" + orderId + "\"}");
    }

    private static StandInServer.Reply pay(StandInServer.Call call) {
        if (!"POST".equals(call.method)) {
            return json("{\"code\":-1,\"msg\":\"POST only\"}");
        }
        for (String field : PURCHASE_FIELDS) {
            String value = call.form.get(field);
            if (value == null || value.isEmpty()) {
                return json("{\"code\":-1,\"msg\":\"missing " + field + "\"}");
            }
        }
        String purchase = call.form.get("originalJson").replace(" ", "");
        if (!purchase.contains("\"orderId\":\"" + call.form.get("orderId") + "\"")
                || !purchase.contains("\"productId\":\"" + call.form.get("sku") + "\"")) {
            return json("{\"code\":-2,\"msg\":\"purchase does not match\"}");
        }
        if (!"0".equals(call.form.get("purchaseState"))) {
            return json("{\"code\":-3,\"msg\":\"not purchased\"}");
        }
        return json("{\"code\":1,\"orderId\":\"" + call.form.get("orderId") + "\"}");
    }

    private static StandInServer.Reply json(String body) {
        return new StandInServer.Reply(200, body);
    }

}
