/*
 * Builds and shows the platform login dialog and runs name and password login against the server.
 * main inflates the layout, restores input through Preferences and loads saved accounts from
 * SQLite into the static JArray when needed. It then wires the buttons for member login, Facebook
 * login, the Noregist path, the Provision page, registration and a saved-account dropdown.
 * Widgets, the dialog and the popup all live in static fields, so listeners, MyAsyncTask and the
 * Facebook subclass reach the current dialog through builder. A successful login passes the
 * server's fields to DataStorage.Listener through DialogListener.refreshActivity.
 */
package tw.com.elbetro.iStarSDK;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomePage{
	
	private static EditText PassWord;
	static EditText UserName;
	private static TextView prompt;
	private static TextView check_message;
	private static ImageButton member;
	private static ImageButton fb;
	private static ImageButton Noregist;
	private static ProgressDialog psDialog;
	
	/**
	 * The dialog currently shown. Each main call replaces it, and both login tasks cancel it on
	 * success.
	 */
	static AlertDialog builder;
	
	private static String TAG = "MainActivity";
	
	static ImageView mMoreUser;
	private static View view;
	static PopupWindow pop;
	/**
	 * Saved accounts as objects keyed "Name" and "password". select fills it and showAsDropDown
	 * reads it; it is null until the first select.
	 */
	private static JSONArray JArray = null;
	/**
	 * Rebuilt from JArray each time the dropdown opens, and it backs the dropdown's adapter.
	 */
	private static List<MySpinner> savedAccounts = null;
	
	/**
	 * Each call inflates a fresh view and dialog. DataStorage.Init_context must already be set.
	 * The annotation covers the two-argument AlertDialog.Builder constructor, which the SDK check
	 * below only reaches on Honeycomb or later.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static void main(){
		LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
		View v = factory.inflate(DataStorage.getResourceId("layout", "homepage_dailog"), null);

		Preferences spf = new Preferences();
		spf.read(v);
		
		// Accounts load from the database on the first call and again whenever reg_status is
		// "success"; otherwise the cached JArray is reused.
		if(JArray == null || DataStorage.reg_status.equals("success")){
			select();
		}
		
		UserName = (EditText) v.findViewById(DataStorage.getResourceId("id", "editText1"));
		PassWord = (EditText) v.findViewById(DataStorage.getResourceId("id", "editText2"));
		
		check_message = (TextView) v.findViewById(DataStorage.getResourceId("id", "check_message"));
		prompt = (TextView) v.findViewById(DataStorage.getResourceId("id", "prompt"));
		
		// OR-ing UNDERLINE_TEXT_FLAG into the existing flags adds an underline without dropping
		// the other paint flags.
		prompt.setPaintFlags(prompt.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		check_message.setPaintFlags(check_message.getPaintFlags() |Paint.UNDERLINE_TEXT_FLAG);
		
		
		// Below API 11 the themed Builder constructor does not exist, so the theme is applied
		// through a ContextThemeWrapper instead.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			
			ContextThemeWrapper ctw = new ContextThemeWrapper(DataStorage.Init_context, DataStorage.getResourceId("style", "MyTheme2"));
			builder = new AlertDialog.Builder(ctw).create();
			
		}else{
		 builder = new AlertDialog.Builder(DataStorage.Init_context,DataStorage.getResourceId("style", "MyTheme2")).create();
		}
		
		//member Listener
			  member =  ((ImageButton)v.findViewById(DataStorage.getResourceId("id", "member")));
			  member.setOnClickListener(new OnClickListener(){
			   @Override
			   public void onClick(View v) {
				   
				   // Both fields are lowercased and trimmed before validation, so the lowercase
				   // password is the one checked and hashed.
				   String user_name =UserName.getText().toString().toLowerCase().trim();
				   String password = PassWord.getText().toString().toLowerCase().trim();
				    
				    Method  method = new Method(user_name,password,null);
				   
				    // check_login returns a numeric string. Codes 1 to 4 put an error on the
				    // matching field, code 5 alone sends the request, and any other code does
				    // nothing.
				    String result =method.check_login();
				    
				    int intvalue = Integer.parseInt(result);
				    
				    switch(intvalue){
				    case 1: UserName.setError("請輸入Email！"); break;
				    case 2: UserName.setError("格式錯誤！"); break;
				    case 3: PassWord.setError("請輸入密碼！"); break;
				    case 4: PassWord.setError("密碼必須是不少於六位數的英數符號！"); break;
				    case 5:
				    	
				    	String md5_password = method.getMD5(DataStorage.PLATFORM_KEY+user_name+password);
				    	
						// postData_login receives these in order: device id, device token, user
						// name, hash, network.
						new MyAsyncTask().execute(DataStorage.deviceid,DataStorage.deviceToken,user_name,md5_password,DataStorage.network);
						
						Preferences spf =new Preferences();
						// Saves as soon as the task starts, before any server reply.
						spf.save();
					break;
				 }
				   
			  }
			  });
			  //Facebook Listener
			  fb = ((ImageButton)v.findViewById(DataStorage.getResourceId("id", "facebook")));
			  fb.setOnClickListener(new OnClickListener(){
				  @Override
				   public void onClick(View v) {
					  // The dialog is handed over, but Facebook's task cancels it through the
					  // shared static builder.
					  Facebook.login(builder);
					  	
				  }
			  });
			  check_message.setOnClickListener(new OnClickListener(){
				  @Override
				   public void onClick(View viewIn) {
				   
				  	Intent intent =new Intent();
				    // The activity is named by class string, so the host app's manifest must
				    // declare it for startActivity to succeed.
				    intent.setClassName(DataStorage.Init_context, "tw.com.elbetro.iStarSDK.Provision");
				    DataStorage.Init_context.startActivity(intent);	  	
				  }
			  });
			  prompt.setOnClickListener(new OnClickListener(){
				  @Override
				   public void onClick(View viewIn) {
				   
				  	 // Registration opens first, then this dialog closes.
				  	 Regist.main();	
				     builder.cancel();
				  }
			  });
			  
		      //noregist Listener
			  Noregist = (ImageButton)v.findViewById(DataStorage.getResourceId("id", "Noregist"));
			  Noregist.setOnClickListener(new OnClickListener(){
				  @Override
				   public void onClick(View v) {
					 DirectPlay d_play = new DirectPlay();
					 d_play.login(builder);
					 
				  }
			  });
			  
			  mMoreUser = (ImageView) v.findViewById(DataStorage.getResourceId("id", "NamePassword"));
			  mMoreUser.setOnClickListener(new OnClickListener(){

				  @Override
				  public void onClick(View v) {

					  // The arrow switches to up while the dropdown is open; each close path below
					  // switches it back to down.
					  mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "up_arrow"));
				  	  	  
					  showAsDropDown(v);
					  
					  // A touch on the name field closes the dropdown. Returning false lets the
					  // field still take focus and place the cursor. Each open sets this listener
					  // again.
					  UserName.setOnTouchListener(new OnTouchListener() {
				            public boolean onTouch(View v, MotionEvent event) {
				            
				                pop.dismiss();
				                mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "down_arrow"));
				             
				            return false;
				        }
				    });
				  }
			  });

		// The view is attached with zero spacing before show, so the layout fills the dialog
		// without padding.
		builder.setView(v, 0, 0, 0, 0);
		
		//透明背景設定
		builder.getWindow().setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
	    // The size below is written to the shown dialog's window attributes after show.
	    builder.show();
	      
	        //自訂尺寸設定
	      WindowManager.LayoutParams params = builder.getWindow().getAttributes(); 
	      PhoneScreen screen = new PhoneScreen();
	      
	      
	      
	      // Index 0 becomes the window width and index 1 the height, both in pixels as
	      // LayoutParams expects.
	      int[] size = screen.screenSize();
	      params.width = size[0];
	      params.height = size[1];

	      builder.getWindow().setAttributes(params);
		}
	
	//Large or extra-large screen layout counts as a tablet
	  public static boolean isTablet() {
		    // Masking screenLayout gives the size class; LARGE (3) and XLARGE (4) pass the
		    // comparison, SMALL (1) and NORMAL (2) do not.
		    return (DataStorage.Init_context.getResources().getConfiguration().screenLayout
		            & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE; 
		                   
		}
	  
	  //MyAsyncTask
	  public static class MyAsyncTask extends AsyncTask<String,Integer,String>{
		  
		  /**
		   * Sleeps 800 ms on the worker thread, so the spinner stays visible at least that long
		   * after the reply.
		   */
		  private void getData() {
				   try {
				    Thread.sleep(800);
				   } catch (InterruptedException e) {
				    e.printStackTrace();
				   }
			  	  }
			
				
				@Override
				protected String doInBackground(String... params) {
					Post_Parameters post = new Post_Parameters();
					// The post runs in doInBackground because Android forbids network calls on the
					// main thread.
					String s = post.postData_login(params);
					getData();
					
				return s;
				
				}

				@Override
				protected void onPreExecute() {
					
					super.onPreExecute();
					
					psDialog = new ProgressDialog(DataStorage.Init_context,DataStorage.getResourceId("style", "CustomDialogTheme"));
			        psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			        psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
			        psDialog.setMessage("登入中....");
			        psDialog.setCancelable(false);
			        psDialog.show(); 
					
				}

				@Override
				protected void onProgressUpdate(Integer... progress) {
				  super.onProgressUpdate(progress);
				 
				}

				@Override
				protected void onPostExecute(String result) {
					try {
						// On success the reply must hold AUTH_TOKEN, USER_NAME, GAME_ACCOUNT,
						// TARGET_SERVER, TIME and TOKEN. If a later key is missing, JSONException
						// is thrown after the token and name are already stored.
						JSONObject object =new JSONObject(result);
						Log.v(TAG, "object RESULT: "+object.optString("RESULT"));
						 int value =Integer.parseInt(object.getString("RESULT"));
						 String toastMsg = ResultLogFinder.getLog(value);
						 
						 if(value >= 0){  
							 DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
							 DataStorage.setUserName(object.getString("USER_NAME"));

							  Bundle bundle = new Bundle();
							  bundle.putString("user_name", object.getString("USER_NAME"));
							  bundle.putString("game_account", object.getString("GAME_ACCOUNT"));
							  bundle.putString("target_server", object.getString("TARGET_SERVER"));
							  bundle.putString("time", object.getString("TIME"));
							  bundle.putString("token", object.getString("TOKEN"));
							  
							  // The host's DialogListener receives the reply fields under
							  // lowercase bundle keys.
							  DataStorage.Listener.refreshActivity(bundle);
							 
							  StoreProcesser.onPlatformLogin(object.getString("USER_NAME"));
								  builder.cancel();
						}else{
								 // On -7 the store connection restarts with StoreProcesser.context
								 // and false, and device registration reruns when the token is
								 // null or empty.
								 if(value == -7){
									  StoreProcesser.startConnect(StoreProcesser.context, false);
									  if(DataStorage.deviceToken == null || DataStorage.deviceToken.equals("")){	
										  DeviceStart.device_start();
										}
									}
								 Toast toast = Toast.makeText(DataStorage.Init_context, toastMsg , Toast.LENGTH_LONG);
							     toast.setGravity(Gravity.CENTER, 0, 0);
							     toast.show();
							     
							     psDialog.dismiss();
						}
							
							  super.onPostExecute(result);
					     
						
					} catch (JSONException e) {
						Toast.makeText(DataStorage.Init_context,"Server Result Error", Toast.LENGTH_LONG).show();
						e.printStackTrace();
					}finally{
						// Runs on success, error code and parse failure alike, so the spinner
						// never outlives the task.
						psDialog.dismiss();
					}
					
				}
				 
			 }
     /**
      * Implemented by the host and stored in DataStorage.Listener; it receives the login result
      * bundle.
      */
     static public interface DialogListener{
		
	     public void refreshActivity(Bundle msg);
	  }
     
     
     /**
      * Reads every row returned by SQLiteDB.select and builds one object per row from the _name
      * and _password columns. It replaces JArray, then closes the cursor and the database. A row
      * whose JSON put throws is skipped.
      */
     public static void select(){  
         SQLiteDB mSQLiteDB = new  SQLiteDB(DataStorage.Init_context);
         Cursor mCursor=mSQLiteDB.select();
		
         JArray = new JSONArray();
		
         for(int i=0;i< mCursor.getCount();i++)
         {
             mCursor.moveToPosition(i);
        
             String name=mCursor.getString(mCursor.getColumnIndex("_name"));
             String password= mCursor.getString(mCursor.getColumnIndex("_password"));
        
             	try 
             	{
             		JSONObject jsonObj =new JSONObject();
            		jsonObj.put("password",password);
             		jsonObj.put("Name",name);
             		JArray.put(jsonObj); 
             	}		
             	catch (JSONException e){
                 e.printStackTrace();
             	}
         }
         mCursor.close();
         mSQLiteDB.close();
     }

     public static void showAsDropDown(View parent) {
	  	
	 try {
		savedAccounts = new ArrayList<MySpinner>();
		// main has already run select when JArray was null, so it is set here; it is copied by
		// serializing and reparsing.
		JSONArray object =new JSONArray(JArray.toString());
			
		for(int i=0;i<object.length();i++){	
			
		 	JSONObject account = object.getJSONObject(i);
		 	 	
		 	 	// MySpinner takes the password first and the name second.
		 	 	MySpinner item = new MySpinner(account.getString("password"),account.getString("Name"));
                savedAccounts.add(item);
               } 
	 	 	} catch (JSONException e) {
	 	 		e.printStackTrace();
	 	 	}
	
      //加載popupWindow的佈局文件      
      	LayoutInflater factory = LayoutInflater.from(DataStorage.Init_context);
		view = factory.inflate(DataStorage.getResourceId("layout", "popwindow"), null);
               
          view.setFocusable(true);  
          view.setFocusableInTouchMode(true);  
               
          final ListView listView = (ListView) view.findViewById(DataStorage.getResourceId("id", "mylist"));
               
          // ArrayAdapter renders each MySpinner through its toString inside the sqlitespinner
          // layout.
          ArrayAdapter<MySpinner> adapter = new ArrayAdapter<MySpinner>(DataStorage.Init_context, DataStorage.getResourceId("layout", "sqlitespinner"),savedAccounts);
                   
          listView.setAdapter(adapter);
        
          listView.setOnItemClickListener(new OnItemClickListener(){
    
          public void onItemClick(AdapterView<?> parent,  final View view, int position, long id) { 
               
        	  // A picked entry fills both fields, then the arrow resets and the popup closes.
        	  UserName.setText(((MySpinner)listView.getItemAtPosition(position)).getText());
	          PassWord.setText(((MySpinner)listView.getItemAtPosition(position)).getValue());

                 
              mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "down_arrow"));
               
              pop.dismiss();
          }
          });
                    
       // A new popup is created on every open, replacing the static pop that the name-field
       // listener dismisses.
       pop = new PopupWindow(view,LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);  
              
       // Vertical offset from screen center: -28 on tablets, 30 on other screens.
       if(isTablet())
       {
       	   pop.showAtLocation(parent, Gravity.CENTER , 0, -28);
       }else
       {
       	   pop.showAtLocation(parent, Gravity.CENTER , 0, 30);
       }
       
       // Focus and outside-touch settings come after showing, so update() applies them to the
       // window already shown.
       pop.setFocusable(true);
       pop.setOutsideTouchable(true);
       pop.update(); 
       
       // A touch that reaches the content view closes the popup and resets the arrow; returning
       // true consumes that event.
       pop.getContentView().setOnTouchListener(new OnTouchListener() {
           public boolean onTouch(View v, MotionEvent event) {
               pop.setFocusable(false);
               mMoreUser.setImageResource(DataStorage.getResourceId("drawable", "down_arrow"));
               pop.dismiss();
             
               return true;
           }
       });
       
    }

}
