/*
 * Sends named form fields to the platform over HTTPS and returns the response body. Each postData_
 * method pairs a fixed list of field names with its arguments by position. All of them go through
 * the shared post, which falls back to a RESULT -1 JSON string on the failures it catches.
 */
package tw.com.elbetro.iStarSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * @Description: 以表單欄位送到平台，回傳平台的 JSON 字串；連線失敗時回傳 RESULT -1（系統忙碌）
 */
public class Post_Parameters {
	private static final String SERVER = "https://mb.sdkhost.example";
	static final String URL_LOGIN = SERVER + "/api/login.php";
	static final String URL_REGIST = SERVER + "/api/register.php";
	static final String URL_AUTHTOKEN_LOGIN = SERVER + "/api/authtoken_login.php";
	static final String URL_BINDING = SERVER + "/api/binding.php";
	static final String URL_FACEBOOK = SERVER + "/api/facebook.php";
	static final String URL_QUICKPLAY = SERVER + "/api/quickplay.php";
	static final String URL_DEVICE_START = SERVER + "/log/device_start.php";
	
	/* HomePage: deviceid, deviceToken, user, md5 password, network */
	public String postData_login(String... params) {
		return post(URL_LOGIN, new String[] {"DEVICE_ID", "DEVICE_TOKEN", "USER_NAME", "PASSWORD", "NETWORK_TYPE"}, params);
	}
	
	/* Regist: deviceid, deviceToken, email, md5 password, network */
	public String postData_reg(String... params) {
		return post(URL_REGIST, new String[] {"DEVICE_ID", "DEVICE_TOKEN", "USER_NAME", "PASSWORD", "NETWORK_TYPE"}, params);
	}
	
	/* StartGame: deviceid, deviceToken, user, authToken, network */
	public String postData_authtoken_login(String... params) {
		return post(URL_AUTHTOKEN_LOGIN, new String[] {"DEVICE_ID", "DEVICE_TOKEN", "USER_NAME", "AUTH_TOKEN", "NETWORK_TYPE"}, params);
	}
	
	/* BindingAccount: email, md5 password, deviceid, deviceToken, network, private ip；綁定的臨時帳號為 save_user */
	public String postData_BindingAccount(String... params) {
		List<NameValuePair> pairs = pairs(new String[] {"USER_NAME", "PASSWORD", "DEVICE_ID", "DEVICE_TOKEN", "NETWORK_TYPE", "PRIVATE_IP"}, params);
		// TMP_USER is read from DataStorage.save_user at call time, not passed in, and follows the
		// six positional fields.
		pairs.add(new BasicNameValuePair("TMP_USER", DataStorage.save_user));
		return post(URL_BINDING, pairs);
	}
	
	/* Facebook: deviceid, deviceToken, facebook id, "facebook", network, private ip */
	public String postData_facebook(String... params) {
		return post(URL_FACEBOOK, new String[] {"DEVICE_ID", "DEVICE_TOKEN", "THIRD_ID", "THIRD_TYPE", "NETWORK_TYPE", "PRIVATE_IP"}, params);
	}
	
	/* DirectPlay: deviceid, deviceToken, network, private ip */
	public String postData_directplay(String... params) {
		return post(URL_QUICKPLAY, new String[] {"DEVICE_ID", "DEVICE_TOKEN", "NETWORK_TYPE", "PRIVATE_IP"}, params);
	}
	
	/* DeviceStart: deviceid, network, private ip */
	public String postData_device_start(String... params) {
		return post(URL_DEVICE_START, new String[] {"DEVICE_ID", "NETWORK_TYPE", "PRIVATE_IP"}, params);
	}
	
	/**
	 * Pairs names[i] with params[i]. params must have at least as many items as names: fewer
	 * throws ArrayIndexOutOfBoundsException, and extra items are dropped. For example, names
	 * {"DEVICE_ID", "NETWORK_TYPE"} with ("abc", "WIFI") form-encode as
	 * DEVICE_ID=abc&NETWORK_TYPE=WIFI.
	 */
	private List<NameValuePair> pairs(String[] names, String[] params) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (int i = 0; i < names.length; i++) {
			pairs.add(new BasicNameValuePair(names[i], params[i]));
		}
		return pairs;
	}
	
	private String post(String url, String[] names, String[] params) {
		return post(url, pairs(names, params));
	}
	
	/**
	 * Package-private so DataCached can post its own field lists. A new DefaultHttpClient is made
	 * for each call, and the fields are sent as a UTF-8 form body.
	 */
	String post(String url, List<NameValuePair> pairs) {
		try {
			HttpPost httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
			HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);
			// Only status 200 returns the body. Any other status falls through to the -1 result,
			// like an IOException does, so callers cannot tell an HTTP error from a lost
			// connection.
			if (mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(mHttpResponse.getEntity(), "UTF-8");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Runtime exceptions other than IOException are not caught and reach the caller.
		return "{\"RESULT\":\"-1\"}";
	}
}
