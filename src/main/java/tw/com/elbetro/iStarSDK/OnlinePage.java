/*
 * Shows a payment page inside a WebView. onCreate reads the player's order details from the
 * launching Intent and reads amounts and the channel from static Storage fields. It then builds an
 * HTTPS URL on DataCached.PAY_SITE for either the channel "4" or the channel "2" payment path and
 * loads it. Links followed inside the page stay in the same WebView, a progress bar tracks
 * loading, and the close button finishes the Activity.
 */
package tw.com.elbetro.iStarSDK;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class OnlinePage extends Activity {
	private WebView webView;
	private Button close;
	private ProgressBar mBar = null;
	/**
	 * Static, so if neither channel branch matches, the page loads whatever URL an earlier
	 * instance built, or an empty string on first use.
	 */
	private static String Url = "";
	private static String TAG = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(DataStorage.getResourceId("layout", "online_page"));
		Log.v(TAG, "MONEY:" + Storage.money);
		Log.v(TAG, "TYPE:" + Storage.type);
		Log.v(TAG, "NAME:" + Storage.ServiceId);
		Intent intent_user = this.getIntent();
		String user_id = intent_user.getStringExtra("user_id");
		String user_name = intent_user.getStringExtra("user_name");
		String server_id = intent_user.getStringExtra("server");
		String gameAccount = intent_user.getStringExtra("gameAccount");
		String productId = intent_user.getStringExtra("productId");
		String role_id = intent_user.getStringExtra("roleId");
		String role_name = intent_user.getStringExtra("roleName");
		String Orderid4399 = intent_user.getStringExtra("orderId4399");
		String ext_data = intent_user.getStringExtra("callBackInfo");
		String game_id = DataCached.GAME;
		String paySite = DataCached.PAY_SITE;
		Log.v("OrderId", "" + Orderid4399 + ext_data);
		// The mycard path appends Storage.money and Storage.ServiceId without encodeParam. The
		// Intent strings pass through encodeParam.
		if(Storage.channel == "4"){
			Url = "https://" + paySite
					+ "/mapi/mycard/goto_online.php?money="
					+ Storage.money + "&role_name=" + encodeParam(role_name)
					+ "&role_id=" + encodeParam(role_id) + "&user_name="
					+ encodeParam(user_name) + "&game_id=" + game_id + "&server_id=" + encodeParam(server_id) + "&Orderid4399=" + encodeParam(Orderid4399) + "&ext_data=" + encodeParam(ext_data) + "&ServiceId=" + Storage.ServiceId;
			System.out.println("t:" + Url);
		}else if(Storage.channel == "2"){
			System.out.println("i am say:" + Storage.onlineMoney);
			System.out.println("i am say2:" + Storage.idtype);
			// This path fixes area to TWD, sends Storage.onlineMoney as amount and sends
			// Storage.idtype as paid.
			Url = "https://" + paySite + "/mapi/"
					+ "gash/Transaction.php?&role_name="
					+ encodeParam(role_name) + "&role_id=" + encodeParam(role_id) + "&user_name="
					+ encodeParam(user_name) + "&game_id=" + game_id + "&server_id="
					+ encodeParam(server_id) + "&area=TWD&paid=" + Storage.idtype + "&amount="
					+ Storage.onlineMoney + "&Orderid4399=" + encodeParam(Orderid4399) + "&ext_data=" + encodeParam(ext_data);
		}
		Log.v("url", "" + Url);

		mBar = (ProgressBar) findViewById(DataStorage.getResourceId("id", "webview_loadbar"));
		// close
		close = (Button) findViewById(DataStorage.getResourceId("id", "close"));
		close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OnlinePage.this.finish();
			}
		});
		// 加載html
		webView = (WebView) findViewById(DataStorage.getResourceId("id", "mybrowser"));
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// Hidden once loading ends. onPageStarted shows it again for every redirect or
				// followed link.
				mBar.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url,
					Bitmap favicon) {
				mBar.setVisibility(View.VISIBLE);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading the URL here and returning true keeps every navigation inside this
				// WebView instead of handing it to an external browser.
				view.loadUrl(url);
				return true;
			}
		});
		webView.loadUrl(Url);
		// 更新進度條
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Switches the bar to determinate, so newProgress, from 0 to 100, is drawn as a
				// fill level.
				mBar.setIndeterminate(false);
				mBar.setProgress(newProgress);
			}
		});
	}

	static String encodeParam(String value) {
		try {
			// String.valueOf turns a missing extra into the text "null", so that text is sent
			// rather than dropped. For example, "a b&c" becomes "a+b%26c". UTF-8 is always
			// supported, so the empty-string fallback is not reached in practice.
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return "";
		}
	}

}
