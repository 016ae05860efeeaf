/*
 * Checks what StoreProcesser sends to the platform and caches from it, under Robolectric, with
 * StandInServer recording each form post by host and path. connect resets the static click
 * timestamp and any open pay page, counts earlier DeviceStart2 calls, and reconnects until
 * DataCached.bp2 is set. Tests then call StoreProcesser methods and use await to wait for a
 * request beyond a count taken before the call. Purchases go through the Billing binder stub and
 * results signed by result. onResume's effects are read from static recorders on the tracker
 * libraries.
 */
package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.webkit.WebView;

import com.android.vending.billing.IInAppBillingService;
import com.appma.action.AppmaInstall;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.Tracker;
import com.inmobi.commons.InMobi;
import com.istar.mediachannel.KeyInfornation;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.PlatformData;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DataCachedTest {
	private static final String HOST = "mb.sdkhost.example";
	private Activity activity;
	private int starts;
	/**
	 * Fetched once per test instance; every SDK call in a test goes through this object.
	 */
	private final StoreProcesser sp = StoreProcesser.getInstance();

	@Before
	public void connect() throws Exception {
		Device.prepare(RuntimeEnvironment.getApplication());
		// lastClickTime is a private static. Zeroing it keeps a timestamp left by an earlier test
		// from affecting this test's first call.
		Field last = StoreProcesser.class.getDeclaredField("lastClickTime");
		last.setAccessible(true);
		last.set(null, 0L);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		DataStorage.setcontext(activity);
		DataCached.setPayPage(false); // a PayPage left open by an earlier test
		// Taken before startConnect so that await can tell this test's DeviceStart2 call from
		// earlier ones.
		starts = count("/log/DeviceStart2.php");
		startConnect();
	}

	private void startConnect() {
		// bp2 is nulled first, so the wait below ends only once this connect sets it again.
		DataCached.bp2 = null;
		StoreProcesser.startConnect(activity, false);
		Device.await(() -> DataCached.bp2 != null, 10000);
	}

	/** The latest request to a path, once it came after the given count. */
	static StandInServer.Call await(String path, int before) {
		// Returns only after the path's count exceeds before, then takes the last recorded call.
		// For example, before = 3 waits for a fourth call and returns it.
		Device.await(() -> StandInServer.calls(HOST, path).size() > before, 10000);
		List<StandInServer.Call> calls = StandInServer.calls(HOST, path);
		return calls.get(calls.size() - 1);
	}

	static int count(String path) {
		return StandInServer.calls(HOST, path).size();
	}

	@Test
	public void startConnectSendsDeviceAndCachesGameData() {
		// ProductKey counts from 0, so any call in the run is enough; DeviceStart2 must be new for
		// this test.
		StandInServer.Call data = await("/api/ProductKey.php", 0);
		StandInServer.Call start = await("/log/DeviceStart2.php", starts);
		assertEquals("com.my4399.mxqy", data.form.get("PACKAGE_NAME"));
		assertEquals("12", start.form.get("PACKAGE_GUID"));
		// The device start carries the advertising id supplied by AdvertisingIdClient, and ISDEBUG
		// is 0.
		assertEquals(AdvertisingIdClient.id, start.form.get("GOOGLE_ADVERTISINGID"));
		assertEquals("0", start.form.get("ISDEBUG"));
		assertEquals("pay.sdkhost.example", DataCached.PAY_SITE);
		assertEquals("mxqy", DataCached.GAME);
		assertNotNull(DataCached.bp2);
	}

	@Test
	public void gameLogsCarryTheirKeys() {
		// Each row pairs a log path with the Parameters array of form keys that log must send.
		Object[][] logs = {
				{"/log/PlatformReg2.php", Parameters.spInsertPlatformReg}, {"/log/PlatformLogin2.php", Parameters.spInsertPlatformLogin},
				{"/log/GameSelectServer2.php", Parameters.spInsertGameSelectServer}, {"/log/GameLoginToServer2.php", Parameters.spInsertGameLoginToServer},
				{"/log/GameRole2.php", Parameters.spInsertGameRole}, {"/log/GameRoleLogin.php", Parameters.spInsertGameRoleLogin},
				{"/log/RoleLevelUp2.php", Parameters.spInsertRoleLevelUp}};
		// Per-path counts taken before the calls, so each await below matches only this test's
		// log.
		int[] before = new int[logs.length];
		for (int i = 0; i < logs.length; i++) {
			before[i] = count((String) logs[i][0]);
		}
		int beats = count("/log/HeartBeat.php");
		// The email is mixed case here; it arrives lowercased in USER_NAME.
		StoreProcesser.onPlatformReg("Player@Example.com");
		StoreProcesser.onPlatformLogin("Player@Example.com");
		sp.onGameSelectServer("Acc");
		sp.onGameLoginToServer("Acc", "S1");
		sp.onGameRole("Acc", "S1", "r1", "Hero");
		sp.onGameRoleLogin("Acc", "S1", "r1", "Hero");
		sp.onRoleLevelUp("Acc", "S1", "r1", "Hero", 15);
		// Three heartbeats are expected from this sequence: online with S1 as given, then offline
		// and online again with s1 lowercased after onStop and onStart.
		sp.onStop();
		sp.onStart();
		// Awaited first so its form can be checked after the loop; the loop's await on this path
		// is already satisfied.
		StandInServer.Call up = await("/log/RoleLevelUp2.php", before[6]);
		for (int i = 0; i < logs.length; i++) {
			StandInServer.Call call = await((String) logs[i][0], before[i]);
			assertTrue(call.path, call.form.keySet().containsAll(Arrays.asList((String[]) logs[i][1])));
		}
		assertEquals("player@example.com", up.form.get("USER_NAME"));
		assertEquals(DataCached.USER_ID, up.form.get("USER_ID"));
		// Account and server are lowercased, while role id and name keep their case: Acc becomes
		// acc, Hero stays Hero.
		assertEquals("acc|s1|r1|Hero|15", up.form.get("GAME_ACCOUNT") + "|" + up.form.get("GAME_SERVER") + "|"
				+ up.form.get("ROLE_ID") + "|" + up.form.get("ROLE_NAME") + "|" + up.form.get("ROLE_LEVEL"));
		Device.await(() -> count("/log/HeartBeat.php") == beats + 3, 10000);
		List<StandInServer.Call> hb = StandInServer.calls(HOST, "/log/HeartBeat.php").subList(beats, beats + 3);
		assertEquals("S1 1, s1 0, s1 1", hb.get(0).form.get("GAME_SERVER") + " " + hb.get(0).form.get("IS_ONLINE") + ", "
				+ hb.get(1).form.get("GAME_SERVER") + " " + hb.get(1).form.get("IS_ONLINE") + ", "
				+ hb.get(2).form.get("GAME_SERVER") + " " + hb.get(2).form.get("IS_ONLINE"));
		assertTrue(hb.get(2).form.keySet().containsAll(Arrays.asList(Parameters.spHeartBeat)));
	}

	@Test
	public void orderIdComesBackThroughStoreProcesser() {
		int before = count("/api/getOrderId4399.php");
		// The order request sends the account lowercased. The SDK then stores the order id and
		// builds callback info as acc_s1_r1_ followed by that id, which the wait polls for.
		sp.onGetOrderIdExtend("Acc", "S1", "r1");
		assertEquals("acc", await("/api/getOrderId4399.php", before).form.get("GAME_ACCOUNT"));
		// the platform's order id and the callback info it made for this account, server and role
		Device.await(() -> StoreProcesser.getCallBackInfo().equals("acc_s1_r1_" + StoreProcesser.getOrderIdExtend()), 10000);
	}

	@Test
	public void googlePurchaseIsUnpaidWithoutBillingAndDropsASecondCall() {
		int before = count("/api/user_getorder4399.php");
		// No billing service is bound, so no buy intent is launched, but the order request still
		// goes out.
		sp.onBuyProductExtend(false, "Acc", "gem60", "S1", "r1", "Hero", "o1", "cb1");
		StandInServer.Call order = await("/api/user_getorder4399.php", before);
		// A second buy right after the first sends no second order request.
		sp.onBuyProductExtend(false, "Acc", "gem99", "S1", "r1", "Hero", "o2", "cb2");
		Device.settle();
		assertEquals(before + 1, count("/api/user_getorder4399.php"));
		assertEquals("gem60 o1 cb1", order.form.get("PRODUCT_ID") + " " + order.form.get("orderId4399") + " " + order.form.get("callBackInfo"));
		assertNull(shadowOf(activity).getLastIntentSenderRequest());
		int sent = count("/api/user_pay2.php");
		// A cancelled result for request code 32459 posts nothing to user_pay2, through either
		// entry point.
		sp.onActivityResult(32459, Activity.RESULT_CANCELED, new Intent());
		sp.onSendResult(32459, Activity.RESULT_CANCELED, new Intent());
		Device.settle();
		assertEquals(sent, count("/api/user_pay2.php"));
	}

	/** Google Play's billing service as a test binds it: it answers a buy intent and remembers the payload. */
	static class Billing extends IInAppBillingService.Stub {
		/**
		 * Developer payload from the latest buy intent request; the test copies it into the
		 * purchase data so the data matches what the SDK sent.
		 */
		String payload;

		public int isBillingSupported(int v, String p, String t) { return 0; }
		public Bundle getSkuDetails(int v, String p, String t, Bundle b) { return null; }
		/**
		 * Answers with RESPONSE_CODE 0 and an immutable PendingIntent, which the SDK launches as
		 * an intent sender request.
		 */
		public Bundle getBuyIntent(int v, String p, String sku, String t, String payload) {
			this.payload = payload;
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
			return b;
		}
		/**
		 * Reports no owned purchases, as two empty lists.
		 */
		public Bundle getPurchases(int v, String p, String t, String c) {
			Bundle b = new Bundle();
			b.putInt("RESPONSE_CODE", 0);
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
			return b;
		}
		public int consumePurchase(int v, String p, String token) { return 0; }
		public int stub(int v, String p, String t) { return 0; }
		public Bundle getBuyIntentToReplaceSkus(int v, String p, List<String> o, String n, String t, String d) { return null; }
		public Bundle getBuyIntentExtraParams(int v, String p, String sku, String t, String payload, Bundle e) { return getBuyIntent(v, p, sku, t, payload); }
		public Bundle getPurchaseHistory(int v, String p, String t, String c, Bundle e) { return null; }
		public int isBillingSupportedExtraParams(int v, String p, String t, Bundle e) { return 0; }
	}

	/**
	 * Signs the UTF-8 bytes of data with SHA1withRSA. It puts the unwrapped Base64 signature, the
	 * data and response code 0 into the extras a billing result carries.
	 */
	private static Intent result(String data, PrivateKey key) throws Exception {
		Signature rsa = Signature.getInstance("SHA1withRSA");
		rsa.initSign(key);
		rsa.update(data.getBytes("UTF-8"));
		return new Intent().putExtra("RESPONSE_CODE", 0).putExtra("INAPP_PURCHASE_DATA", data)
				.putExtra("INAPP_DATA_SIGNATURE", Base64.encodeToString(rsa.sign(), Base64.NO_WRAP));
	}

	@Test
	public void paidPurchaseSignedWithTheGameKeySendsResult() throws Exception {
		// Two key pairs: the SDK is given google's public key through PlatformData.googleKey, so a
		// signature from forger must fail.
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair google = generator.generateKeyPair(), forger = generator.generateKeyPair();
		PlatformData.googleKey = Base64.encodeToString(google.getPublic().getEncoded(), Base64.NO_WRAP);
		Billing billing = new Billing();
		// Binding the billing intent now yields the Billing stub; the reconnect below sets up
		// purchasing with it.
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
				new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
				new ComponentName("com.android.vending", "Billing"), billing);
		startConnect();
		Device.settle();
		int before = count("/api/user_getorder4399.php"), sent = count("/api/user_pay2.php");
		sp.onBuyProductExtend(false, "Acc", "gem60", "S1", "r1", "Hero", "o1", "cb1");
		await("/api/user_getorder4399.php", before);
		Device.await(() -> shadowOf(activity).getLastIntentSenderRequest() != null, 10000);
		String data = new JSONObject().put("orderId", "GPA.1").put("packageName", "com.my4399.mxqy").put("productId", "gem60")
				.put("purchaseTime", 1700000000000L).put("purchaseState", 0).put("developerPayload", billing.payload)
				.put("purchaseToken", "tok1").toString();
		// A result signed with the wrong key sends no user_pay2 request.
		Intent forged = result(data, forger.getPrivate());
		sp.onActivityResult(32459, Activity.RESULT_OK, forged);
		sp.onSendResult(32459, Activity.RESULT_OK, forged);
		Device.settle();
		assertEquals(sent, count("/api/user_pay2.php"));
		Intent paid = result(data, google.getPrivate());
		// onActivityResult returns true for the correctly signed result.
		assertTrue(sp.onActivityResult(32459, Activity.RESULT_OK, paid));
		sp.onSendResult(32459, Activity.RESULT_OK, paid);
		StandInServer.Call send = await("/api/user_pay2.php", sent);
		assertEquals("GPA.1 gem60 tok1 " + data, send.form.get("ORDER_ID_GOOGLE") + " " + send.form.get("PRODUCT_ID") + " "
				+ send.form.get("PURCHASE_TOKEN") + " " + send.form.get("PURCHASE_DATA"));
		assertEquals(billing.payload, send.form.get("PAYLOAD"));
		// The payload ends with the platform order id that is sent as ORDER_ID_870.
		assertTrue(billing.payload.endsWith(send.form.get("ORDER_ID_870")));
		Device.settle();
		// After settling, PlatformData has recorded that order as paid.
		assertTrue(PlatformData.paid(send.form.get("ORDER_ID_870")));
	}

	@Test
	public void facebookShareLoadsTheFeedUrl() {
		// Feed fields are URL-encoded into the query, with spaces as + and & as %26. The redirect
		// uri, built from the game and the user and server ids, is appended unencoded.
		sp.facebookshare("u1", "s1", "app9", "Join us & win", "夢 nm", "desc", "https://img.example/p.png?a=1&b=2", "lnk", "mxqy");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		InvitePage page = Robolectric.buildActivity(InvitePage.class, intent).setup().get();
		WebView web = page.findViewById(DataStorage.getResourceId("id", "mybrowser_invite"));
		assertEquals("https://www.facebook.com/dialog/feed?app_id=app9&display=popup&caption=Join+us+%26+win&name=%E5%A4%A2+nm&description=desc"
				+ "&picture=https%3A%2F%2Fimg.example%2Fp.png%3Fa%3D1%26b%3D2&link=lnk&redirect_uri=http://web.gameportal.example/phone/game_invite/mxqy.php?data=u1-s1",
				shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void resumeRunsTrackersAndSendsTheInstallEvent() {
		// Each tracker library keeps static records of its calls; clearing them isolates what
		// onResume adds.
		Tracker.hits.clear();
		AppEventsLogger.activations.clear();
		AppsFlyerLib.tracked.clear();
		AppsFlyerLib.appsFlyerKey = null;
		InMobi.initialized.clear();
		AppmaInstall.installs.clear();
		sp.onResume();
		// onResume activates app events with appID, and tracks a launch with no value under
		// Dev_Key. It also initializes InMobi with YOUR_PROPERTY_ID and reports an install with
		// appmaID.
		assertEquals("[" + KeyInfornation.appID + "] [launch null] " + KeyInfornation.Dev_Key + " [" + KeyInfornation.YOUR_PROPERTY_ID
				+ "] [" + KeyInfornation.appmaID + "]", AppEventsLogger.activations + " " + AppsFlyerLib.tracked + " "
				+ AppsFlyerLib.appsFlyerKey + " " + InMobi.initialized + " " + AppmaInstall.installs);
		// Exactly one Analytics hit is sent, with category Game_install and action install.
		assertEquals(1, Tracker.hits.size());
		assertEquals("Game_install/install", Tracker.hits.get(0).get("&ec") + "/" + Tracker.hits.get(0).get("&ea"));
	}
}
