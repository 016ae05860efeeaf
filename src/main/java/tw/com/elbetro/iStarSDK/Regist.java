/*
 * Builds and shows a full-screen registration dialog, checks the entered email and passwords, and
 * sends them to the server in the background. main() inflates the layout, keeps the widgets and
 * the dialog in static fields, and wires three click handlers. The register button passes the
 * inputs to Method.check_regist and, on its success code, starts MyAsyncTask. MyAsyncTask shows a
 * spinner, posts through Post_Parameters, then parses the JSON reply and either completes the
 * sign-in setup or shows an error toast. The task reads builder and psDialog from static fields,
 * so main() must have run first, and a second call to main() replaces the tracked dialog.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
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

public class Regist {

	static AlertDialog builder;
	

	private static TextView check_message;
	private static TextView callback;	
	private static EditText emailField;
	private static String TAG = "MainActivity";
	private static EditText passwordField;
	private static EditText confirmField;
	private static ImageButton regist;
	private static ProgressDialog psDialog;
	
	@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
	public static void main() {
		
		LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
	    
	     // 使用regist_dailog進行layout view
	    final View dialogView = factory.inflate(DataStorage.getResourceId("layout", "regist_dailog"), null);
	    	   
	    emailField=(EditText) dialogView.findViewById(DataStorage.getResourceId("id","editText1"));
	    passwordField=(EditText) dialogView.findViewById(DataStorage.getResourceId("id","editText2"));
	    confirmField=(EditText) dialogView.findViewById(DataStorage.getResourceId("id","editText3"));
		check_message=(TextView) dialogView.findViewById(DataStorage.getResourceId("id","check_message"));
		// The underline makes the text look like a link; its click handler below opens the
		// Provision activity.
		check_message.setPaintFlags(check_message.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
		
		// The Builder(Context, int theme) constructor exists only from API 11 (HONEYCOMB), so
		// older versions apply the MyTheme2 style by wrapping the context instead.
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			//建構dialog
			ContextThemeWrapper ctw = new ContextThemeWrapper(DataStorage.Init_context,DataStorage.getResourceId("style", "MyTheme2"));  			
			builder = new AlertDialog.Builder(ctw).create();
		}else{
			//建構dialog
			builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style", "MyTheme2")).create();
				
		}
		regist=(ImageButton) dialogView.findViewById(DataStorage.getResourceId("id","regist"));		
		regist.setOnClickListener(new OnClickListener(){
	        //註冊的監聽事件
			@Override
			public void onClick(View v) {
				//轉換成小寫與trim
				String email = emailField.getText().toString().toLowerCase().trim();
				// The password and confirmation are lowercased as well as trimmed, so they are
				// checked and hashed in lowercase.
				String password = passwordField.getText().toString().toLowerCase().trim();
				String confirm = confirmField.getText().toString().toLowerCase().trim();
				//新建Method class的物件method
				Method method=new Method(email,password,confirm);
				//抓取此物件，回傳型態為String
				String result=method.check_regist();
					//選取哪種動作
					int intvalue=Integer.parseInt(result);				
					// check_regist returns a numeric code as a string, and a non-numeric value
					// makes parseInt throw NumberFormatException. Codes 1 to 6 put an error on the
					// matching field, any code outside 1 to 7 does nothing, and only 7 contacts
					// the server.
					switch (intvalue) {						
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
							confirmField.setError("請輸入密碼！");
							break;
						case 6:
							confirmField.setError("兩次輸入密碼不一致!");
							break;							
						case 7:
				            String md5_password = method.getMD5(DataStorage.PLATFORM_KEY+email+confirm);
				            // The argument order matters because doInBackground passes this array
				            // unchanged to Post_Parameters.postData_reg.
				            new MyAsyncTask().execute(DataStorage.deviceid,DataStorage.deviceToken,email,md5_password,DataStorage.network);
							break;
					}
			}			
		});
		
		callback=(TextView) dialogView.findViewById(DataStorage.getResourceId("id","callback"));	
		callback.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				// Opens the home page and then closes this dialog, which discards anything typed
				// into it.
				HomePage.main();
				builder.cancel();
			}			
		});
		
		check_message.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// The activity is named by a string, so renaming or moving Provision breaks this
				// click without any compile error.
				intent.setClassName(DataStorage.Init_context, "tw.com.elbetro.iStarSDK.Provision");
				DataStorage.Init_context.startActivity(intent);	  	        	      
			}			
		});
	    
		//使用者畫面
		builder.setView(dialogView, 0, 0, 0, 0);
		//暫存畫面
		Storage.setview2(dialogView);
	    //設定背景顏色
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
		//顯示dialog
	    builder.show();

	    //抓取螢幕的長與寬
	    WindowManager.LayoutParams params = builder.getWindow().getAttributes();
	    // Window size is set after show(), from PhoneScreen's array with the width at index 0 and
	    // the height at index 1.
	    PhoneScreen phoneScreen = new PhoneScreen();
	    int[] screenSize=phoneScreen.screenSize();
	    
	    params.width =screenSize[0];
	    params.height =screenSize[1];
	    
	    builder.getWindow().setAttributes(params);
	}
	
	//判別是否為平板的工具
	public static boolean isTablet() {    
	    int screenLayout = DataStorage.Init_context.getResources().getConfiguration().screenLayout;
	    // The mask keeps only the size bits, and the size constants rise from SMALL to XLARGE. For
	    // example, XLARGE (4) >= LARGE (3) gives true, while NORMAL (2) gives false.
	    return (screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >=
	    Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
	
	/*註冊專用*/
	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
	    /**
	     * Runs off the UI thread and returns the raw server reply that onPostExecute then parses.
	     */
	    @Override
	    protected String doInBackground(String... params) {
	        String result = null;
	       Post_Parameters post_Parameters=new Post_Parameters();
	        result=post_Parameters.postData_reg(params);
	        // The 800 ms sleep comes after the response arrives, so the spinner stays up at least
	        // that much longer. An interrupt is only printed, and the result is still returned.
	        getData();
	        return result;
	    }
	    
	    
	    
	    // 休眠
	    private void getData()
	    {
	        try
	        {
	            Thread.sleep(800);
	        }
	        catch (InterruptedException e)
	        {
	            e.printStackTrace();
	        }
	    }   
	    
	    
	    @Override
	    protected void onPreExecute() {
	    	super.onPreExecute();
	    	// The spinner cannot be cancelled by the user; each handled branch of onPostExecute
	    	// dismisses it.
	    	psDialog = new ProgressDialog(DataStorage.Init_context,DataStorage.getResourceId("style", "CustomDialogTheme"));
	    	psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	        psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
	        psDialog.setMessage("註冊中..");
	        psDialog.setCancelable(false);
	        psDialog.show();
	    }

	    @Override
	    protected void onProgressUpdate(Integer... progress) {
	        super.onProgressUpdate(progress);
	    }

	    @Override
	    protected void onPostExecute(String result) {
	    	
	        //解析json
	    	 try {
	    		 JSONObject json=new JSONObject(result);    		
	    		 // RESULT holds a signed number. Zero or above means success, and negative values
	    		 // are error codes that ResultLogFinder turns into a message.
	    		 int value =Integer.parseInt(json.getString("RESULT"));
	    			final String ResultLog=ResultLogFinder.getLog(value);	    			
	    			if(value>=0){
	    				//執行SQLite新增
		    			SQLiteDB mSQLiteDB=new SQLiteDB(DataStorage.Init_context);
		    			// Saves the static email and check_password held by Method into the local
		    			// database.
		    			mSQLiteDB.insert(Method.email,Method.check_password);
		    			mSQLiteDB.close();
		    			
		    			//儲存值
		    			DataStorage.setAuToken(json.getString("AUTH_TOKEN"));
		    			DataStorage.setUserName(json.getString("USER_NAME"));
		    			DataStorage.setRegstatus("success");
		    			
		    			//執行StartGame
		    			StartGame.main(DataStorage.Init_context, DataStorage.Listener);
		    			StoreProcesser.onPlatformReg(json.getString("USER_NAME"));
		    			PictureSave.saveBitmap_regist();
		    			psDialog.dismiss();
		    			// The registration dialog closes only on success; on failure it stays open
		    			// for another attempt.
		    			builder.cancel();
	    			}
	    			else{
	    				if(value==-7){
	    					// Code -7 restarts the store connection and, when no device token is
	    					// held, runs device start again.
	    					StoreProcesser.startConnect(StoreProcesser.context,false);
	    					// The null check must come first, because calling equals on a null
	    					// token would throw.
	    					if(DataStorage.deviceToken==null||DataStorage.deviceToken.equals("")) {
	    						DeviceStart.device_start();
	    					}
	    				}
	    				Toast toast = Toast.makeText(DataStorage.Init_context, ResultLog, Toast.LENGTH_LONG);
    		    		toast.setGravity(Gravity.CENTER, 0,0);
    		    		toast.show();
    		    		psDialog.dismiss();
	    			}
	    			
					
					
					super.onPostExecute(result);
	    	} catch (JSONException e) {
				// Reached when the reply is not valid JSON or a required key is missing.
				Toast.makeText(DataStorage.Init_context,"Server Result Error", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				psDialog.dismiss();
			}
	    } 
	}
}
