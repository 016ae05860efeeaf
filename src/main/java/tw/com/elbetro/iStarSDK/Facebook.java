/*
 * Signs a player in with the Facebook SDK and passes the Facebook user id to the platform's login
 * post. login opens the active session on the activity held in DataStorage.Init_context. Once the
 * session is open, it sends an asynchronous Graph "me" request, and the returned user id starts
 * MyAsyncTask. The task posts on a worker thread. Back on the UI thread it reads the numeric
 * RESULT code and either stores the auth token and user name and starts the game, or shows a
 * centered toast. The spinner dialog sits in a static field that onPreExecute sets and
 * onPostExecute dismisses.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

public class Facebook extends HomePage{

	static String TAG = "MainActivity";
	public static Session session;
	private static ProgressDialog psDialog;
	
	public static void login(AlertDialog builder){
	// Passing true lets the SDK show its login UI; the callback fires on session state changes,
	// and only an opened session goes on to the Graph request.
	Session.openActiveSession((Activity)DataStorage.Init_context, true, new Session.StatusCallback() {
		
	    @Override
	    public void call(Session session, SessionState state, Exception exception) {
	    	Log.i(TAG, "session:"+session);
	        if (session.isOpened()) {
	        	 Log.i(TAG, "Access Token received");
	             Request.newMeRequest(session, new Request.GraphUserCallback() {

	           // callback after Graph API response with user object
	           @Override
	           public void onCompleted(GraphUser user, Response response) {
	              if (user != null) {
	                 String email= (String)user.asMap().get("email");
	                 String username = user.getId();
	                 Log.v(TAG, "DataStorage.deviceToken2:"+DataStorage.deviceToken);
	                 Log.v(TAG, "DataStorage.deviceid1:"+DataStorage.deviceid);
	                 // postData_facebook receives the values in this order: device id, device
	                 // token, the Facebook user id as the user name, the literal "facebook",
	                 // network, and private IP.
	                 new MyAsyncTask().execute(DataStorage.deviceid,DataStorage.deviceToken,username,"facebook",DataStorage.network,DataStorage.private_ip);
	                 
	              } else{
	            	  Log.i(TAG, "error"+user);
	              }     
	           }
	    }).executeAsync();

	        }
	    }
	});
		
	}
	
	/**
	 * Clears the cached token only while the active session is not already closed.
	 */
	private static void onClickLogout() {
		Session session = Session.getActiveSession();
		if (!session.isClosed()) {
			session.closeAndClearTokenInformation();
		}
	}
	
	 public static class MyAsyncTask extends AsyncTask<String,Integer,String>{
			
	      
			/**
			 * Runs on the worker thread after the post, so the spinner stays up at least 900 ms
			 * after the reply arrives.
			 */
			private void getData() {
				   try {
				    Thread.sleep(900);
				   } catch (InterruptedException e) {
				    e.printStackTrace();
				   }
				  }


			@Override
			protected String doInBackground(String... params) {
				Post_Parameters post = new Post_Parameters();
				String s = post.postData_facebook(params);
				getData();
				
			return s;
			
			}

			@Override
			protected void onPreExecute() {
				
				  super.onPreExecute();
				  // Kept in the static psDialog so onPostExecute can dismiss it;
				  // setCancelable(false) stops the back key from closing it while the post runs.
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
					JSONObject object =new JSONObject(result);
					Log.v(TAG, "facebook RESULT: "+object.optString("RESULT"));
					 int value =Integer.parseInt(object.getString("RESULT"));
					 String toastMsg = ResultLogFinder.getLog(value);
					 
					 // Codes of zero or more take the success path. Code 10 also reports USER_NAME
					 // to StoreProcesser.onPlatformReg before the token and name are stored.
					 if(value >= 0){
						 	  if(value == 10){
								 StoreProcesser.onPlatformReg(object.getString("USER_NAME"));
								 }
							  DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
							  DataStorage.setUserName(object.getString("USER_NAME"));
							  StartGame.main(DataStorage.Init_context,DataStorage.Listener);
							  
							  psDialog.dismiss();
							  // Since Facebook extends HomePage, builder here is the inherited
							  // static login dialog, not the login method's parameter.
							  builder.cancel();
						}else{
							  // On -7 with an empty device token, device registration is rerun
							  // through DeviceStart.device_start before the toast is shown.
							  if(value == -7){
								  if(DataStorage.deviceToken.equals("")){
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
					// Reached when the reply is not a JSON object or lacks a key read above.
					Toast.makeText(DataStorage.Init_context,"Server Result Error", Toast.LENGTH_LONG).show();
					e.printStackTrace();
					psDialog.dismiss();
				}
				
			}
			 
		 }
}
