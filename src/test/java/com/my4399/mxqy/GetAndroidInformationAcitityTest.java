/*
 * Robolectric tests for the Unity-facing game activity. Each test builds the activity and checks
 * what it sends to the driver object through UnityPlayer messages. It also checks which requests
 * reach the account, log and order hosts, and what the ad, analytics and notification libraries
 * record. setUp clears DataStorage's login state and the static records, and remembers how many
 * requests were already served. Helpers wait for messages, requests and dialogs by polling, and
 * signUp walks the registration dialogs to a logged-in game.
 */
package com.my4399.mxqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import com.chartboost.sdk.Chartboost;
import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.my4399.mxqy.service.TimeService;
import com.samsung.android.sdk.groupplay.SgpGroupPlay;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWifiInfo;

import standin.Device;
import standin.DeviceMemory;
import standin.StandInServer;
import tw.com.elbetro.iStarSDK.DataStorage;
import tw.com.elbetro.iStarSDK.StoreProcesser;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceMemory.class)
public class GetAndroidInformationAcitityTest {
	private static final String MB = "mb.sdkhost.example";
	private static final String LOG = "log-new.example";
	/**
	 * Static so e-mails stay distinct across tests in one run; the nanoTime part varies them
	 * between runs.
	 */
	private static int serial;
	private Application app;
	private ActivityController<GetAndroidInformationAcitity> controller;
	private GetAndroidInformationAcitity game;
	private int before;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		Device.prepare(app);
		DataStorage.deviceToken = "";
		DataStorage.auToken = "";
		DataStorage.userName = "";
		DataStorage.save_user = "";
		DataStorage.reg_status = "";
		for (List<?> record : Arrays.<List<?>>asList(UnityPlayer.messages, GoogleAnalytics.reports, Chartboost.calls,
				SgpGroupPlay.calls, Tracker.hits, Session.activityResults)) {
			record.clear();
		}
		// awaitCall only searches requests after this index, so earlier tests' traffic cannot
		// satisfy a wait.
		before = StandInServer.calls().size();
		// setup runs create, start and resume, which start the service and the initial requests
		// awaited below.
		controller = Robolectric.buildActivity(GetAndroidInformationAcitity.class).setup();
		game = controller.get();
	}

	/** The last message sent to the game's driver object by that method name, or null. */
	private static String sent(String method) {
		// The scan runs backwards under the list's lock, so the newest matching message wins.
		synchronized (UnityPlayer.messages) {
			for (int i = UnityPlayer.messages.size() - 1; i >= 0; i--) {
				String[] m = UnityPlayer.messages.get(i);
				if (m[0].equals("driver") && m[1].equals(method)) {
					return m[2];
				}
			}
		}
		return null;
	}

	private static String awaitSent(String method) {
		Device.await(() -> sent(method) != null, 15000);
		return sent(method);
	}

	/** Waits for a request served since the test started to host and path that shows all the texts. */
	private StandInServer.Call awaitCall(String host, String path, String... texts) {
		// A one-slot array lets the polling lambda hand the matched call back.
		StandInServer.Call[] found = new StandInServer.Call[1];
		Device.await(() -> {
			List<StandInServer.Call> calls = StandInServer.calls();
			for (StandInServer.Call call : calls.subList(before, calls.size())) {
				// Texts are matched against the call's whole string form, so they may come from
				// the query, form or body.
				String seen = call.toString();
				if (call.host.equals(host) && call.path.equals(path) && Arrays.stream(texts).allMatch(seen::contains)) {
					found[0] = call;
					return true;
				}
			}
			return false;
		}, 15000);
		return found[0];
	}

	private static Dialog awaitDialog(String id) {
		// A dialog counts only when it is the latest, is showing and holds the view with that id.
		Device.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(DataStorage.getResourceId("id", id)) != null, 15000);
		return ShadowDialog.getLatestDialog();
	}

	private static View view(Dialog dialog, String id) {
		return dialog.findViewById(DataStorage.getResourceId("id", id));
	}

	/** Signs up a new e-mail account in the dialogs Login_tw opens and enters the game; returns the e-mail. */
	private String signUp() {
		String email = "gamer" + (++serial) + "x" + System.nanoTime() % 100000 + "@example.com";
		game.Login_tw();
		// The login dialogs need the device token, so the prompt is only clicked after it is set.
		Device.await(() -> !DataStorage.deviceToken.equals(""), 15000);
		view(awaitDialog("prompt"), "prompt").performClick();
		Dialog regist = awaitDialog("regist");
		((TextView) view(regist, "editText1")).setText(email);
		((TextView) view(regist, "editText2")).setText("secret1");
		((TextView) view(regist, "editText3")).setText("secret1");
		view(regist, "regist").performClick();
		view(awaitDialog("ingame"), "ingame").performClick();
		awaitSent("LoginComplete");
		return email;
	}

	@Test
	public void startConnectsLogsAndFollowsTheLifecycle() {
		// onCreate starts TimeService first, before any other service.
		assertEquals(TimeService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		awaitCall(MB, "/api/ProductKey.php");
		awaitCall(MB, "/log/DeviceStart2.php");
		awaitCall(LOG, "/", "open_game");
		awaitCall(LOG, "/", "open_login");
		assertEquals(Arrays.asList("onCreate", "onStart", "startSession"), Chartboost.calls);

		// The second start-stop cycle adds one GoogleAnalytics start and stop pair. Chartboost
		// gets an onStart and a session before the final stop and destroy.
		controller.pause().stop().restart().resume().pause().stop().destroy();
		String name = "GetAndroidInformationAcitity";
		assertEquals(Arrays.asList("start " + name, "stop " + name, "start " + name, "stop " + name), GoogleAnalytics.reports);
		assertEquals(Arrays.asList("onCreate", "onStart", "startSession", "onStop", "onStart", "startSession", "onStop", "onDestroy"),
				Chartboost.calls);
		// SgpGroupPlay records start once, then a resume and a pause per cycle.
		assertEquals(Arrays.asList("start", "resume", "pause", "resume", "pause"), SgpGroupPlay.calls);
		// each resume reports the install through StoreProcesser
		assertEquals(2, Tracker.hits.stream().filter(hit -> "ISTAR_INSTALL".equals(hit.get("&cd"))).count());
	}

	@Test
	public void deviceGettersSendTheDeviceValues() {
		// The telephony, Wi-Fi and display values are fixed first so each getter's reply can be
		// compared exactly.
		TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId("356938035643809");
		shadowOf(tm).setSubscriberId("466920123456789");
		shadowOf(tm).setNetworkOperatorName("Chunghwa Telecom");
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		DisplayMetrics dm = app.getResources().getDisplayMetrics();

		game.getDeviceID();
		game.getIMSI();
		game.getOperator();
		game.getNetWorkType();
		game.getMacAddress();
		game.getWeithAndHeight();
		game.getMemory();
		game.getOSVersion();
		game.getPhoneBrand();
		game.getPhoneType();
		game.getOSName();

		assertEquals("356938035643809", sent("ReceiveDeviceID"));
		assertEquals("466920123456789", sent("ReceiveIMSI"));
		assertEquals("Chunghwa Telecom", sent("ReceiveOperator"));
		assertEquals(((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo().getTypeName(),
				sent("ReceiveNetWorkType"));
		assertEquals("0a:1b:2c:3d:4e:5f", sent("ReceiveMacAddress"));
		// Width and height are joined with "*", not "x".
		assertEquals(dm.widthPixels + "*" + dm.heightPixels, sent("ReceiveWeithAndHeight"));
		// Memory comes back as a number, a space and a unit of kB, KB, MB or GB.
		assertTrue(sent("ReceiveMemory"), sent("ReceiveMemory").matches("[0-9.,]+ [kKMG]B"));
		assertEquals(Build.VERSION.RELEASE, sent("ReceiveOSVersion"));
		assertEquals(Build.BRAND, sent("ReceivePhoneBrand"));
		assertEquals(Build.MODEL, sent("ReceivePhoneType"));
		assertEquals("Android", sent("ReceiveOSName"));
	}

	@Test
	public void initReadsTheChannelAndTheSdkIsIStar() {
		game.InitSDK_tw();
		// With no channel id in the metadata, isShowMC is true; the channel_11 value set below
		// turns it off.
		assertTrue(game.isShowMC);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
				.applicationInfo.metaData.putString("com.welvaren.channelId", "channel_11");
		game.InitSDK_tw();
		assertFalse(game.isShowMC);

		game.GetSDKName();
		assertEquals("iStar", sent("SetSDKName"));
	}

	@Test
	public void loginAndChangeUserEndInLoginComplete() {
		String email = signUp();
		// Field 3 of the comma-separated LoginComplete message is the suid.
		String firstSuid = sent("LoginComplete").split(",")[3];
		// Clearing the messages makes awaitSent below wait for the new LoginComplete, not the one
		// from signUp.
		UnityPlayer.messages.clear();

		game.ChangeLoginUser_tw();
		// The return button leads from the change-user dialog to the member login dialog, where
		// the signed-up e-mail and password are entered.
		view(awaitDialog("return_page2"), "return_page2").performClick();
		Dialog home = awaitDialog("member");
		((TextView) view(home, "editText1")).setText(email);
		((TextView) view(home, "editText2")).setText("secret1");
		view(home, "member").performClick();

		// "username,timestamp,signStr,suid,targetServerId," with suid the game account's part after "_"
		String[] values = awaitSent("LoginComplete").split(",", -1);
		assertEquals(6, values.length);
		assertEquals(email, values[0]);
		assertTrue(values[1].matches("\\d+") && values[2].matches("[0-9a-f]{32}"));
		assertTrue(values[3], values[3].matches("\\d+"));
		assertEquals(firstSuid, values[3]);
		assertEquals("1", values[4]);
		assertEquals("", values[5]);
		// The login_success log and the server-select post both carry the suid from the message.
		awaitCall(LOG, "/", "login_success", "\"uid\":\"" + values[3] + "\"");
		awaitCall(MB, "/log/GameSelectServer2.php", "GAME_ACCOUNT=" + values[3]);
	}

	@Test
	public void payNewOrdersThenBuysOnPayPageOrGooglePlay() throws Exception {
		signUp();
		String suid = sent("LoginComplete").split(",")[3];
		Field lastClick = StoreProcesser.class.getDeclaredField("lastClickTime");
		lastClick.setAccessible(true);
		// The click time is zeroed before each PayNew_tw call so the second call runs as well.
		lastClick.setLong(null, 0);

		// With true, the order comes from the order host and PayPage opens with the order id and
		// callBackInfo.
		game.PayNew_tw("player", "5", 600, "p1", "cb", true);
		awaitCall("api.example", "/order/index.php", "serverId=5", "uid=" + suid, "rmbCount=600", "goodsId=p1");
		Intent[] page = new Intent[1];
		Device.await(() -> (page[0] = shadowOf(app).getNextStartedActivity()) != null, 15000);
		assertEquals("tw.com.elbetro.iStarSDK.PayPage", page[0].getComponent().getClassName());
		String orderId = page[0].getStringExtra("orderId4399");
		assertTrue(orderId, orderId.matches("\\w+"));
		assertEquals(orderId + "_5_" + suid + "SSJJcb", page[0].getStringExtra("callBackInfo"));

		lastClick.setLong(null, 0);
		// With false, the order is asked of the account host instead and no page opens.
		game.PayNew_tw("player", "5", 600, "p1", "cb", false);
		awaitCall(MB, "/api/user_getorder4399.php", "PRODUCT_ID=p1", "_5_" + suid + "SSJJcb");
		// settle lets the order reply be handled, so the null check sees any activity it would
		// start.
		Device.settle();
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		// the billing result goes to StoreProcesser, the next result to the Facebook session
		game.onActivityResult(7, Activity.RESULT_CANCELED, null);
		assertTrue(Session.activityResults.isEmpty());
		game.onActivityResult(8, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(8), Session.activityResults);
	}

	@Test
	public void serverRoleAndLevelLogsCarryWhatTheGameGives() {
		signUp();
		game.LoginServerLog_tw("s7", "r9", "Hero", "3");
		// Server login alone makes GameLoginToServer2, GameRoleLogin and a level-up post with
		// level 1. The role and level calls add GameRole2 and a level-up with level 4.
		game.CreateRoleLog_tw("Hero", "s7", "r9");
		game.RoleLevelLog_tw("4", "s7");

		awaitCall(MB, "/log/GameLoginToServer2.php", "GAME_SERVER=s7");
		awaitCall(MB, "/log/GameRoleLogin.php", "GAME_SERVER=s7", "ROLE_ID=r9", "ROLE_NAME=Hero");
		awaitCall(MB, "/log/GameRole2.php", "GAME_SERVER=s7", "ROLE_ID=r9", "ROLE_NAME=Hero");
		awaitCall(MB, "/log/RoleLevelUp2.php", "ROLE_ID=r9", "ROLE_LEVEL=1");
		awaitCall(MB, "/log/RoleLevelUp2.php", "ROLE_ID=r9", "ROLE_LEVEL=4");
		// The select_server log takes the server, level and nickname from LoginServerLog_tw's
		// arguments.
		awaitCall(LOG, "/", "select_server", "\"serverId\":\"s7\"", "\"roleLevel\":\"3\"", "\"nickname\":\"Hero\"");
		awaitCall(LOG, "/", "create_role", "\"roleName\":\"Hero\"");
		awaitCall(LOG, "/", "role_level_change", "\"roleLevel\":\"4\"");
	}

	@Test
	public void noticeIsPostedOnlyAtItsStoredTimeWhileTheServiceRuns() {
		// Robolectric's clock stands still in the test: 17:05 GMT is 1:05 in GMT+8
		SystemClock.setCurrentTimeMillis((17 * 60 + 5) * 60000L);
		// Times are stored as hour:minute:second without zero padding, so 1:05 is "1:5:0".
		String now = "1:5:0";
		String later = "1:6:0";
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Creating the service is what makes time ticks check the stored notice.
		ServiceController<TimeService> service = Robolectric.buildService(TimeService.class).create();

		game.SaveNoticeCondition(later, "Not yet");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Device.settle();
		// A notice stored for a later minute posts nothing on this tick.
		assertEquals(0, shadowOf(nm).size());

		game.SaveNoticeCondition(now, "Boss arrives");
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Device.settle();
		Notification notice = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("Boss arrives", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The posted notice shows the stored text, and its intent opens the game activity.
		assertEquals(GetAndroidInformationAcitity.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());

		nm.cancelAll();
		service.destroy();
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		Device.settle();
		// Once the service is destroyed, ticks post nothing even though a notice is still stored.
		assertEquals(0, shadowOf(nm).size());
	}

	@Test
	public void installApkHandsTheFileToTheInstaller() {
		game.InstallApk("/sdcard/download/game.apk");

		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(new File("/sdcard/download/game.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The install intent must carry FLAG_ACTIVITY_NEW_TASK, with the file URI and the
		// package-archive MIME type.
		assertTrue((install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}
}
