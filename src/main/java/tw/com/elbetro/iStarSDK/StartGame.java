/*
 * Shows the quick-login dialog at game start and performs the login. main stores the listener and
 * context in DataStorage, builds and sizes the dialog, then uses either the current session or the
 * account saved in SharedPreferences. With neither, it goes to HomePage, and a temporary account
 * goes to BindingAccount. Pressing the ingame button saves the shown credentials and runs
 * MyAsyncTask, which posts them behind a progress dialog and on success hands a Bundle of login
 * data to the DialogListener. The dialog, its widgets and the progress dialog are static fields,
 * so only one login dialog is tracked at a time.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 執行入遊戲遊登入的動作
 */
public class StartGame {
	private static TextView uid;
	private static ImageButton ingame;
	private static ImageButton return_page2;
	private static AlertDialog builder;
	private static String TAG = "MainActivity";
	private static String user;
	private static String user_authToken;
	private static ProgressDialog psDialog;
	
	public interface DialogListener {
		/**
		 * @Title: refreshActivity
		 * @Description: 回傳至activity
		 */
		void refreshActivity(Bundle values);
	}
	
	/**
	 * @Title: main
	 * @Description: 遊戲首頁，快速登入。 如果有產生訪客帳號，則會顯示。
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void main(final Context context,final DialogListener myListener) {
		DataStorage.setListener(myListener);
		DataStorage.setcontext(context);

		/* 設定開啟的Layout(view) */
		LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
		View dialogView = factory.inflate(DataStorage.getResourceId("layout",
				"startgame_dailog"), null);
		
		// A device token is requested only while none is held; the login task later sends
		// DataStorage.deviceToken.
		if(DataStorage.deviceToken.equals("")){
			DeviceStart.device_start();
		}
		
		uid = (TextView) dialogView.findViewById(DataStorage.getResourceId("id", "uid"));

