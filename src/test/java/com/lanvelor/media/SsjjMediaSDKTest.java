/*
 * Robolectric tests for the media SDK's init, lifecycle and event calls. Each test reads which ad
 * and tracking adapters ran from static fields those library classes record into. setUp clears
 * those records and saves every configured key. restoreConfig puts the keys back so a test that
 * blanks them does not leak into the next.
 */
package com.lanvelor.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.appsflyer.AppsFlyerLib;
import com.chartboost.sdk.Chartboost;
import com.evrerio.ats.StorageSharedPreference;
import com.facebook.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.inmobi.commons.InMobi;
import com.kuadcpa.KuADCPA;
import com.lanvelor.media.config.SsjjMediaConfig;
import com.lanvelor.media.union.SsjjMediaSDK;
import com.mobileapptracker.MobileAppTracker;
import com.samsung.android.sdk.groupplay.Sgp;
import com.samsung.android.sdk.groupplay.SgpGroupPlay;
import com.tapjoy.TapjoyConnect;

import java.util.Arrays;
import java.util.List;

import it.partytrack.sdk.Track;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;

@RunWith(RobolectricTestRunner.class)
public class SsjjMediaSDKTest {
	private Activity activity;
	private String[] keys;

	@Before
	public void setUp() {
		Device.prepare(RuntimeEnvironment.getApplication());
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Snapshot in a fixed order; restoreConfig indexes this array, so both lists must keep the
		// same order.
		keys = new String[] {SsjjMediaConfig.appsflyerDevKey, SsjjMediaConfig.chartboostAppId, SsjjMediaConfig.inmobi_appid,
				SsjjMediaConfig.kuad_appid, SsjjMediaConfig.mobileAppTracker_appid, SsjjMediaConfig.mobvistaAppId,
				SsjjMediaConfig.party_appkey, SsjjMediaConfig.tapjoy_appid, SsjjMediaConfig.vpon_appid};
		// The library classes record calls in static fields that persist between tests, so every
		// record is reset before each one.
		AppsFlyerLib.appsFlyerKey = null;
		AppsFlyerLib.tracked.clear();
		Chartboost.calls.clear();
		InMobi.initialized.clear();
		KuADCPA.appId = null;
		KuADCPA.trackingStarts = 0;
		MobileAppTracker.advertiserId = null;
		MobileAppTracker.existingUser = false;
		MobileAppTracker.googleAdvertisingId = null;
		MobileAppTracker.sessions = 0;
		com.mobvista.Tracker.conversions.clear();
		Track.starts = 0;
		Sgp.initializations = 0;
		SgpGroupPlay.calls.clear();
		TapjoyConnect.appId = null;
		AppEventsLogger.activations.clear();
	}

	@After
	public void restoreConfig() {
		SsjjMediaConfig.appsflyerDevKey = keys[0];
		SsjjMediaConfig.chartboostAppId = keys[1];
		SsjjMediaConfig.inmobi_appid = keys[2];
		SsjjMediaConfig.kuad_appid = keys[3];
		SsjjMediaConfig.mobileAppTracker_appid = keys[4];
		SsjjMediaConfig.mobvistaAppId = keys[5];
		SsjjMediaConfig.party_appkey = keys[6];
		SsjjMediaConfig.tapjoy_appid = keys[7];
		SsjjMediaConfig.vpon_appid = keys[8];
	}

