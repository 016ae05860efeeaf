/*
 * Robolectric tests that run the conversion tracker against a served endpoint. A shared listener
 * records each answer as a string, and track waits until that record reaches a given length. The
 * tests check three things: the first report is a Conversion and the second an Open; failures
 * return negative codes; a plain http URL warns first.
 */
package com.evrerio.ats;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Device;
import standin.StandInServer;
import vpadn.WarningHelper;

@RunWith(RobolectricTestRunner.class)
public class VponAtsTest {
	private static final String HOST = "ats.vpadn.example", PATH = "/ats/YOUR_VPON_APP_KEY";
	private Application app;
	/**
	 * Callbacks append here while the test thread polls the size, so the list is synchronized. It
	 * holds every answer of the test in order.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());
	private final VponAtsListener listener = new VponAtsListener() {
		public void onVponAtsWarning(String warning) { heard.add("warning"); }
		public void onVponAtsSuccess(String status) { heard.add("success " + status); }
		public void onVponAtsFail(String status) { heard.add("fail " + status); }
	};

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Device.prepare(app);
		WarningHelper.errors.clear();
	}

	/**
	 * answers is the total length of heard to wait for, not the count for this one call. The
	 * second call in a test therefore passes 2.
	 */
	private void track(String url, int answers) {
		new VponAts(app, url, listener).tracker();
		Device.await(() -> heard.size() >= answers, 15000);
	}

	@Test
	public void reportsConversionOnceThenOpens() throws Exception {
		// The server's call log outlives each test, so only calls made after this count are
		// checked.
		int before = StandInServer.calls(HOST, PATH).size();
		track("https://" + HOST + PATH, 1);
		assertTrue(heard.get(0), heard.get(0).matches("success [01]"));
		// The first success clears the conversion flag, so the next report goes out as an Open
		// with conversion=0.
		assertFalse(StorageSharedPreference.isConversion(app));
		track("https://" + HOST + PATH, 2);
		assertEquals("success 0", heard.get(1));

		List<StandInServer.Call> calls = StandInServer.calls(HOST, PATH);
		assertEquals(before + 2, calls.size());
		StandInServer.Call first = calls.get(before), second = calls.get(before + 1);
		assertEquals("Conversion", new JSONObject(first.body).getString("method"));
		assertEquals("1", first.query.get("conversion"));
		assertEquals("Open", new JSONObject(second.body).getString("method"));
		assertEquals("0", second.query.get("conversion"));
	}

	@Test
	public void negativeStatusOrFailedRequestFailsAndKeepsConversion() {
		// An unknown app key answers status -6, and an unreachable host gives -1002. Both reach
		// onVponAtsFail and are recorded in WarningHelper.errors.
		track("https://" + HOST + "/ats/UNKNOWN_APP_KEY", 1);
		track("https://nohost.vpadn.example" + PATH, 2);
		assertEquals(List.of("fail -6", "fail -1002"), heard);
		assertEquals(List.of(-6, -1002), WarningHelper.errors);
		// Failed reports leave the conversion flag set, so the next attempt is still a Conversion.
		assertTrue(StorageSharedPreference.isConversion(app));
	}

	@Test
	public void unsafeUrlWarnsFirstThenReports() {
		// An http URL makes two answers, the warning and then the report, so the wait is for 2.
		track("http://" + HOST + PATH, 2);
		assertEquals("warning", heard.get(0));
		assertTrue(heard.get(1), heard.get(1).startsWith("success "));
	}
}
