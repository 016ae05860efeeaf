/*
 * Shows a full-screen dialog for binding the current user to an email and password. main()
 * inflates a layout, looks up each view and style by name through DataStorage.getResourceId, and
 * wires three click handlers. The bind button validates input through Method.check_regist; when it
 * passes, it runs MyAsyncTask with the email, an MD5 hash and device data from DataStorage. The
 * task posts in the background behind a spinner, then on the main thread either stores the login
 * and starts the game or shows an error toast. The dialog and views sit in static fields shared by
 * main and the task, so main must run before the task's callbacks use them.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingAccount {
	
	/**
	 * Static so the static nested MyAsyncTask can cancel the dialog after a successful binding;
	 * each call to main replaces it.
	 */
	private static AlertDialog builder;
	private static ImageButton bd_account;
	private static TextView callback,check_message;
	private static EditText emailField,passwordField,confirmPasswordField;
	private static TextView uid;
	/**
	 * Created in onPreExecute and dismissed in every branch of onPostExecute, including the JSON
	 * failure branch.
	 */
	private static ProgressDialog psDialog;
	private static String TAG = "MainActivity";
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void main(){
		// 自訂dialog布局
		LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
		
		View DialogView = factory.inflate(DataStorage.getResourceId("layout", "bindingaccount_dailog"), null);
		
		// Login view component
		emailField = (EditText) DialogView.findViewById(DataStorage.getResourceId("id", "editText1"));		
		passwordField = (EditText) DialogView.findViewById(DataStorage.getResourceId("id", "editText2"));
		confirmPasswordField = (EditText) DialogView.findViewById(DataStorage.getResourceId("id", "editText3"));
		uid = (TextView) DialogView.findViewById(DataStorage.getResourceId("id", "uid"));
		uid.setText(DataStorage.save_user);	
		check_message = (TextView) DialogView.findViewById(DataStorage.getResourceId("id", "check_message"));
		check_message.setPaintFlags(check_message.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);

		
		// Android 3.0 以前用 ContextThemeWrapper 套用自訂樣式
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			// Below API 11 the AlertDialog.Builder constructor that takes a theme id does not
			// exist, so the theme is applied by wrapping the context instead.
			ContextThemeWrapper CustomStyle = new ContextThemeWrapper(DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2"));
			builder = new AlertDialog.Builder(CustomStyle).create();	
		}else{		
			builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style", "MyTheme2")).create();
		}
		
		bd_account = (ImageButton) DialogView.findViewById(DataStorage.getResourceId("id", "bindingaccount"));
		// 設定綁定帳號的點擊事件	
		bd_account.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Email and both passwords are lowercased and trimmed before validation and
				// hashing, so "Abc123" and "abc123" give the same hash.
				String email = emailField.getText().toString().toLowerCase().trim();
				String password = passwordField.getText().toString().toLowerCase().trim();
				String confirmpassword = confirmPasswordField.getText().toString().toLowerCase().trim();

				Method method = new Method(email,password,confirmpassword);
				String check = method.check_regist();
				// check_regist returns its code as a string; a non-numeric value makes parseInt
				// throw, and a number outside 1 to 7 matches no case, so the click does nothing.
				int check_reg = Integer.parseInt(check);
				
				switch(check_reg){
					case 1:
						emailField.setError("請輸入Email！");
						break;
					case 2:
						emailField.setError("格式錯誤！");
						break;
					case 3:
						passwordField.setError("請輸入密碼！");
						break;
					case 4:
						passwordField.setError("密碼必須是不少於六位數的英數符號!");
						break;
					case 5:
						confirmPasswordField.setError("請輸入密碼！");
						break;
					case 6:
						confirmPasswordField.setError("兩次輸入密碼不一致!");
						break;
					case 7:
						// The hash input is the platform key, the email and the confirmed password
						// joined with no separator; only this hash, not the typed password, goes
						// to the task.
						String md5_password = method.getMD5(DataStorage.PLATFORM_KEY+email+confirmpassword);
						// The order of this array is the order in which postData_BindingAccount
						// receives its parameters.
						new MyAsyncTask().execute(new String[] {email,md5_password,DataStorage.deviceid,DataStorage.deviceToken,DataStorage.network,DataStorage.private_ip});
						break;
				}
			}
		});
				
		// 設定回上頁的點擊事件
		callback = (TextView) DialogView.findViewById(DataStorage.getResourceId("id", "callback"));		
		callback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Going back shows the home page first, then closes this dialog.
				HomePage.main();
				builder.cancel();
			}
			
		});
		// 設定服務條款的點擊事件
		check_message.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.setClassName(DataStorage.Init_context,"tw.com.elbetro.iStarSDK.Provision");
				DataStorage.Init_context.startActivity(i);
			}
			
		});
		
		// Associate builder with DialogView
		builder.setView(DialogView, 0, 0, 0, 0);
		Storage.setview4(DialogView);
		// 設定框框背景全透明
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.argb(0, 0, 0, 0)));		
		// 建立和顯示 AlertDialog
        builder.show();		        
        // 設定dialog的大小
        WindowManager.LayoutParams params = builder.getWindow().getAttributes();
        
        PhoneScreen phonescreen = new PhoneScreen();
		int mScreenSize[] = phonescreen.screenSize();
			
        // Element 0 of screenSize is used as the dialog width and element 1 as its height.
        params.width = mScreenSize[0];
		params.height = mScreenSize[1];
        builder.getWindow().setAttributes(params);

	}
	
	public static boolean isTablet() {
	    // Masks the size bits of screenLayout and compares them with LARGE, so large and xlarge
	    // screens return true and normal or small ones return false.
	    return (DataStorage.Init_context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	
	public static class MyAsyncTask extends AsyncTask<String, Integer, String>{

		// 等待 800 毫秒
		private void getData(){
			try {
				// Runs after the request, so the spinner stays up at least 800 ms longer than the
				// request itself.
				Thread.sleep(800);
				
			} catch (InterruptedException e) {
				e.printStackTrace();
			}		
		}

		@Override
		protected String doInBackground(String... params) {

			String jsondata;
			Post_Parameters ps = new Post_Parameters();
			jsondata = ps.postData_BindingAccount(params);
			getData();
			return jsondata;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			psDialog = new ProgressDialog(DataStorage.Init_context, DataStorage.getResourceId("style", "CustomDialogTheme"));
			psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
		    psDialog.setMessage("登入中..");
		    psDialog.setCancelable(false);
		    psDialog.show();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			int result_value = 0;
			try {
				JSONObject json = new JSONObject(result);
				// RESULT arrives as a string and is parsed to an int; zero or above counts as
				// success, and ResultLogFinder.getLog turns the code into the text shown on
				// failure.
				result_value = Integer.parseInt(json.getString("RESULT"));
				String resultlog = ResultLogFinder.getLog(result_value);
				
				if(result_value >= 0 ){
					// 把登入成功的帳號密碼存到sqlite
	            	SQLiteDB mSQLiteDB = new SQLiteDB(DataStorage.Init_context);
	            	// Saves the static Method.email and Method.check_password, not the local
	            	// values read in onClick.
	            	mSQLiteDB.insert(Method.email,Method.check_password);
	            	mSQLiteDB.close();
	            	
	            	//把json裡面的uid傳給遊戲
	            	String email = json.getString("USER_NAME");
					// USER_NAME is passed to the platform login callback before the auth token and
					// user name are stored and the game is started.
					StoreProcesser.onPlatformLogin(email);
					//儲存登入後需要用到的東西
					DataStorage.setAuToken(json.getString("AUTH_TOKEN"));
					DataStorage.setUserName(json.getString("USER_NAME"));
					StartGame.main(DataStorage.Init_context,DataStorage.Listener);
					PictureSave.saveBitmap_Binding();
					psDialog.dismiss();
					builder.cancel();
				}else{
                	
                	//結果為 -7 時重新連線，沒有 deviceToken 就重新啟動裝置
                	if(result_value == -7){
                		// For code -7 a new connection is started, and the device start-up runs
                		// again if no device token is held.
                		StoreProcesser.startConnect(StoreProcesser.context, false);
                		if(DataStorage.deviceToken == null || DataStorage.deviceToken.equals("")){
                			DeviceStart.device_start();
                		}
                	}
					
					// 取得 Toast 訊息框物件
					Toast toast = Toast.makeText(DataStorage.Init_context, 
					resultlog, Toast.LENGTH_LONG);
					// 顯示訊息框
					toast.setGravity(Gravity.CENTER_HORIZONTAL| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
					
					psDialog.dismiss();
				}
				super.onPostExecute(result);
			} catch (JSONException e) {
				// On a malformed reply only the spinner is dismissed; the binding dialog stays
				// open so the user can try again.
				Toast.makeText(DataStorage.Init_context,"Server Result Error", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				psDialog.dismiss();
			}
		}	
    };
		
}
