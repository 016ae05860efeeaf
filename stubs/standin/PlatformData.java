// Stand-in for the iStar platform's data, log and purchase server (an area of the stand-in server).
package standin;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * The stand-in server's PlatformData area (see StandInServer): the iStar platform's game data,
 * game logs, order ids and Google pay orders on mb.sdkhost.example, one route per Parameters URL
 * DataCached posts to. Every request must carry the keys of its Parameters array (-5) and the
 * AUTHKEY DataCached makes: MD5 of the values of the other keys (each key once, in the array's
 * order) joined, then AUTH_SALT (-4). It keeps users and pay orders (PAYKEY → ORDER_ID_870,
 * product, paid) and checks SendResult against them (the purchase's developer payload ends with
 * the order's ORDER_ID_870, as DataCached passes it) and against the Google purchase's signature
 * made with GOOGLE_KEY's private half (held by Google, or by a test that sets googleKey).
 */
public final class PlatformData {
    private static final String HOST = "mb.sdkhost.example";
    private static final String AUTH_SALT = "iStarAuthSalt";
    /** package name → game id */
    private static final Map<String, String> GAMES = Map.of("com.my4399.mxqy", "mxqy");
    public static final String PAY_SITE = "pay.sdkhost.example";
    /** The game's Google Play licence key (base64 X.509 RSA public key) the game data hands out. */
    public static String googleKey = newKey();

    private static final class PayOrder {
        final String orderId870, productId;
        boolean paid;

        PayOrder(String orderId870, String productId) {
            this.orderId870 = orderId870;
            this.productId = productId;
        }
    }

    /** user name → USER_ID */
    private static final Map<String, String> users = new HashMap<>();
    /** PAYKEY → order */
    private static final Map<String, PayOrder> payOrders = new HashMap<>();
    private static int next = 30001;

    private PlatformData() {
    }

    static void register() {
        route("/api/ProductKey.php", "getGameData", PlatformData::gameData);
        route("/log/DeviceStart2.php", "spInsertDeviceStart", call -> result(1));
        route("/log/PlatformReg2.php", "spInsertPlatformReg", PlatformData::user);
        route("/log/PlatformLogin2.php", "spInsertPlatformLogin", PlatformData::user);
        route("/log/GameSelectServer2.php", "spInsertGameSelectServer", call -> result(1));
        route("/log/GameLoginToServer2.php", "spInsertGameLoginToServer", call -> result(1));
        route("/log/GameRole2.php", "spInsertGameRole", PlatformData::welcome);
        route("/log/GameRoleLogin.php", "spInsertGameRoleLogin", PlatformData::welcome);
        route("/log/RoleLevelUp2.php", "spInsertRoleLevelUp", call -> result(1));
        route("/log/HeartBeat.php", "spHeartBeat", call -> result(1));
        route("/api/getOrderId4399.php", "GetOrderId4399", PlatformData::orderId4399);
        route("/api/user_getorder4399.php", "BuyProduct4399", PlatformData::payOrder);
        route("/api/user_pay2.php", "SendResult", PlatformData::sendResult);
    }

    private interface Answer {
        JSONObject answer(StandInServer.Call call) throws Exception;
    }

    /** A route that checks the request's keys and AUTHKEY before it answers. */
    private static void route(String path, String array, Answer answer) {
        StandInServer.route(HOST, path, call -> {
            try {
                String[] keys = (String[]) field(array);
                StringBuilder signed = new StringBuilder();
                for (String key : new LinkedHashSet<>(Arrays.asList(keys))) {
                    if (!call.form.containsKey(key)) {
                        return reply(result(-5).put("RESULT", "missing " + key));
                    }
                    if (!key.equals("AUTHKEY")) {
                        signed.append(call.form.get(key));
                    }
                }
                if (!StandInServer.md5(signed + AUTH_SALT).equals(call.form.get("AUTHKEY"))) {
                    return reply(result(-4).put("RESULT", "AUTHKEY"));
                }
                synchronized (PlatformData.class) {
                    return reply(answer.answer(call));
                }
            } catch (Exception e) {
                return new StandInServer.Reply(500, e.toString());
            }
        });
    }

    private static JSONObject gameData(StandInServer.Call call) throws Exception {
        String game = GAMES.get(call.form.get("PACKAGE_NAME"));
        if (game == null) {
            return result(-11);
        }
        return result(1).put("GOOGLE_KEY", googleKey).put("GAME", game).put("PAY_SITE", PAY_SITE);
    }

    private static JSONObject user(StandInServer.Call call) throws Exception {
        String name = call.form.get("USER_NAME");
        if (name.isEmpty()) {
            return result(-8);
        }
        String id = users.computeIfAbsent(name, n -> "" + next++);
        return result(1).put("USER_ID", id).put("GAME_ACCOUNT", Platform.gameAccount(name));
    }

    private static JSONObject welcome(StandInServer.Call call) throws Exception {
        return result(1).put("WELCOME_MSG", "歡迎 " + call.form.get("ROLE_NAME"));
    }

    private static JSONObject orderId4399(StandInServer.Call call) throws Exception {
        String orderId = "4399" + next++;
        String callbackInfo = call.form.get("GAME_ACCOUNT") + "_" + call.form.get("GAME_SERVER") + "_" + call.form.get("ROLE_ID") + "_" + orderId;
        return result(1).put("orderId4399", orderId).put("callbackInfo", callbackInfo);
    }

    private static JSONObject payOrder(StandInServer.Call call) throws Exception {
        if (call.form.get("PRODUCT_ID").isEmpty()) {
            return result(-1).put("RESULT", "no product");
        }
        String payKey = StandInServer.md5("pay" + next + System.nanoTime());
        String orderId870 = "870" + next++;
        payOrders.put(payKey, new PayOrder(orderId870, call.form.get("PRODUCT_ID")));
        return result(1).put("PAYKEY", payKey).put("ORDER_ID_870", orderId870);
    }

    /** The closing step: the order this PAYKEY made, paid once, by a Google purchase signed with GOOGLE_KEY. */
    private static JSONObject sendResult(StandInServer.Call call) throws Exception {
        PayOrder order = payOrders.get(call.form.get("PAYKEY"));
        if (order == null || !order.orderId870.equals(call.form.get("ORDER_ID_870"))) {
            return result(-1).put("RESULT", "unknown order");
        }
        String data = call.form.get("PURCHASE_DATA");
        Signature rsa = Signature.getInstance("SHA1withRSA");
        rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(googleKey))));
        rsa.update(data.getBytes(StandardCharsets.UTF_8));
        if (!rsa.verify(Base64.getDecoder().decode(call.form.get("SIGNATURE")))) {
            return result(-1).put("RESULT", "bad signature");
        }
        JSONObject purchase = new JSONObject(data);
        if (!purchase.getString("productId").equals(order.productId) || !order.productId.equals(call.form.get("PRODUCT_ID"))
                || !purchase.getString("orderId").equals(call.form.get("ORDER_ID_GOOGLE"))
                || !purchase.getString("developerPayload").endsWith(order.orderId870)) {
            return result(-1).put("RESULT", "purchase does not match the order");
        }
        if (order.paid) {
            return result(-1).put("RESULT", "already paid");
        }
        order.paid = true;
        return result(1);
    }

    /** Whether the platform has taken the Google payment for the order with this ORDER_ID_870. */
    public static synchronized boolean paid(String orderId870) {
        for (PayOrder order : payOrders.values()) {
            if (order.orderId870.equals(orderId870)) {
                return order.paid;
            }
        }
        return false;
    }

    private static Object field(String name) throws Exception {
        java.lang.reflect.Field field = Class.forName("tw.com.elbetro.iStarSDK.Parameters").getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static JSONObject result(int code) throws org.json.JSONException {
        return new JSONObject().put("RESULT_CODE", code).put("RESULT", code == 1 ? "ok" : "error");
    }

    private static StandInServer.Reply reply(JSONObject json) {
        return new StandInServer.Reply(200, json.toString());
    }

    private static String newKey() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            return Base64.getEncoder().encodeToString(generator.generateKeyPair().getPublic().getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
