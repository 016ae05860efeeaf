/*
 * Runs the quick-play login as an AsyncTask. A spinner dialog shows while the device fields are
 * posted, and the reply decides whether StartGame opens or a toast explains the failure. The
 * AlertDialog passed to login is cancelled only on success, so the user can retry from it.
 */
package tw.com.elbetro.iStarSDK;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 直接玩：平台建立臨時帳號（或再次登入此裝置的臨時帳號）後進入 StartGame
 */
public class DirectPlay {
	private static String TAG = "MainActivity";
	/**
	 * Static, so it always refers to the dialog shown by the latest task.
	 */
	private static ProgressDialog psDialog;
	
	public void login(AlertDialog builder) {
		// The parameter order must match postData_directplay: deviceid, deviceToken, network,
		// private ip.
		new MyAsyncTask(builder).execute(DataStorage.deviceid, DataStorage.deviceToken, DataStorage.network, DataStorage.private_ip);
	}
	
	public static class MyAsyncTask extends AsyncTask<String, Integer, String> {
		private AlertDialog builder;
		
		MyAsyncTask(AlertDialog builder) {
			this.builder = builder;
		}
		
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
			String s = post.postData_directplay(params);
			// Holds the background thread another 800 ms after the reply, which delays
			// onPostExecute and keeps the spinner up that much longer.
			getData();
			return s;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			psDialog = new ProgressDialog(DataStorage.Init_context, DataStorage.getResourceId("style", "CustomDialogTheme"));
			psDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			psDialog.setIndeterminateDrawable(DataStorage.Init_context.getResources().getDrawable(DataStorage.getResourceId("drawable", "spinner")));
			psDialog.setMessage("登入中....");
			psDialog.setCancelable(false);
			psDialog.show();
		}
		
		@Override
		protected void onPostExecute(String result) {
			try {
				JSONObject object = new JSONObject(result);
				Log.v(TAG, "directplay RESULT: " + object.optString("RESULT"));
				int value = Integer.parseInt(object.getString("RESULT"));
				String toastMsg = ResultLogFinder.getLog(value);
				
				if (value >= 0) {
					// RESULT 9 also passes the returned name to StoreProcesser.onPlatformReg
					// before the usual success steps.
					if (value == 9) {
						StoreProcesser.onPlatformReg(object.getString("USER_NAME"));
					}
					DataStorage.setAuToken(object.getString("AUTH_TOKEN"));
					DataStorage.setUserName(object.getString("USER_NAME"));
					StartGame.main(DataStorage.Init_context, DataStorage.Listener);
					
					psDialog.dismiss();
					builder.cancel();
				} else {
					// For -7 with no deviceToken yet, DeviceStart runs again in the background so
					// a later attempt can send a token; this attempt still fails.
					if (value == -7) {
						if (DataStorage.deviceToken.equals("")) {
							DeviceStart.device_start();
						}
					}
					Toast toast = Toast.makeText(DataStorage.Init_context, toastMsg, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
					
					psDialog.dismiss();
				}
				super.onPostExecute(result);
			} catch (JSONException e) {
				Toast.makeText(DataStorage.Init_context, "Server Result Error", Toast.LENGTH_LONG).show();
				e.printStackTrace();
				psDialog.dismiss();
			}
		}
	}
}