	@Test
	public void initSetsUpEveryConfiguredAdapter() {
		// A single init with all keys present should reach every adapter exactly once, as the
		// counts of 1 below show.
		SsjjMediaSDK.getInstance().init(activity);

		assertEquals("YOUR_APPSFLYER_DEV_KEY", AppsFlyerLib.appsFlyerKey);
		assertEquals("TWD", AppsFlyerLib.currencyCode);
		assertEquals(List.of("launch YOUR_APPSFLYER_DEV_KEY"), AppsFlyerLib.tracked);
		assertEquals(List.of("onCreate"), Chartboost.calls);
		assertEquals("YOUR_CHARTBOOST_APP_SIGNATURE", Chartboost.appSignature);
		assertEquals(List.of("YOUR_INMOBI_APP_ID"), InMobi.initialized);
		assertEquals("YOUR_KUAD_APP_ID", KuADCPA.appId);
		assertEquals(1, KuADCPA.trackingStarts);
		assertEquals("YOUR_MAT_ADVERTISER_ID", MobileAppTracker.advertiserId);
		// init marks the MobileAppTracker user as existing.
		assertTrue(MobileAppTracker.existingUser);
		assertEquals(List.of("YOUR_MOBVISTA_APP_ID"), com.mobvista.Tracker.conversions);
		assertEquals(1, Track.starts);
		assertEquals(10000, Track.appId);
		assertEquals(1, Sgp.initializations);
		assertEquals(List.of("start"), SgpGroupPlay.calls);
		assertEquals("YOUR_TAPJOY_APP_ID", TapjoyConnect.appId);
		assertEquals(false, TapjoyConnect.flags.get("enable_logging"));
		// The advertising id is fetched off the main thread, and the Vpon report clears the
		// conversion flag when answered. Waiting for both keeps their late work out of the next
		// test.
		Device.await(() -> AdvertisingIdClient.id.equals(MobileAppTracker.googleAdvertisingId)
				&& !StorageSharedPreference.isConversion(activity), 15000);
	}

	@Test
	public void adapterWithEmptyKeyDoesNothing() {
		// Blank strings and a null id both count as not configured: each adapter below must skip
		// setup entirely.
		SsjjMediaConfig.appsflyerDevKey = SsjjMediaConfig.chartboostAppId = SsjjMediaConfig.inmobi_appid = "";
		SsjjMediaConfig.kuad_appid = SsjjMediaConfig.mobileAppTracker_appid = SsjjMediaConfig.party_appkey = "";
		SsjjMediaConfig.tapjoy_appid = SsjjMediaConfig.vpon_appid = "";
		// mobvistaAppId is the one key set to null rather than empty, so that adapter is checked
		// against null too.
		SsjjMediaConfig.mobvistaAppId = null;
		SsjjMediaSDK.getInstance().init(activity);

		assertEquals(null, AppsFlyerLib.appsFlyerKey);
		assertTrue(AppsFlyerLib.tracked.isEmpty() && Chartboost.calls.isEmpty() && InMobi.initialized.isEmpty());
		assertEquals(null, KuADCPA.appId);
		assertEquals(null, MobileAppTracker.advertiserId);
		assertTrue(com.mobvista.Tracker.conversions.isEmpty());
		assertTrue(Track.starts == 0 && TapjoyConnect.appId == null);
	}

	@Test
	public void lifecycleAndEventsReachTheAdapters() {
		SsjjMediaSDK sdk = SsjjMediaSDK.getInstance();
		// After init the Chartboost record holds onCreate. onStart adds onStart, onResume adds
		// startSession, onPause and onRestart add nothing, and onStop and onDestroy add their own
		// names.
		sdk.init(activity);
		sdk.onStart();
		sdk.onResume();
		sdk.onPause();
		sdk.onRestart();
		sdk.onStop();
		sdk.onDestroy();
		sdk.event(activity, "level_up", "{\"level\":5}");

		assertEquals(Arrays.asList("onCreate", "onStart", "startSession", "onStop", "onDestroy"), Chartboost.calls);
		// onResume activates the Facebook logger once with a null argument.
		assertEquals(Arrays.asList((String) null), AppEventsLogger.activations);
		assertEquals(1, MobileAppTracker.sessions);
		// init logs one Mobvista conversion and the later calls add a second, giving 2.
		assertEquals(2, com.mobvista.Tracker.conversions.size());
		assertEquals(List.of("start", "resume", "pause"), SgpGroupPlay.calls);
		// Index 0 is the launch tracked by init, so the custom event is index 1, carrying its name
		// and JSON value.
		assertEquals("event level_up {\"level\":5}", AppsFlyerLib.tracked.get(1));
		// the Vpon report is answered before the next test
		Device.await(() -> !StorageSharedPreference.isConversion(activity), 15000);
	}
}
