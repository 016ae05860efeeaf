/*
 * Drives the SDK's login dialogs end to end under Robolectric, against StandInServer answering the
 * platform host's login, registration, quick play, binding and Facebook calls. Each test clicks
 * through dialog views found by resource id name. launch resets the static DataStorage tokens and
 * HomePage's JArray, then connects and waits for a device id. startLogin opens the login flow and
 * waits for a device token; after that, registered can create accounts directly through
 * Post_Parameters. Completed logins arrive as Bundles in the logins list, which tests poll with
 * Device.await.
 */
package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.google.android.gms.analytics.Tracker;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {
	/**
	 * The host whose recorded calls the tests count and whose replies whileAnswering swaps.
	 */
	private static final String HOST = "mb.sdkhost.example";
	/**
	 * Static, so it keeps growing across tests in one run; together with the nanoTime part it
	 * keeps each test's emails apart from accounts registered earlier.
	 */
	private static int serial;
	/**
	 * Filled by the callback passed in startLogin, in the order logins complete.
	 */
	private final List<Bundle> logins = new ArrayList<Bundle>();
	private Activity activity;

	@Before
	public void launch() throws Exception {
		Device.prepare(RuntimeEnvironment.getApplication());
		DataStorage.deviceToken = "";
		DataStorage.auToken = "";
		DataStorage.userName = "";
		DataStorage.save_user = "";
		DataStorage.reg_status = "";
		// JArray is a private static on HomePage; it is set back to null by reflection, just like
		// the DataStorage statics above.
		Field list = HomePage.class.getDeclaredField("JArray");
		list.setAccessible(true);
		list.set(null, null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		StoreProcesser.startConnect(activity, false);
		// Polls for up to 10000 ms until the connect has stored a device id, which registration
		// and login requests send.
		Device.await(() -> !DataStorage.deviceid.equals(""), 10000);
	}

	private void startLogin() {
		StoreProcesser.getInstance().startLogin(values -> logins.add(values));
		// registered and the platform calls need the device token, so tests wait for it before
		// using them.
		Device.await(() -> !DataStorage.deviceToken.equals(""), 10000);
	}

	private static String email() {
		return "player" + (++serial) + "x" + System.nanoTime() % 100000 + "@example.com";
	}

	/** An account registered on the platform as Regist does (needs the device registered). */
	private static JSONObject registered(String email, String password) throws Exception {
		// The password is posted only as getMD5 of PLATFORM_KEY, email and password concatenated,
		// never in plain form.
		String md5 = new Method(email, password, password).getMD5(DataStorage.PLATFORM_KEY + email + password);
		return new JSONObject(new Post_Parameters().postData_reg(DataStorage.deviceid, DataStorage.deviceToken, email, md5, DataStorage.network));
	}

	private static Dialog front() {
		// Re-read on every call, so it follows whichever dialog the SDK showed last; tests keep
		// their own reference to the dialog they are filling.
		return ShadowDialog.getLatestDialog();
	}

	private static <T> T view(Dialog dialog, String id) {
		@SuppressWarnings("unchecked")
		T view = (T) dialog.findViewById(DataStorage.getResourceId("id", id));
		return view;
	}

	private static void type(Dialog dialog, String id, String text) {
		EditText field = view(dialog, id);
		field.setText(text);
	}

	private static void click(Dialog dialog, String id) {
		((android.view.View) view(dialog, id)).performClick();
	}

	private static void awaitToast(String code) {
		// String.valueOf turns a missing toast into "null", so startsWith never runs on null.
		// Platform codes such as [-113] are matched as prefixes.
		Device.await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(code), 10000);
	}

	private static Dialog awaitDialogWith(String id) {
		// Waits until the latest dialog is showing and has a view with this id name; that is how
		// the tests tell which SDK dialog came up.
		Device.await(() -> front().isShowing() && view(front(), id) != null, 10000);
		return front();
	}

	/** Runs the action while the stand-in server answers host and path with this status and body. */
	static void whileAnswering(String host, String path, int status, String body, Runnable action) {
		// route returns the route it replaces. The finally puts that route back even if the action
		// throws, so later steps and tests get normal replies.
		StandInServer.Route real = StandInServer.route(host, path, call -> new StandInServer.Reply(status, body));
		try {
			action.run();
		} finally {
			StandInServer.route(host, path, real);
		}
	}

	/** A platform reply that is not its JSON closes the progress dialog with a message. */
	private static void clickWithBrokenReply(Dialog dialog, String id, String path) {
		// An HTML body with status 200 reaches the SDK as a successful response it cannot parse.
		whileAnswering(HOST, path, 200, "<html>busy</html>", () -> {
			click(dialog, id);
			awaitToast("Server Result Error");
		});
		// Afterwards the latest dialog must be a dismissed ProgressDialog, and the caller's dialog
		// can still be clicked again.
		assertTrue(front() instanceof ProgressDialog && !front().isShowing());
	}

	@Test
	public void firstLaunchLogsInWithEmail() throws Exception {
		String email = email();
		startLogin();
		registered(email, "secret1");
		Dialog home = awaitDialogWith("member");
		// Baseline proving that the two invalid attempts below send no login request.
		int before = StandInServer.calls(HOST, "/api/login.php").size();

		click(home, "member");
		assertEquals("請輸入Email！", ((EditText) view(home, "editText1")).getError());
		type(home, "editText1", "not-an-email");
		click(home, "member");
		assertEquals("格式錯誤！", ((EditText) view(home, "editText1")).getError());
		assertEquals(before, StandInServer.calls(HOST, "/api/login.php").size());

		type(home, "editText1", email);
		type(home, "editText2", "wrong12");
		click(home, "member");
		// A wrong password yields a toast starting with [-113].
		awaitToast("[-113]");

		type(home, "editText2", "secret1");
		click(home, "member");
		Device.await(() -> logins.size() == 1, 10000);
		Bundle got = logins.get(0);
		assertEquals(email, got.getString("user_name"));
		// The login Bundle carries the email as user_name, a game account prefixed istar_, target
		// server 1, a 32-character token and a positive time.
		assertTrue(got.getString("game_account").startsWith("istar_"));
		assertEquals("1", got.getString("target_server"));
		assertEquals(32, got.getString("token").length());
		assertTrue(Long.parseLong(got.getString("time")) > 0);

		// Clearing the session makes the next startLogin show the member dialog again, with the
		// last email already filled in.
		DataStorage.auToken = "";
		DataStorage.userName = "";
		startLogin();
		assertEquals(email, ((EditText) view(awaitDialogWith("member"), "editText1")).getText().toString());
	}

	@Test
	public void registrationCreatesAccountAndOpensStartGame() throws Exception {
		String taken = email();
		String email = email();
		startLogin();
		// Registered directly so that the dialog's attempt with this email below hits an existing
		// account.
		registered(taken, "secret1");
		click(awaitDialogWith("prompt"), "prompt");
		Dialog regist = awaitDialogWith("regist");

		type(regist, "editText1", email);
		type(regist, "editText2", "secret1");
		type(regist, "editText3", "secret2");
		click(regist, "regist");
		// Mismatched passwords are caught locally, flagged on editText3, and never sent.
		assertEquals("兩次輸入密碼不一致!", ((EditText) view(regist, "editText3")).getError());

		type(regist, "editText1", taken);
		type(regist, "editText3", "secret1");
		click(regist, "regist");
		// The taken email is refused with a toast starting [-102]; the broken reply is then tried
		// with the same email.
		awaitToast("[-102]");
		clickWithBrokenReply(regist, "regist", "/api/register.php");

		Tracker.hits.clear();
		type(regist, "editText1", email);
		click(regist, "regist");
		Dialog start = awaitDialogWith("ingame");
		assertEquals(email, ((TextView) view(start, "uid")).getText().toString());
		// Exactly one register request carried the new email, since every earlier attempt used the
		// taken one.
		assertEquals(1, StandInServer.calls(HOST, "/api/register.php").stream().filter(c -> email.equals(c.param("USER_NAME"))).count());
		// the registration is reported to Google Analytics
		assertEquals("Regist", Tracker.hits.get(0).get("&ea"));
		// and saved for the drop-down
		click(start, "return_page2");
		// The saved drop-down lives in HomePage.pop; its first item must be the new account with
		// its password.
		click(awaitDialogWith("NamePassword"), "NamePassword");
		MySpinner saved = (MySpinner) ((ListView) HomePage.pop.getContentView().findViewById(DataStorage.getResourceId("id", "mylist"))).getItemAtPosition(0);
		assertEquals(email + " secret1", saved.getText() + " " + saved.getValue());
	}

	@Test
	public void savedAccountsFillNameAndPassword() throws Exception {
		// Accounts written straight into SQLiteDB become the two entries of the NamePassword
		// drop-down.
		SQLiteDB db = new SQLiteDB(RuntimeEnvironment.getApplication());
		db.insert("first@example.com", "secret1");
		db.insert("second@example.com", "secret2");
		db.close();
		startLogin();
		Dialog home = awaitDialogWith("NamePassword");

		click(home, "NamePassword");
		ListView list = (ListView) HomePage.pop.getContentView().findViewById(DataStorage.getResourceId("id", "mylist"));
		assertEquals(2, list.getAdapter().getCount());
		// Choosing position 1 fills both fields with the second account and closes the popup.
		list.performItemClick(null, 1, 1);
		assertEquals("second@example.com", ((EditText) view(home, "editText1")).getText().toString());
		assertEquals("secret2", ((EditText) view(home, "editText2")).getText().toString());
		assertTrue(!HomePage.pop.isShowing());
	}

	@Test
	public void savedAccountLogsInByAuthToken() throws Exception {
		String email = email();
		// Starts the device directly instead of through startLogin, so the account can be
		// registered and saved before the login flow reads the preferences.
		DeviceStart.device_start();
		Device.await(() -> !DataStorage.deviceToken.equals(""), 10000);
		JSONObject account = registered(email, "secret1");
		// With game_user and authToken saved under gameSave, startLogin opens the ingame dialog
		// for this account instead of the member dialog.
		activity.getSharedPreferences("gameSave", 0).edit().putString("game_user", email)
				.putString("authToken", account.getString("AUTH_TOKEN")).commit();

		startLogin();
		Dialog start = awaitDialogWith("ingame");
		assertEquals(email, ((TextView) view(start, "uid")).getText().toString());
		click(start, "ingame");
		Device.await(() -> logins.size() == 1, 10000);
		assertEquals(email, logins.get(0).getString("user_name"));
		// The game account returned at registration comes back in the login Bundle.
		assertEquals(account.getString("GAME_ACCOUNT"), logins.get(0).getString("game_account"));

		// return_page2 leaves the start dialog and goes back to the member dialog.
		click(start, "return_page2");
		awaitDialogWith("member");
	}

	@Test
	public void quickPlayThenBindingOnNextLaunch() throws Exception {
		String taken = email();
		String email = email();
		startLogin();
		registered(taken, "secret1");
		Dialog home = awaitDialogWith("Noregist");
		// The broken quickplay reply is tried first; the next click succeeds with a temporary
		// account whose id ends in @tmp.
		clickWithBrokenReply(home, "Noregist", "/api/quickplay.php");
		click(home, "Noregist");
		Dialog start = awaitDialogWith("ingame");
		String tmp = ((TextView) view(start, "uid")).getText().toString();
		assertTrue(tmp, tmp.endsWith("@tmp"));
		click(start, "ingame");
		Device.await(() -> logins.size() == 1, 10000);
		String gameAccount = logins.get(0).getString("game_account");

		// With the session cleared, the next launch offers binding for the temporary account.
		DataStorage.auToken = "";
		DataStorage.userName = "";
		startLogin();
		Dialog binding = awaitDialogWith("bindingaccount");
		assertEquals(tmp, ((TextView) view(binding, "uid")).getText().toString());
		type(binding, "editText1", taken);
		type(binding, "editText2", "secret1");
		type(binding, "editText3", "secret1");
		click(binding, "bindingaccount");
		// Binding to an already registered email is refused with [-142].
		awaitToast("[-142]");
		clickWithBrokenReply(binding, "bindingaccount", "/api/binding.php");

		type(binding, "editText1", email);
		click(binding, "bindingaccount");
		start = awaitDialogWith("ingame");
		assertEquals(email, ((TextView) view(start, "uid")).getText().toString());
		click(start, "ingame");
		Device.await(() -> logins.size() == 2, 10000);
		assertEquals(email, logins.get(1).getString("user_name"));
		// After binding, the second login reports the new email as user name but keeps the
		// quick-play game account.
		assertEquals(gameAccount, logins.get(1).getString("game_account"));
	}

	@Test
	public void facebookUserBecomesPlatformAccount() {
		// Request.meId is a static read by the Facebook login; finally restores it so other tests
		// see the old value.
		String before = Request.meId;
		// The platform user is the Facebook id followed by @facebook; nanoTime makes the id new on
		// each run.
		String user = (Request.meId = "1000" + System.nanoTime()) + "@facebook";
		try {
			startLogin();
			Dialog home = awaitDialogWith("facebook");
			clickWithBrokenReply(home, "facebook", "/api/facebook.php");
			click(home, "facebook");
			Dialog start = awaitDialogWith("ingame");
			assertEquals(user, ((TextView) view(start, "uid")).getText().toString());
			// This Facebook login also sends a PlatformReg2 log naming the user.
			Device.await(() -> StandInServer.calls(HOST, "/log/PlatformReg2.php").stream()
					.anyMatch(c -> user.equals(c.param("USER_NAME"))), 10000);
		} finally {
			Request.meId = before;
		}
	}

	@Test
	public void lostDeviceTokenReconnectsAndRegistersAgain() throws Exception {
		String email = email();
		startLogin();
		registered(email, "secret1");
		Dialog home = awaitDialogWith("member");
		// Counts taken before the token is lost, so the reconnect's extra device_start and
		// ProductKey calls can be detected.
		int starts = StandInServer.calls(HOST, "/log/device_start.php").size();
		int connects = StandInServer.calls(HOST, "/api/ProductKey.php").size();

		DataStorage.deviceToken = "";
		type(home, "editText1", email);
		type(home, "editText2", "secret1");
		click(home, "member");
		// A login with an empty device token ends in a [-7] toast, one more device_start call, a
		// new token and no login Bundle.
		awaitToast("[-7]");
		Device.await(() -> !DataStorage.deviceToken.equals(""), 10000);
		assertEquals(starts + 1, StandInServer.calls(HOST, "/log/device_start.php").size());
		Device.await(() -> StandInServer.calls(HOST, "/api/ProductKey.php").size() > connects, 10000);
		assertTrue(logins.isEmpty());
	}

	@Test
	public void termsLinkOpensProvision() {
		startLogin();
		click(awaitDialogWith("check_message"), "check_message");
		// The terms link starts Provision through an Intent; building Provision from that Intent
		// checks that its back button finishes the page.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(Provision.class.getName(), started.getComponent().getClassName());
		Provision page = Robolectric.buildActivity(Provision.class, started).setup().get();
		page.findViewById(DataStorage.getResourceId("id", "back")).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void loginAndRegistrationFieldRules() {
		// check_login returns 3 for an empty password, 4 both for the five-character abc12 and for
		// six CJK characters, and 5 for a dotted, plus-tagged email with a punctuated password.
		assertEquals("3", new Method("a@b.com", "", null).check_login());
		assertEquals("4", new Method("a@b.com", "abc12", null).check_login());
		assertEquals("4", new Method("a@b.com", "密碼密碼密碼", null).check_login());
		assertEquals("5", new Method("a.b+c@mail.example.com", "p@ss-1", null).check_login());
		// check_regist returns 2 for a malformed email, 5 for an empty confirmation and 7 when all
		// three fields pass.
		assertEquals("2", new Method("nope", "secret1", "secret1").check_regist());
		assertEquals("5", new Method("a@b.com", "secret1", "").check_regist());
		assertEquals("7", new Method("a@b.com", "secret1", "secret1").check_regist());
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", new Method(null, null, null).getMD5(""));
	}
}
