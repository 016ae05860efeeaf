/*
 * Full-screen activity that opens the Facebook feed dialog in a WebView to share a game invite.
 * onCreate reads the share text, app id, game, user id and server id from the intent extras. It
 * builds the dialog URL with OnlinePage.encodeParam on the text fields and loads it. A progress
 * bar follows page loading, and the close button finishes the activity.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

public class InvitePage extends Activity {
	private WebView OlawebView;
	/**
	 * Static, and rebuilt on every onCreate.
	 */
	private static String Url="";
	private Button close;
	private ProgressBar mBar = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		setContentView(DataStorage.getResourceId("layout", "share"));
		
			Intent  intent_user =getIntent();
		
			String uid = intent_user.getStringExtra("uid");
			String serverid = intent_user.getStringExtra("serverid");
			
			String appId = intent_user.getStringExtra("appId");
			String caption = intent_user.getStringExtra("caption");
			String name = intent_user.getStringExtra("name");
			String description = intent_user.getStringExtra("description");
			String picture = intent_user.getStringExtra("picture");
			String link = intent_user.getStringExtra("link");
			String game = intent_user.getStringExtra("game");
			
			// appId, game, uid and serverid go in unencoded. uid "12" with serverid "3" gives
			// data=12-3. A missing extra among these appears as "null" through string
			// concatenation.
			Url= "https://www.facebook.com/dialog/feed?app_id="+appId+"&display=popup" +
					  "&caption="+OnlinePage.encodeParam(caption)+"&name="+OnlinePage.encodeParam(name)+"&description="+OnlinePage.encodeParam(description)+
					  "&picture="+OnlinePage.encodeParam(picture)+"&link="+OnlinePage.encodeParam(link)+
					  "&redirect_uri=http://web.gameportal.example/phone/game_invite/"+game+".php?data="+uid+"-"+serverid;
	      
			System.out.println(Url);
			
			mBar = (ProgressBar) findViewById(DataStorage.getResourceId("id", "webview_loadbar_invite"));
			close = (Button) findViewById(DataStorage.getResourceId("id", "close"));
			close.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					InvitePage.this.finish();
				}
			});
        // Initailize our webview
	        OlawebView = (WebView)findViewById(DataStorage.getResourceId("id", "mybrowser_invite"));  
	        // Better do this so JavaScript works
	        OlawebView.getSettings().setJavaScriptEnabled(true);
	        // Imediatly assign our custom webView
	        OlawebView.setWebViewClient(new WebViewClient() {
	            @Override
	            public void onPageFinished(WebView view, String url) {
	            	// The bar hides once a page finishes and reappears when the next one starts.
	            	mBar.setVisibility(View.GONE);
	            }     
	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	            	mBar.setVisibility(View.VISIBLE);
	            }

	            // Every link loads inside this WebView instead of an external browser; returning
	            // true marks the URL as handled.
	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);  
	                return true;
	            }
	        });   
	          // Pass in an url to our webview
	          OlawebView.loadUrl(Url);
	          OlawebView.setWebChromeClient(new WebChromeClient(){
	            @Override
	            public void onProgressChanged(WebView view, int newProgress) {         	
	            	// Switches the bar to determinate so newProgress, from 0 to 100, fills it.
	            	mBar.setIndeterminate(false);
	            	mBar.setProgress(newProgress);	            		                	                
	            }
	          });
	       
	}	


}
