/*
 * Checks, under Robolectric so that Bundle works off the device, that UserInfo keeps its values
 * through a JSON and Bundle round trip, how missing keys read from each source, and that only "1"
 * marks a temporary account.
 */
package com.lanvelor.tw.union;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

	@Test
	public void convertsBetweenJsonAndBundle() throws Exception {
		UserInfo user = UserInfo.parse(new JSONObject("{\"suid\":\"7\",\"username\":\"ann\",\"signStr\":\"s\"}"));
		// A key missing from the JSON reads as an empty string.
		assertEquals("", user.scope);
		assertTrue(user.isAvailable());
		// Goes JSON to UserInfo to JSON to UserInfo to Bundle to UserInfo.
		UserInfo copy = UserInfo.parse(UserInfo.parse(user.toJson()).toBundle());
		assertEquals("7", copy.suid);
		assertEquals("s", copy.signStr);
		assertEquals("", copy.targetServerId);

		Bundle partial = new Bundle();
		partial.putString("suid", "7");
		UserInfo fromBundle = UserInfo.parse(partial);
		// A key missing from a Bundle stays null, unlike the JSON case.
		assertNull(fromBundle.username);
		assertFalse(fromBundle.isAvailable());
		// The null username is written out as the text "null" by both toJson and toBundle.
		assertEquals("null", fromBundle.toJson().getString("username"));
		assertEquals("null", fromBundle.toBundle().getString("username"));

		assertNull(UserInfo.parse((JSONObject) null));
		assertNull(UserInfo.parse((Bundle) null));
	}

	@Test
	public void onlyOneMeansTemporary() {
		UserInfo user = new UserInfo();
		user.isTempAccount = "1";
		assertTrue(user.isTempAccount());
		// "0", empty and null all read as not temporary.
		for (String value : new String[] {"0", "", null}) {
			user.isTempAccount = value;
			assertFalse(user.isTempAccount());
		}
	}
}
