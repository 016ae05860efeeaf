package tw.com.elbetro.iStarSDK;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Device;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class PayPageTest {
	private static final String PAY = "pay.sdkhost.example";
	/**
	 * The query tail that most expected URLs end with; the user name set in setup appears here
	 * with its at-sign percent-encoded.
	 */
	private static final String COMMON = "&role_name=Hero&role_id=r1&user_name=player%40example.com&game_id=mxqy&server_id=S1&Orderid4399=o1&ext_data=cb1";
	private Intent payIntent;
	private PayPage page;

	@Before
	public void openPayPage() throws Exception {
		Device.prepare(RuntimeEnvironment.getApplication());
		// The static lastClickTime on both classes is zeroed by reflection, so the time of a click
		// in an earlier test does not carry into this one.
		for (Class<?> c : new Class<?>[] {StoreProcesser.class, PayPage.class}) {
			Field last = c.getDeclaredField("lastClickTime");
			last.setAccessible(true);
			last.set(null, 0L);
		}
		Activity game = Robolectric.buildActivity(Activity.class).setup().get();
		DataStorage.setcontext(game);
		DataCached.setPayPage(false);
		// bp2 is cleared before connecting, so the wait below ends only when this connection sets
		// it, not on a value left by an earlier test; it gives up after 10000 ms.
		DataCached.bp2 = null;
		StoreProcesser.startConnect(game, false);
		Device.await(() -> DataCached.bp2 != null, 10000);
		DataCached.USER_NAME = "player@example.com";
		StoreProcesser.getInstance().onBuyProductExtend(true, "Acc", "gem60", "S1", "r1", "Hero", "o1", "cb1");
		// The purchase request starts the pay activity from the game activity; this intent is kept
		// so reopen can build a fresh page from it.
		payIntent = shadowOf(game).getNextStartedActivity();
		page = Robolectric.buildActivity(PayPage.class, payIntent).setup().get();
	}

	private View view(String id) {
		return page.findViewById(DataStorage.getResourceId("id", id));
	}

	private void click(String... ids) {
		for (String id : ids) {
			view(id).performClick();
			// Idling after each click lets handlers posted by one click run before the next id is
			// clicked.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private void select(String id, int position) {
		((Spinner) view(id)).setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The pay page started next, built, and the URL its WebView loads. */
	private String next(Class<? extends Activity> type) {
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Opening the next page must also finish the pay page.
		assertTrue(page.isFinishing());
		Activity next = Robolectric.buildActivity(type, intent).setup().get();
		return shadowOf((WebView) next.findViewById(DataStorage.getResourceId("id", "mybrowser"))).getLastLoadedUrl();
	}

	private static StandInServer.Call last(String host, String path) {
		List<StandInServer.Call> calls = StandInServer.calls(host, path);
		// Takes the most recent call to that host and path, and so expects at least one to have
		// been recorded.
		return calls.get(calls.size() - 1);
	}

	private void reopen() {
		page = Robolectric.buildActivity(PayPage.class, payIntent).setup().get();
	}

	@Test
	public void googleButtonOrdersFromThePlatform() {
		assertEquals(View.VISIBLE, view("channel").getVisibility());
		assertEquals(View.GONE, view("mycard_item").getVisibility());
		// The count is taken before the click so the await matches a new order call, not an
		// earlier one.
		int before = DataCachedTest.count("/api/user_getorder4399.php");
		click("google");
		StandInServer.Call order = DataCachedTest.await("/api/user_getorder4399.php", before);
		// Posted work started by the order reply is drained here, so it cannot run during the next
		// test.
		Device.settle(); // the platform's reply starts the Google purchase here, not in the next test
		assertEquals("gem60 Acc S1 o1 cb1", order.form.get("PRODUCT_ID") + " " + order.form.get("GAME_ACCOUNT") + " "
				+ order.form.get("GAME_SERVER") + " " + order.form.get("orderId4399") + " " + order.form.get("callBackInfo"));
	}

	@Test
	public void myCardOnlineListsPaySiteProductsAndServices() {
		click("mycard", "online");
		// The product spinner fills only after the pay site answers, so the test waits for its
		// four entries.
		Device.await(() -> ((Spinner) view("mySpinner")).getCount() == 4, 10000);
		assertTrue(last(PAY, "/mapi/mycard/tradeproduct/trade_test.php").secure);
		select("mySpinner", 2);
		Device.settle();
		Spinner services = (Spinner) view("mySpinner2");
		// Selecting product 2 loads three services; the first is MC300_ATM, and selecting index 1
		// puts ServiceId=MC300_TEL with money=300 into the URL.
		assertEquals("3 MC300_ATM", services.getCount() + " " + ((MySpinner) services.getItemAtPosition(0)).getValue());
		select("mySpinner2", 1);
		click("go");
		assertEquals("https://pay.sdkhost.example/mapi/mycard/goto_online.php?money=300&role_name=Hero&role_id=r1"
				+ "&user_name=player%40example.com&game_id=mxqy&server_id=S1&Orderid4399=o1&ext_data=cb1&ServiceId=MC300_TEL",
				next(OnlinePage.class));
	}

	@Test
	public void myCardOnlineListsNothingWhenThePaySiteFails() {
		AccountsTest.whileAnswering(PAY, "/mapi/mycard/tradeproduct/trade2_test.php", 500, "", () -> {
			click("mycard", "online");
			Device.settle();
		});
		// If only the service request fails, the four products still list but the service spinner
		// stays empty; if the product request fails, nothing lists.
		assertEquals(4, ((Spinner) view("mySpinner")).getCount());
		assertEquals(0, ((Spinner) view("mySpinner2")).getCount());
		reopen();
		AccountsTest.whileAnswering(PAY, "/mapi/mycard/tradeproduct/trade_test.php", 500, "", () -> {
			click("mycard", "online");
			Device.settle();
		});
		assertEquals(0, ((Spinner) view("mySpinner")).getCount());
	}

	@Test
	public void myCardCardNeedsBothFieldsThenOpensCardPage() {
		click("mycard", "card", "ingame");
		// With both fields empty, a toast is shown and no page starts.
		assertEquals("卡號與密碼請填寫完整", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());
		((EditText) view("card_number")).setText(" ab12 ");
		((EditText) view("card_pwd")).setText("pw9");
		click("ingame");
		// The entered " ab12 " and "pw9" arrive trimmed and upper-cased, as AB12 and PW9.
		assertEquals("https://pay.sdkhost.example/mapi/mycard/goto_ingame.php?card_id=AB12&card_pwd=PW9" + COMMON, next(CardPage.class));
	}

	@Test
	public void myCardTransferAndGashPages() {
		click("mycard", "transfer");
		select("mySpinner_transfer", 3);
		click("go_transfer");
		assertEquals("https://pay.sdkhost.example/mapi/mycard/goto_transfer.php?money=300" + COMMON, next(TransferPage.class));
		reopen();
		click("gash", "gash_card");
		select("gash_area", 1);
		click("go_gashcard");
		assertEquals("https://pay.sdkhost.example/mapi/gash/Transaction.php?paid=COPGAM05&area=MYR" + COMMON, next(CardPage.class));
		reopen();
		click("gash", "gash_online");
		select("gash_money", 5);
		select("gash_product", 1);
		click("go_gashonline");
		// Unlike the other pages, this URL places area, paid and amount between the role fields
		// and the order fields instead of appending COMMON after them.
		assertEquals("https://pay.sdkhost.example/mapi/gash/Transaction.php?&role_name=Hero&role_id=r1&user_name=player%40example.com"
				+ "&game_id=mxqy&server_id=S1&area=TWD&paid=COPPAL01&amount=3000&Orderid4399=o1&ext_data=cb1", next(OnlinePage.class));
		reopen();
		click("gash", "gash_transfer");
		select("gashSpinner_transfer", 1);
		click("go_gashtransfer");
		assertEquals("https://pay.sdkhost.example/mapi/gash/Transaction.php?paid=COPGAM02&area=TWD&amount=100" + COMMON, next(TransferPage.class));
	}

	@Test
	public void molCardAndTransferPages() {
		click("mol", "mol_card");
		// This URL takes no parameters of its own, so the leading '&' of COMMON is dropped after
		// the '?'.
		assertEquals("https://pay.sdkhost.example/mapi/mol/goto_card.php?" + COMMON.substring(1), next(CardPage.class));
		reopen();
		click("mol", "mol_transfer");
		select("mol_currency", 6);
		select("mol_amount", 2);
		click("go_moltransfer");
		assertEquals("https://pay.sdkhost.example/mapi/mol/goto_transfer.php?currency=AUD&amount=50" + COMMON, next(TransferPage.class));
	}

	@Test
	public void backShowsChannelsAndCloseFinishes() {
		// Back, from inside the Gash online form, returns to the channel list and hides that form.
		click("gash", "gash_online", "back");
		assertEquals(View.VISIBLE, view("channel").getVisibility());
		assertEquals(View.GONE, view("gashonline_spinner").getVisibility());
		click("close_main");
		assertTrue(page.isFinishing());
	}
}
