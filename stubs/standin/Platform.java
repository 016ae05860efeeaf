// Stand-in for the iStar platform's account server (an area of the stand-in server).
package standin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stand-in server's Platform area (see StandInServer): the account side of the iStar
 * platform on mb.sdkhost.example. It registers devices (device start makes and keeps a device
 * token), keeps accounts (password MD5 as the client sends it, auth token, game account),
 * temporary "<n>@tmp" accounts per device, "<id>@facebook" accounts and bindings, and answers
 * with ResultLogFinder's codes. A request without a device token is a lost session (-7); a
 * token the platform did not give to that device is an unregistered device.
 */
final class Platform {
    private static final String HOST = "mb.sdkhost.example";
    /** The key the platform signs a login with (TOKEN), shared with the game servers. */
    private static final String SIGN_KEY = "istar-game-sign";

    private static final class Account {
        final String name;
        final String gameAccount;
        final String authToken;
        String password;
        /** For a temporary account: the e-mail it was bound to, else null. */
        String boundTo;

        /** A new game account when gameAccount is null (a bound e-mail keeps the temporary one's). */
        Account(String name, String password, String gameAccount) {
            this.name = name;
            this.password = password;
            this.gameAccount = gameAccount != null ? gameAccount : "istar_" + (nextId++);
            this.authToken = StandInServer.md5(name + System.nanoTime());
        }
    }

    /** device token → device id */
    private static final Map<String, String> devices = new HashMap<>();
    private static final Map<String, Account> accounts = new HashMap<>();
    /** device id → its temporary account (until bound) */
    private static final Map<String, Account> temporary = new HashMap<>();
    private static int nextId = 10001;
    private static int nextTmp = 100001;

    private Platform() {
    }

    static void register() {
        StandInServer.route(HOST, "/log/device_start.php", call -> answer(deviceStart(call)));
        StandInServer.route(HOST, "/api/register.php", call -> answer(register(call)));
        StandInServer.route(HOST, "/api/login.php", call -> answer(login(call)));
        StandInServer.route(HOST, "/api/authtoken_login.php", call -> answer(authTokenLogin(call)));
        StandInServer.route(HOST, "/api/quickplay.php", call -> answer(quickPlay(call)));
        StandInServer.route(HOST, "/api/facebook.php", call -> answer(facebook(call)));
        StandInServer.route(HOST, "/api/binding.php", call -> answer(binding(call)));
    }

    private static synchronized JSONObject deviceStart(StandInServer.Call call) {
        String device = value(call, "DEVICE_ID");
        if (device.isEmpty()) {
            return result(-4);
        }
        String token = null;
        for (Map.Entry<String, String> entry : devices.entrySet()) {
            if (entry.getValue().equals(device)) {
                token = entry.getKey();
            }
        }
        if (token == null) {
            token = StandInServer.md5("device" + device + System.nanoTime());
            devices.put(token, device);
        }
        return put(result(1), "DEVICE_TOKEN", token);
    }

    private static synchronized JSONObject register(StandInServer.Call call) {
        Integer device = device(call, -101);
        if (device != null) {
            return result(device);
        }
        String name = value(call, "USER_NAME");
        String password = value(call, "PASSWORD");
        Integer error = newMember(name, password, -102);
        if (error != null) {
            return result(error);
        }
        Account account = new Account(name, password, null);
        accounts.put(name, account);
        return loggedIn(2, account);
    }

    /** What is wrong with a new member's name and password (taken: the code for a name in use), or null. */
    private static Integer newMember(String name, String password, int taken) {
        if (!name.contains("@")) {
            return -8;
        }
        if (!password.matches("[0-9a-f]{32}")) {
            return -9;
        }
        return accounts.containsKey(name) ? taken : null;
    }

    private static synchronized JSONObject login(StandInServer.Call call) {
        Integer device = device(call, -111);
        if (device != null) {
            return result(device);
        }
        Account account = accounts.get(value(call, "USER_NAME"));
        if (account == null) {
            return result(-112);
        }
        if (account.password == null || !account.password.equals(value(call, "PASSWORD"))) {
            return result(-113);
        }
        return loggedIn(3, account);
    }

