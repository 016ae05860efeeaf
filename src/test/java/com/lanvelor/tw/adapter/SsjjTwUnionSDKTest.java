/*
 * Robolectric test that drives the union SDK through the iStar adapter end to end. It runs init, a
 * registration-free login, a user switch and the game logs, then checks pay reaches PayPage. The
 * helpers find views in the latest showing dialog and click them, wait on them, and read the
 * request log the SDK sends to. setUp clears DataStorage's static login state and the pay click
 * time, so each test starts logged out.
 */
package com.lanvelor.tw.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.lanvelor.tw.union.SsjjTwUnionLog;
import com.lanvelor.tw.union.SsjjTwUnionProduct;
import com.lanvelor.tw.union.SsjjTwUnionSDK;
import com.lanvelor.tw.union.UserInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.Device;
import standin.StandInServer;
import tw.com.elbetro.iStarSDK.DataStorage;
import tw.com.elbetro.iStarSDK.PayPage;
import tw.com.elbetro.iStarSDK.StoreProcesser;

@RunWith(RobolectricTestRunner.class)
public class SsjjTwUnionSDKTest {
	private static final String ISTAR = "mb.sdkhost.example";
	private final List<UserInfo> users = new ArrayList<UserInfo>();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Device.prepare(app);
		DataStorage.deviceToken = "";
		DataStorage.auToken = "";
		DataStorage.userName = "";
		DataStorage.save_user = "";
		// The private static click time is reset by reflection to zero, so a time left by an
		// earlier test cannot affect the pay call.
		Field last = StoreProcesser.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Sets the log module's game id and platform id, which the requests checked below carry.
		SsjjTwUnionLog.init("g1", "10002");
	}

	@Test
	public void iStarCarriesInitLoginSwitchLogsLifecycleAndPay() {
		SsjjTwUnionSDK sdk = SsjjTwUnionSDK.getInstance();
		int logs = count("log-new.example", "/"), starts = count(ISTAR, "/log/DeviceStart2.php");
		boolean[] inited = {false};
		// The init callback has already run when init returns, so it is asserted right after
		// without waiting.
		sdk.init(activity, () -> inited[0] = true);
		assertTrue(inited[0]);
		// Waits for the device start post and for two or more new log posts beyond the count taken
		// before init.
		Device.await(() -> count(ISTAR, "/log/DeviceStart2.php") > starts && count("log-new.example", "/") >= logs + 2, 10000);

		sdk.login(activity, users::add);
		// The login dialog is only usable once the device token has arrived and the Noregist
		// button is showing.
		Device.await(() -> !DataStorage.deviceToken.equals("") && view("Noregist") != null, 10000);
		click("Noregist");
		enterGame(1);
		UserInfo user = users.get(0);
		// Entering without registering yields a temporary account whose name ends in @tmp, with a
		// numeric suid and a 32-character signStr.
		assertTrue(user.username.endsWith("@tmp"));
		assertTrue(user.suid, user.suid.matches("\\d+"));
		assertEquals("1", user.targetServerId);
		assertEquals(32, user.signStr.length());
		sdk.switchUser(activity);
		enterGame(2);
		// Switching user and entering again answers the same account, so the listener's second
		// call carries the same suid.
		assertEquals(user.suid, users.get(1).suid);

		sdk.loginGameLog(user.suid);
		sdk.loginServerLog("s1");
		sdk.createRoleLog("hero", "s1");
		sdk.roleLevelLog("5", "s1");
		sdk.onStart();
		sdk.onStop();
		assertEquals(user.suid, last(ISTAR, "/log/GameSelectServer2.php").form.get("GAME_ACCOUNT"));
		assertEquals("s1", last(ISTAR, "/log/GameLoginToServer2.php").form.get("GAME_SERVER"));
		assertEquals("hero", last(ISTAR, "/log/GameRole2.php").form.get("ROLE_NAME"));
		assertEquals("5", last(ISTAR, "/log/RoleLevelUp2.php").form.get("ROLE_LEVEL"));
		// onStop posts a heartbeat with IS_ONLINE set to "0".
		assertEquals("0", last(ISTAR, "/log/HeartBeat.php").form.get("IS_ONLINE"));

		SsjjTwUnionProduct product = new SsjjTwUnionProduct();
		product.productId = "p1";
		product.money = "600";
		product.productNum = "1";
		product.serverId = "s1";
		product.roleId = "r1";
		product.roleName = "hero";
		product.CallbackMessage = "cb";
		// pay first requests an order for the logged-in suid, then starts PayPage. The null third
		// argument is accepted.
		sdk.pay(activity, product, null);
		Device.await(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(PayPage.class.getName(), pay.getComponent().getClassName());
		assertEquals(user.suid, last("api.example", "/order/index.php").query.get("uid"));
		assertEquals(product.orderId, pay.getStringExtra("orderId4399"));
		// callBackInfo is orderId, "_", serverId, "_", suid, then "SSJJ" and the CallbackMessage.
		// For order X and suid 42 that is "X_s1_42SSJJcb".
		assertEquals(product.orderId + "_s1_" + user.suid + "SSJJcb", pay.getStringExtra("callBackInfo"));
	}

	/**
	 * An empty extend_sdk_name in the manifest metadata makes init throw instead of picking an
	 * adapter.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void emptyExtendSdkNameIsRefused() {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("extend_sdk_name", "");
		SsjjTwUnionSDK.getInstance().init(activity, () -> { });
	}

	/**
	 * A name that matches no adapter class is refused the same way.
	 */
	@Test(expected = IllegalArgumentException.class)
	public void extendSdkNameWithoutAdapterIsRefused() {
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("extend_sdk_name", "Nowhere");
		SsjjTwUnionSDK.getInstance().init(activity, () -> { });
	}

	/** Waits for StartGame's dialog, enters the game and waits for the user listener's n-th call. */
	private void enterGame(int n) {
		// n counts all listener calls so far in the test, not only those from this entry.
		Device.await(() -> view("ingame") != null, 10000);
		click("ingame");
		Device.await(() -> users.size() == n, 10000);
	}

	private static android.view.View view(String id) {
		Dialog front = ShadowDialog.getLatestDialog();
		// Returns null when no dialog is showing, so callers can poll with it before clicking.
		return front == null || !front.isShowing() ? null : front.findViewById(DataStorage.getResourceId("id", id));
	}

	private static void click(String id) {
		// Expects the view to exist; calling this before waiting for it throws a
		// NullPointerException.
		view(id).performClick();
	}

	private static int count(String host, String path) {
		return StandInServer.calls(host, path).size();
	}

	/** The latest request to host and path, once its reply has been handled. */
	private static StandInServer.Call last(String host, String path) {
		// settle lets the handling of queued replies finish before the log is read. The call
		// throws if nothing was sent to that host and path.
		Device.settle();
		List<StandInServer.Call> calls = StandInServer.calls(host, path);
		return calls.get(calls.size() - 1);
	}
}
