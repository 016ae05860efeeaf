/*
 * Posts deviceid, network and private_ip on a new thread and stores DEVICE_TOKEN when RESULT is
 * zero or more.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 向平台登記此裝置，取得的 deviceToken 存在 DataStorage
 */
public class DeviceStart {
	
	public static void device_start() {
		new Thread(new Runnable() {
			public void run() {
				Post_Parameters post = new Post_Parameters();
				String result = post.postData_device_start(DataStorage.deviceid, DataStorage.network, DataStorage.private_ip);
				try {
					JSONObject object = new JSONObject(result);
					// A failed connection gives RESULT -1 from Post_Parameters, so the token keeps
					// its old value and DirectPlay may start this again.
					if (Integer.parseInt(object.getString("RESULT")) >= 0) {
						DataStorage.deviceToken = object.getString("DEVICE_TOKEN");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
