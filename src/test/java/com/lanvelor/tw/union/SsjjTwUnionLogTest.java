/*
 * Robolectric tests for the log module. Events are stored in SharedPreferences and posted signed,
 * then resent with a rising retry count until the stored entry is cleared. Other tests cover order
 * ids, the Google purchase check, error logs and the main-looper callback of a request. setUp
 * clears the static client id so each test starts without one. Posts are checked in the request
 * log by host and path, and the signature is recomputed with Utility.md5.
 */
package com.lanvelor.tw.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SsjjTwUnionLogTest {
	private static final String[] EVENTS = {"open_game", "open_login", "login_success", "select_server", "create_role", "role_level_change"};
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Device.prepare(app);
		SsjjTwUnionLog.mClientId = "";
	}

	@Test
	public void eventsAreSavedPostedSignedResentAndCleared() throws Exception {
		// Platform "7" marks this test's posts, so mine can tell them from other tests' resends.
		SsjjTwUnionLog.init("g1", "7");
		SsjjTwUnionLog log = SsjjTwUnionLog.getInstance();
		log.activityOpenLog(app);
		log.activityBeforeLoginLog(app);
		log.loginGameLog(app, "u1");
		log.loginServerLog(app, "3", "u1", "nick", "s1");
		log.createRoleLog(app, "hero", "u1", "s1");
		log.rolelevelLog(app, "4", "u1", "s1");
		// Each event is kept under "logData_" plus its name. The game id sits once in the common
		// section, not in each event entry.
		SharedPreferences sp = app.getSharedPreferences("statistics_log_base", 0);
		for (String name : EVENTS) {
			JSONObject data = new JSONObject(sp.getString("logData_" + name, "")).getJSONObject("data");
			assertEquals("g1", data.getJSONObject("common").getString("gameId"));
			assertFalse(data.getJSONArray(name).getJSONObject(0).has("gameId"));
		}
		// the answers wait on the main looper, so every event is sent three times, 8 s apart
		long end = System.currentTimeMillis() + 25000;
		while (mine().size() < 18 && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		Map<String, List<Integer>> retries = new HashMap<>();
		for (StandInServer.Call call : mine()) {
			assertSigned(call);
			JSONObject data = new JSONObject(call.form.get("data")).getJSONObject("data");
			for (String name : EVENTS) {
				if (data.has(name)) {
					if (name.equals("role_level_change")) {
						assertEquals("4", data.getJSONArray(name).getJSONObject(0).getString("roleLevel"));
					}
					// Collects each event's retry values in posting order, expected to read 1, 2
					// then 3.
					retries.computeIfAbsent(name, k -> new ArrayList<>()).add(data.getJSONArray(name).getJSONObject(0).getInt("retry"));
				}
			}
		}
		for (String name : EVENTS) {
			assertEquals(name, List.of(1, 2, 3), retries.get(name));
		}
		// Once the retries end, every stored entry must be emptied; the 5 s wait allows for the
		// last reply.
		Device.await(() -> {
			for (String name : EVENTS) {
				if (!sp.getString("logData_" + name, "").isEmpty()) {
					return false;
				}
			}
			return true;
		}, 5000);
		// Exactly 18 after clearing shows no fourth send happened.
		assertEquals(18, mine().size());
	}

	/** This test's log posts (platform 7), without those other tests' timers may still resend. */
	private static List<StandInServer.Call> mine() {
		List<StandInServer.Call> calls = StandInServer.calls("log-new.example", "/");
		// Keeps only posts whose data JSON holds platformId "7".
		calls.removeIf(call -> !call.form.get("data").contains("\"platformId\":\"7\""));
		return calls;
	}

	@Test
	public void orderIdComesFromTheServer() {
		SsjjTwUnionLog.init("g1", "10002");
		AtomicReference<String> orderId = new AtomicReference<>();
		// The order id is asked for with a secure GET whose query carries the game, platform, app
		// version, amount, device id and screen size.
		SsjjTwUnionLog.getInstance().getOrderId(app, "3", "ann", "600", "p1", "1", "0", "u1", "", "0", "s1", orderId::set);
		Device.await(() -> orderId.get() != null, 5000);
		StandInServer.Call call = last("api.example", "/order/index.php");
		assertEquals("GET", call.method);
		assertTrue(call.secure);
		assertEquals("g1", call.query.get("gameId"));
		assertEquals("10002", call.query.get("platformId"));
		assertEquals("1.0", call.query.get("appVersion"));
		assertEquals("600", call.query.get("rmbCount"));
		assertEquals(((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId(), call.query.get("did"));
		assertTrue(call.query.get("screen").matches("\\d+x\\d+"));
		// The returned id begins with the game id followed by the server id, "g1" and "s1" here.
		assertTrue(orderId.get(), orderId.get().startsWith("g1s1"));
	}

	@Test
	public void nothingAnswersBeforeInitOrWithoutOrderId() {
		// getInstance returns null until init has run.
		assertNull(SsjjTwUnionLog.getInstance());
		SsjjTwUnionLog.init("g1", "10002");
		int before = StandInServer.calls("api.example", "/order/index.php").size();
		AtomicReference<String> orderId = new AtomicReference<>();
		// Two arguments are null here; the request still goes out, but the callback is never given
		// an order id.
		SsjjTwUnionLog.getInstance().getOrderId(app, null, "ann", "600", "p1", "1", "0", null, "", "0", "s1", orderId::set);
		Device.await(() -> StandInServer.calls("api.example", "/order/index.php").size() > before, 5000);
		// settle lets the reply be handled before asserting that no id arrived.
		Device.settle();
		assertNull(orderId.get());
	}

	@Test
	public void googlePurchaseIsPostedForChecking() {
		SsjjTwUnionLog.init("g1", "10002");
		SsjjTwUnionLog.GooglePurchase gp = new SsjjTwUnionLog.GooglePurchase();
		gp.originalJson = "{\"orderId\":\"GPA.1\",\"productId\":\"p1\"}";
		gp.purchaseState = "0";
		gp.orderId = "GPA.1";
		gp.sku = "p1";
		gp.token = "tok";
		int before = StandInServer.calls("api.example", "/partner/pay.php").size();
		// The purchase's original JSON, token and the callback message are posted securely to the
		// pay endpoint.
		SsjjTwUnionLog.getInstance().funfunGPCheckOrder(app, gp, "cb");
		Device.await(() -> StandInServer.calls("api.example", "/partner/pay.php").size() > before, 5000);
		StandInServer.Call call = last("api.example", "/partner/pay.php");
		assertEquals("POST", call.method);
		assertTrue(call.secure);
		assertEquals(gp.originalJson, call.form.get("originalJson"));
		assertEquals("tok", call.form.get("token"));
		assertEquals("cb", call.form.get("CallbackMessage"));
	}

	@Test
	public void errorLogAndEventParamsAreSigned() throws Exception {
		SsjjTwUnionLog.init("g1", "10002");
		int before = StandInServer.calls("log.example", "/front_error.php").size();
		// Error logs go to their own host and path and are signed like event posts, with the
		// message under errorInfo.
		ServerLogManager.sendErrorLog(app, "boom");
		Device.await(() -> StandInServer.calls("log.example", "/front_error.php").size() > before, 5000);
		StandInServer.Call call = last("log.example", "/front_error.php");
		assertSigned(call);
		assertEquals("boom", new JSONObject(call.form.get("data")).getString("errorInfo"));

		RequestParams params = ServerLogManager.getEventLogParams(app, "tap");
		Map<String, String> answers = new HashMap<>();
		send("http://log.example/phone_click.php", params, answers);
		// An unknown path must end in onFailure, showing the callback reports both outcomes.
		send("http://log.example/nothing", new RequestParams(), answers);
		Device.await(() -> answers.size() == 2, 5000);
		assertEquals("{\"code\":1}", answers.get("http://log.example/phone_click.php"));
		assertTrue(answers.get("http://log.example/nothing").startsWith("failure"));
		assertEquals("tap", new JSONObject(last("log.example", "/phone_click.php").form.get("data")).getString("event"));
	}

	private static void send(String url, RequestParams params, Map<String, String> answers) {
		new HttpUtils().send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBackLogin() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// Success answers are delivered on the main looper.
				assertSame(Looper.getMainLooper(), Looper.myLooper());
				answers.put(url, responseInfo.result);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				answers.put(url, "failure " + error.getMessage());
			}
		});
	}

	private static void assertSigned(StandInServer.Call call) {
		assertEquals("POST", call.method);
		// flag must equal the MD5 of the data field, the time query value and the key joined in
		// that order.
		assertEquals(Utility.md5(call.form.get("data") + call.query.get("time") + "YOUR_SIGN_KEY"), call.query.get("flag"));
	}

	private static StandInServer.Call last(String host, String path) {
		// Throws if no call to that host and path was recorded.
		List<StandInServer.Call> calls = StandInServer.calls(host, path);
		return calls.get(calls.size() - 1);
	}
}