    /** 4 member, 5 temporary account, 6 Facebook account. */
    private static synchronized JSONObject authTokenLogin(StandInServer.Call call) {
        Integer device = device(call, -121);
        if (device != null) {
            return result(device);
        }
        Account account = accounts.get(value(call, "USER_NAME"));
        if (account == null || account.boundTo != null) {
            return result(-122);
        }
        if (!account.authToken.equals(value(call, "AUTH_TOKEN"))) {
            return result(-123);
        }
        return loggedIn(account.name.endsWith("@tmp") ? 5 : account.name.endsWith("@facebook") ? 6 : 4, account);
    }

    /** The device's temporary account logs in again (5), else a new one is made (9). */
    private static synchronized JSONObject quickPlay(StandInServer.Call call) {
        Integer device = device(call, -201);
        if (device != null) {
            return result(device);
        }
        String deviceId = value(call, "DEVICE_ID");
        Account account = temporary.get(deviceId);
        if (account != null) {
            return loggedIn(5, account);
        }
        account = new Account((nextTmp++) + "@tmp", null, null);
        accounts.put(account.name, account);
        temporary.put(deviceId, account);
        return loggedIn(9, account);
    }

    /** A Facebook user's account: made the first time (10), logged in afterwards (6). */
    private static synchronized JSONObject facebook(StandInServer.Call call) {
        Integer device = device(call, -131);
        if (device != null) {
            return result(device);
        }
        String id = value(call, "THIRD_ID");
        if (id.isEmpty()) {
            return result(-13);
        }
        if (!value(call, "THIRD_TYPE").equals("facebook")) {
            return result(-14);
        }
        String name = id + "@facebook";
        Account account = accounts.get(name);
        if (account != null) {
            return loggedIn(6, account);
        }
        account = new Account(name, null, null);
        accounts.put(name, account);
        return loggedIn(10, account);
    }

    /** Binds a temporary account to a new e-mail: the e-mail account takes its game account (7). */
    private static synchronized JSONObject binding(StandInServer.Call call) {
        Integer device = device(call, -141);
        if (device != null) {
            return result(device);
        }
        Account tmp = accounts.get(value(call, "TMP_USER"));
        if (tmp == null || !tmp.name.endsWith("@tmp")) {
            return result(-144);
        }
        if (tmp.boundTo != null) {
            return result(-143);
        }
        String name = value(call, "USER_NAME");
        String password = value(call, "PASSWORD");
        Integer error = newMember(name, password, -142);
        if (error != null) {
            return result(error);
        }
        Account bound = new Account(name, password, tmp.gameAccount);
        accounts.put(name, bound);
        tmp.boundTo = name;
        temporary.values().remove(tmp);
        return loggedIn(7, bound);
    }

    /** The game account of the account with this name (PlatformData's login log answers it), else null. */
    static synchronized String gameAccount(String name) {
        Account account = accounts.get(name);
        return account == null ? null : account.gameAccount;
    }

    /** Null when the device holds a token the platform gave it; else the code to answer. */
    private static Integer device(StandInServer.Call call, int unregistered) {
        String token = value(call, "DEVICE_TOKEN");
        if (token.isEmpty()) {
            return -7;
        }
        if (!value(call, "DEVICE_ID").equals(devices.get(token))) {
            return unregistered;
        }
        return null;
    }

    private static JSONObject loggedIn(int code, Account account) {
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject reply = result(code);
        put(reply, "USER_NAME", account.name);
        put(reply, "AUTH_TOKEN", account.authToken);
        put(reply, "GAME_ACCOUNT", account.gameAccount);
        put(reply, "TARGET_SERVER", "1");
        put(reply, "TIME", time);
        return put(reply, "TOKEN", StandInServer.md5(account.name + account.gameAccount + time + SIGN_KEY));
    }

    private static String value(StandInServer.Call call, String name) {
        String value = call.param(name);
        return value == null ? "" : value;
    }

    private static JSONObject result(int code) {
        return put(new JSONObject(), "RESULT", String.valueOf(code));
    }

    private static JSONObject put(JSONObject json, String key, String value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static StandInServer.Reply answer(JSONObject json) {
        return new StandInServer.Reply(200, json.toString());
    }

}
