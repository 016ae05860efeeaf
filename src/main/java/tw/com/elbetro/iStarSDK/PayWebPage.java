/*
 * Base activity for the pay pages. The subclass supplies the path for Storage.channel, and
 * onCreate appends the role and order extras from the intent. It then loads the URL in a WebView
 * with JavaScript on and drives a progress bar from the page events. The close button only
 * finishes the activity.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

/**
 * CardPage and TransferPage: the pay site's page for Storage.channel ("4" MyCard, "2" Gash, "6" MOL)
 * in the online_page layout, with the extras PayPage gives OnlinePage.
 */
abstract class PayWebPage extends Activity {
	private ProgressBar mBar;

	/** The page's path and query for the channel, e.g. "mycard/goto_ingame.php?card_id=..". */
	abstract String page(String channel);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DataStorage.getResourceId("layout", "online_page"));
		Intent intent_user = getIntent();
		String page = page(Storage.channel);
		// The separator depends on whether the subclass path already has a query. CardPage's
		// "mol/goto_card.php" gets "?role_name=", while its "gash/Transaction.php?paid=..." gets
		// "&role_name=". PAY_SITE and GAME come from DataCached's platform replies and are empty
		// until one arrives. GAME is appended without OnlinePage.encodeParam.
		String Url = "https://" + DataCached.PAY_SITE + "/mapi/" + page + (page.contains("?") ? "&" : "?")
				+ "role_name=" + OnlinePage.encodeParam(intent_user.getStringExtra("roleName"))
				+ "&role_id=" + OnlinePage.encodeParam(intent_user.getStringExtra("roleId"))
				+ "&user_name=" + OnlinePage.encodeParam(intent_user.getStringExtra("user_name"))
				+ "&game_id=" + DataCached.GAME
				+ "&server_id=" + OnlinePage.encodeParam(intent_user.getStringExtra("server"))
				+ "&Orderid4399=" + OnlinePage.encodeParam(intent_user.getStringExtra("orderId4399"))
				+ "&ext_data=" + OnlinePage.encodeParam(intent_user.getStringExtra("callBackInfo"));
		mBar = (ProgressBar) findViewById(DataStorage.getResourceId("id", "webview_loadbar"));
		((Button) findViewById(DataStorage.getResourceId("id", "close"))).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView web = (WebView) findViewById(DataStorage.getResourceId("id", "mybrowser"));
		web.getSettings().setJavaScriptEnabled(true);
		// The bar appears when a page starts and hides when it finishes; in between,
		// onProgressChanged below sets its fill from 0 to 100.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				mBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				mBar.setVisibility(View.GONE);
			}
		});
		web.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				mBar.setProgress(newProgress);
			}
		});
		web.loadUrl(Url);
	}
}