		/*依Android版本建立dialog，3.0以前使用ContextThemeWrapper*/
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			// Releases before 3.0 take the ContextThemeWrapper branch because the
			// two-argument Builder constructor needs API 11.
			builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style","MyTheme2")).create();
		}else{
			//2.2版使用
			ContextThemeWrapper ctw = new ContextThemeWrapper(
			DataStorage.Init_context, DataStorage.getResourceId("style","MyTheme2"));
			builder = new AlertDialog.Builder( ctw).create();
		} 

		Log.v(TAG, "2-5: "  + DataStorage.Common_parameters );
		Log.v(TAG, "2-6: ***" );

		/*返回首頁*/
		return_page2 = (ImageButton) dialogView.findViewById(DataStorage.getResourceId("id", "return_page2"));
		return_page2.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HomePage.main();
						builder.cancel();
					}
		});
		
		// 進入遊戲
		ingame = (ImageButton) dialogView.findViewById(DataStorage.getResourceId("id", "ingame"));
		ingame.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// Saving first makes the credentials shown now the ones restored on the
						// next start, whether or not this login succeeds.
						save();
						Log.v(TAG, "DataStorage.Common_parameters:"  +DataStorage.Common_parameters );

						// The five values are passed in this order as the params array that
						// doInBackground forwards to postData_authtoken_login.
						new MyAsyncTask().execute(DataStorage.deviceid,DataStorage.deviceToken,DataStorage.Common_parameters,DataStorage.Common_parameters2,DataStorage.network);
					}
		});
							
		
		/*顯示dailog框內容*/
		builder.setView(dialogView, 0, 0, 0, 0);

		Storage.setview3(dialogView);

		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		builder.show();
		// The size is applied after show(), with value_size[0] used as the width and value_size[1]
		// as the height.
		WindowManager.LayoutParams params = builder.getWindow().getAttributes();
		
		PhoneScreen phoneScreen =new PhoneScreen();
		int[] value_size =phoneScreen.screenSize();
		params.width = value_size[0];
		params.height = value_size[1];
		
		builder.getWindow().setAttributes(params);
		
		/*取出字串*/
		SharedPreferences preferences = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		user        = preferences.getString("game_user", "");
		user_authToken    = preferences.getString("authToken", "");
		DataStorage.setSaveUser(user);
		DataStorage.setSaveUserAuthToken(user_authToken);	
		 			
		Log.v(TAG, "2-1: "  + DataStorage.userName );
		Log.v(TAG, "2-2: ***" );
		Log.v(TAG, "2-3: "  + user );
		Log.v(TAG, "2-4: ***" );
		Log.v(TAG, "DataStorage.deviceToken:"  +DataStorage.deviceToken );
			// check holds the parts of the saved name split at each @, so a name like abc@tmp
			// gives check[1] equal to tmp, which marks a temporary account.
			String[] check =DataStorage.save_user.split("@");
			// An in-memory session takes precedence over the saved account; its name and token
			// become the login parameters and the name is shown.
			if(!DataStorage.auToken.equals("") && !DataStorage.userName.equals("")){
				DataStorage.setCommonparameters(DataStorage.userName);
				DataStorage.setCommonparameters2(DataStorage.auToken);
				uid.setText(DataStorage.userName);
			}else{
				// A temporary saved account is sent to BindingAccount instead of logging in, and
				// this dialog is closed.
				if(!user.equals("") && check[1].equals("tmp")){
						DataCached.USER_NAME=DataStorage.save_user;
						BindingAccount.main();	
						builder.cancel();							
				}else{
					if(!user.equals("") && !check[1].equals("tmp")){
						DataStorage.setCommonparameters(user);
						DataStorage.setCommonparameters2(user_authToken);
						uid.setText(user);
					}else{
						/*沒有保存的帳號，轉換到首頁*/
						HomePage.main();		
						builder.cancel();								
					}
				}
			}
	}
	
	/*存放字串*/
		public static void save(){	
		// commit() writes synchronously, so the values are on disk before
		// the login task starts.
		SharedPreferences preferences = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("game_user", DataStorage.Common_parameters);
		editor.putString("authToken", DataStorage.Common_parameters2);
		editor.commit();
		}
	
	/*判斷為平板或手機*/
	public static boolean isTablet() {

        // The screen size bits are masked out of screenLayout, so large and xlarge screens count
        // as tablets while small and normal ones do not.
        return (DataStorage.Init_context.getResources().getConfiguration().screenLayout
        		& Configuration.SCREENLAYOUT_SIZE_MASK)
            >= Configuration.SCREENLAYOUT_SIZE_LARGE;
}
	
	// ----非同步登入 判斷
	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params)

		{
			String post = null;
			Post_Parameters postData = new Post_Parameters();
			// The raw reply string is handed unchanged to onPostExecute.
			post = postData.postData_authtoken_login(params);
			// 模拟停留 0.8 秒钟
			getData();
			return post;
		}

		private void getData() {

			try {
				Thread.sleep(800);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress dialog is not cancelable, so it stays up until onPostExecute dismisses
			// it.
			psDialog = new ProgressDialog(DataStorage.Init_context,DataStorage.getResourceId("style", "CustomDialogTheme"));
			psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
			psDialog.setMessage("登入中..");
			psDialog.setCancelable(false);
			psDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values)
		{
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result)
		{

				JSONObject object;

					try {
						object = new JSONObject(result);
								Log.v(TAG, "object2: "  + result);
								 // RESULT arrives as a decimal string. Zero or above means
								 // success, and ResultLogFinder turns the code into the message
								 // shown in the toast.
								 int RESULT = Integer.parseInt(object.getString("RESULT"));
								 String Msg_Log=ResultLogFinder.getLog(RESULT);
								 if (RESULT >= 0) {
								 // On success the login is reported with the user name, which
								 // onPlatformLogin lowercases. The listener then receives
								 // game_account, user_name, target_server, time and token taken
								 // from the reply.
								 StoreProcesser.onPlatformLogin(object.getString("USER_NAME"));
								Bundle callbackvalues = new Bundle();
								callbackvalues.putString("game_account", object.getString("GAME_ACCOUNT"));
								callbackvalues.putString("user_name", object.getString("USER_NAME"));
								 callbackvalues.putString("target_server", object.getString("TARGET_SERVER"));
								 callbackvalues.putString("time", object.getString("TIME"));
								 callbackvalues.putString("token", object.getString("TOKEN"));
								DataStorage.Listener.refreshActivity(callbackvalues);
								
								/*遊戲啟動時即將圖片載入到暫存*/
								PictureSave.saveBitmap_DirectPlay();
								 builder.cancel(); 
								 } else {
									 // Code -7 reconnects with debug off and calls
									 // DeviceStart.device_start again when no device token is
									 // held, before the error toast is shown.
									 if(RESULT==-7){
										    StoreProcesser.startConnect(StoreProcesser.context,false);	
											if(DataStorage.deviceToken==null || DataStorage.deviceToken.equals("")){
												DeviceStart.device_start();
									    	}
									    }	
									 Toast mToast = Toast.makeText(DataStorage.Init_context,Msg_Log,Toast.LENGTH_LONG);
									 mToast.setGravity(Gravity.CENTER,0,0);
									 	mToast.show();
										psDialog.dismiss();
								 }   
								super.onPostExecute(result);
					} catch (JSONException e) {
								e.printStackTrace();
					} finally{
							// The finally block dismisses the progress dialog on every path,
							// including a JSONException.
							psDialog.dismiss();
					}
		}
	}
	
}
