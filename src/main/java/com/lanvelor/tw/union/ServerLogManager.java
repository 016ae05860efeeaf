/*
 * Records SDK statistics events and posts them to a log server over HTTP. For the funnel events,
 * sendLog builds common fields from device info and the role fields set by SsjjTwUnionLog, merges
 * them into a per-event JSON document kept in SharedPreferences, saves it, and starts a Timer
 * whose task resends the whole document up to three times, eight seconds apart, raising each
 * entry's retry counter. A reply with code "1" cancels that timer and clears the stored document.
 * Error and phone-registration logs are posted once with nothing stored, and every request is
 * signed by getEventRequestParams.
 */
package com.lanvelor.tw.union;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvaren.xutils.HttpUtils;
import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.client.HttpRequest;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc:内部统计logcat
 * 
 */
public final class ServerLogManager {
	private static String TAG = "sendlog";
	/**
	 * SERVER_NEW is the only target of the timed funnel events, while SERVER is the base that the
	 * error and phone-registration endpoints are appended to.
	 */
	private static String SERVER_NEW = "http://log-new.example/";
	private static String SERVER = "http://log.example/";

    public static String NAME_OPEN_APP = "open_game";
	public static String NAME_OPEN_LOGIN = "open_login";
	public static String NAME_LOGIN_SUCCESS = "login_success";
	public static String NAME_SELECT_SERVER = "select_server";
	public static String NAME_CREATE_ROLE = "create_role";
	public static String NAME_ROLE_LEVEL_CHANGE = "role_level_change";
	public static String NAME_SEND_PHONE_REG = "send_phone_reg";
	public static String NAME_SEND_ERROR = "send_error";
	
	// 通用事件的参数写在本地存储中 , 按 NAME 分别存放
	private static String EVENT_LOG_FILE = "statistics_log_base";
	private static String EVENT_LOG_FIELD = "logData";
	
	/**
	 * SsjjTwUnionLog writes these before each send and getCommonJson reads them, so every event
	 * carries the latest values, including ones set for earlier events.
	 */
	protected static String uid = "";
	protected static String roleName = "";
	protected static String roleLevel = "0";
	protected static String serverId = "0";
	protected static String nickname = "";
	
	
	
	public static String NAME_PHONE_REG_PHONE_SEND = "phone_send";
	public static String NAME_PHONE_REG_PHONE_SHOW = "phone_show";
	public static String NAME_PHONE_REG_PHONE_CLICK = "phone_click";
	public static String NAME_PHONE_REG_PHONE_REGISTER = "phone_register";
	

	
	

	
	
	/**
	 * 通用事件的各种参数及设备信息统计在 data 中配合 common(里面数据和每个data数据 相同的 将其合并到common对象中)
	 * 把data ,common 保存到 本地存储文件中SharedPreferences , 发送时增加重试次数retry , 如果发送成功则清除
	 * 
	 * @param context
	 * @param name
	 */
	public static void sendLog(Context context,String name) {
		if (context == null || TextUtil.isEmpty(name)) {
			return ;
		}
		// The document is saved before the timer starts. Entries that never get a code "1" reply
		// stay stored, and a later call with the same name appends to them and resends them
		// together.
		String sendUrl = SERVER_NEW;
		if (TextUtil.isNotEmpty(sendUrl)) {
			JSONObject json = getCommonJson(context);
			JSONObject sendJson = ServerLogManager.appendSaveLog(context, json,name);
			// Each call gets its own Timer, and the task holds a reference so that either the
			// success callback or the task's countdown can cancel it. With delay 0 and period 8000
			// ms, the sends run at about 0, 8 and 16 seconds.
			Timer timer = new Timer();
			ServerLogManager.saveLog(context, sendJson, name);
			Log.i("TEST", sendJson.toString());
			// 立即执行 ,每 8 秒 进行一次定时任务
			timer.schedule(new LogTimerTask(context, sendJson, sendUrl , name, timer), 0, 8000);
		}

	}
	
	/**
	 * Increments "retry" in place on every entry of data[nodeId] that has one, and returns the
	 * same object. Entries start at 0 from getCommonJson, so the three timer runs send 1, 2 and 3.
	 * A missing data object or node array leaves the object unchanged.
	 */
	private static JSONObject modifyJsonWithRetry(JSONObject dataJsonObject , String nodeId) {
		try {
			if (!dataJsonObject.isNull("data")) {
				JSONObject nodeDataJson =dataJsonObject.getJSONObject("data");
				
				if (!nodeDataJson.isNull(nodeId)) {
					JSONArray nodeJsonArray = nodeDataJson.getJSONArray(nodeId); 
					int len = nodeJsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject eventJson = nodeJsonArray.getJSONObject(i);
						if (!eventJson.isNull("retry")) {
							eventJson.put("retry", eventJson.getInt("retry")+1);
						}
					}
					
					return dataJsonObject;
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return dataJsonObject;
	}
	
	/**
	 * Adds an "event" field to the common fields and returns the signed parameters; it sends
	 * nothing itself.
	 */
	public static RequestParams getEventLogParams(Context context ,String eventInfo) {
		JSONObject json = getCommonJson(context);
		try {
			json.put("event", eventInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		RequestParams params = getEventRequestParams(json);
		
		return params;
	}
	
	//发送错误日志
	public static void sendErrorLog (Context context, String errorInfo) {
		// Posted once to front_error.php with no storage or timer. NAME_SEND_ERROR is outside the
		// success handler's list, so the reply is only logged.
		String sendUrl = new StringBuilder(SERVER).append("front_error.php").toString();
		//json格式
		JSONObject json = getCommonJson(context);
		try {
			json.put("errorInfo", errorInfo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		ServerLogManager.sendLog(context, json, sendUrl, NAME_SEND_ERROR);
	}
	
	protected static void sendLogPhoneReg(Context context,String name,boolean isOk) {
		
		String sendUrl = null;
		// Only the four phone-registration names pick an endpoint, compared ignoring case. The
		// event is posted once with the common fields and nothing is stored.
		if (eq(name, NAME_PHONE_REG_PHONE_SEND)) {
			sendUrl = new StringBuilder(SERVER).append("phone_send.php").toString();
		}
		else if (eq(name, NAME_PHONE_REG_PHONE_SHOW)) {
			sendUrl = new StringBuilder(SERVER).append("phone_show.php").toString();
		}
		else if (eq(name, NAME_PHONE_REG_PHONE_CLICK)) {
			sendUrl = new StringBuilder(SERVER).append("phone_click.php").toString();
		}
		else if (eq(name, NAME_PHONE_REG_PHONE_REGISTER)) {
			sendUrl = new StringBuilder(SERVER).append("phone_register.php").toString();
		}
		
		if (TextUtil.isNotEmpty(sendUrl)) {
			JSONObject json = getCommonJson(context);
			
			sendLog(context, json, sendUrl, name);
		}
		
		
		
	}
	

	
	// 发送公共请求json 拼出来
	private static RequestParams getEventRequestParams(JSONObject json) {
		
		// Seconds since the epoch, cast to int. The same string goes into the query and into the
		// signature input.
		String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
		String jsonStr = json.toString();
		
		RequestParams params = new RequestParams();
		
		params.addQueryStringParameter("time", time);
		// flag is the lowercased Utility.md5 of the JSON text followed by the time and a fixed key
		// string; the JSON itself travels in the body as "data".
		params.addQueryStringParameter("flag", Utility.md5(new StringBuffer(jsonStr).append(time).append("YOUR_SIGN_KEY").toString()).toLowerCase());
		params.addBodyParameter("data", jsonStr);
		
		return params;
	}
	

	/**
	 * Fire-once overload. With no timer, a code "1" reply for a funnel name still clears its
	 * stored log, but there is nothing to cancel.
	 */
	private static void sendLog(Context context,final JSONObject json,final String sendUrl, final String name) {
		sendLog(context, json, sendUrl, name, null);
	}
	private static void sendLog(final Context context,final JSONObject json,final String sendUrl, final String name,final Timer timer){
		final RequestParams params = getEventRequestParams(json); 
		
		HttpUtils http = new HttpUtils();
		Log.i("ssjjSdkLog", "prams=" + params.toString());
		http.send(HttpRequest.HttpMethod.POST, sendUrl, params, new RequestCallBackLogin(){

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				super.onSuccess(responseInfo);
				log("log ok",responseInfo);
				Log.i("response", String.valueOf(responseInfo.result));
				// Only the six funnel events are stored, so only they inspect the reply. Code "1"
				// cancels the remaining timer runs and empties the stored document. Any other
				// code, or an unparsable reply, leaves both as they are, so any remaining run
				// resends.
				if (eq(name, NAME_OPEN_APP) || eq(name, NAME_OPEN_LOGIN) || eq(name, NAME_LOGIN_SUCCESS) ||
						eq(name, NAME_SELECT_SERVER) || eq(name, NAME_CREATE_ROLE) || eq(name, NAME_ROLE_LEVEL_CHANGE)) {
					try {
						if (responseInfo.result!=null && !"".equals(responseInfo.result)){
							JSONObject responseJson = new JSONObject(responseInfo.result);
							if (!responseJson.isNull("code")){
								String code = responseJson.getString("code");
								if ("1".equals(code)){
									if (timer!=null){
										timer.cancel();
									}
									clearEventLog(context, name);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				
				super.onFailure(error, msg);
				log("log fail",error,msg);
				Log.i("response", msg);
			}
			
			
		});
	}
	
	
	/**
	 * 拼出公共参数及当前角色信息
	 * 
	 * @param context
	 * @return
	 */
	private static JSONObject getCommonJson(Context context) {
		// eventTime uses epoch seconds, and every event starts with retry 0, which
		// modifyJsonWithRetry later raises.
		String time = String.valueOf((int) (System.currentTimeMillis() / 1000));
		AppInfo appInfo = AppInfo.getDefault(context);
		
		JSONObject json = new JSONObject();
		
		try {
			json.put("eventId", "0");
			json.put("ip", "0");
			json.put("did", appInfo.did);
			json.put("appVersion", appInfo.appVersion);
			json.put("sdkVersion", SsjjTwUnionLog.SDK_VERSION);
			json.put("platformId", appInfo.platformId);// 渠道号
			json.put("gameId", appInfo.clientId);
			json.put("os", "android");
			json.put("osVersion", appInfo.osVersion);
			json.put("device", appInfo.device);
			json.put("deviceType", "android");
			json.put("screen", appInfo.screenStr);
			json.put("mno", appInfo.mno);
			json.put("nm", appInfo.nm);
			json.put("retry", 0);
			json.put("areaId", "1");
			json.put("roleLevel", ServerLogManager.roleLevel);
			json.put("roleName", ServerLogManager.roleName);
			json.put("nickname", ServerLogManager.nickname);
			json.put("serverId", ServerLogManager.serverId);
			json.put("uid", ServerLogManager.uid);
			
			json.put("eventTime", time);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return json;
	}
	
	
	
	private static class LogTimerTask extends TimerTask{
		Context context;
		JSONObject sendJson;
		String sendUrl;
		String sendName;
		Timer timer = null;
		int reTry = 3;
		
		LogTimerTask(Context context,final JSONObject sendJson,final String sendUrl,final String sendName,final Timer timer) {
			this.context = context;
			this.sendJson = sendJson;
			this.sendUrl = sendUrl;
			this.sendName = sendName;
			this.timer = timer;
		}
		
		@Override
		public void run() {
			reTry -- ;
			
			JSONObject addRetryJson = modifyJsonWithRetry(sendJson,sendName);
			sendLog(context, addRetryJson, sendUrl, sendName , timer);
			
			// Each run counts down before sending and cancels the timer once the count reaches 0,
			// which gives at most three sends. Cancelling only stops further runs.
			if (reTry <= 0) {
				if (timer!=null) {
					timer.cancel();
				}
			}
			
		}
		
	}
	
	
	
	
	
	/**
	 * 
	 * 公共参数都放在 common 中 , 每次的事件数据(去掉 common 中已有的参数)追加到以 nodeId 为键的数组中
	 * 
	 * 本地存储的总格式是
	 * {"data":{"common":{...},"nodeId":[{data1},{data2},{data3}]}}
	 * 
	 * @param context
	 * @param sendJson
	 * @param nodeId
	 * @return
	 */
	public static JSONObject appendSaveLog(Context context, JSONObject sendJson , String nodeId){
		// Keys kept once in the shared common object instead of in each entry; only those present
		// in sendJson are copied.
		String[] commonString = { "client_secret", "client_id", "did", 	"device", "redirect_uri", "eventId",
									"os", "response_type", "osVersion", 
									"mac", "mno", "screen", 					
									"gameId", "areaId", "deviceType", "device_id" };
		JSONObject saveLogJson = null;
		JSONObject commonJsonObject = null;
		JSONObject dataJsonObject = null;
		JSONArray nodeJsonArray = null;

		try {
			String saveLog = readEventLog(context, nodeId);
			// An empty string, including the "" written by clearEventLog, starts a new document.
			if (saveLog==null || "".equals(saveLog)) {
				saveLogJson = new JSONObject();
			}else{
				try {
					saveLogJson = new JSONObject(saveLog);
				} catch (Exception e) {
					
					// Unparsable stored text is wiped so that later calls start fresh.
					ServerLogManager.clearEventLog(context, nodeId);
					
					e.printStackTrace();
				}
			}
			if (!saveLogJson.isNull("data")) {
				dataJsonObject =saveLogJson.getJSONObject("data");
			}
	        if (dataJsonObject == null) {
	        	dataJsonObject = new JSONObject();
	        }
	        if (!dataJsonObject.isNull("common")) {
	        	commonJsonObject = dataJsonObject.getJSONObject("common");
	        }
	        if (commonJsonObject == null) {
	        	commonJsonObject = new JSONObject();
	        }
	        if (!dataJsonObject.isNull(nodeId)) {
	        	nodeJsonArray = dataJsonObject.getJSONArray(nodeId);
	        }
	        if (nodeJsonArray == null) {
	        	nodeJsonArray = new JSONArray();
	        }
			
			// Example: a getCommonJson object has 22 keys. The 10 that match (eventId, did,
			// gameId, os, osVersion, device, deviceType, screen, mno, areaId) are copied into
			// common as strings, and the entry keeps the other 12, such as uid, retry and
			// eventTime.
			Iterator<String> keyIterator = sendJson.keys();
			while (keyIterator.hasNext()) {
				String key = keyIterator.next();
				String value = sendJson.getString(key);
				for (int i = 0; i < commonString.length; i++) {
					if (key.equals(commonString[i])) {
						commonJsonObject.put(key, value);
					}
				}
			}
			
			Iterator<String> distinctIterator = commonJsonObject.keys();
			while (distinctIterator.hasNext()) {
				String distinctKey = distinctIterator.next();
				
				// Removes every key now in common, including keys stored by earlier calls, so no
				// entry repeats a common value.
				sendJson.remove(distinctKey);
			}
			
			
			nodeJsonArray.put(sendJson);
			dataJsonObject.put(nodeId, nodeJsonArray);
			dataJsonObject.put("common", commonJsonObject);
			
			saveLogJson.put("data", dataJsonObject);
			
			return saveLogJson;
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return saveLogJson;
		
	}
	
	
//----------------------【存储区start】-----------------------------------------------------------------------
	/**
	 * 清除之前存储的统计json数据
	 * 
	 * @param context
	 * @param field
	 */
	private static void clearEventLog(Context context,String field) {
		SharedPreferences sp = context.getSharedPreferences(EVENT_LOG_FILE,
				Context.MODE_PRIVATE);
		// Writes "" rather than removing the key; readEventLog callers treat that as no stored
		// data.
		sp.edit().putString(EVENT_LOG_FIELD + "_" + field, "").commit();
	}
	

	/**
	 * 读取存储的统计json数据
	 * 
	 * @param context
	 * @return
	 */
	private static String readEventLog(Context context,String field) {
		SharedPreferences sp = context.getSharedPreferences(EVENT_LOG_FILE,
				Context.MODE_PRIVATE);
		// The key is logData_ plus the event name, for example logData_open_game, so each name
		// keeps its own document in statistics_log_base.
		String events = sp.getString(EVENT_LOG_FIELD + "_" + field, "");
		return events;
	}
	
	/**
	 * 保存统计json数据
	 * @param context
	 */
	private static void saveLog(Context context, JSONObject jsonObject,
			String field) {
		SharedPreferences sp = context.getSharedPreferences(EVENT_LOG_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		String log = jsonObject.toString();

		editor.putString(EVENT_LOG_FIELD + "_" + field, log);
		// commit() writes synchronously, so the document is stored before sendLog schedules the
		// first run.
		editor.commit();
	}

//-----------------------【存储区end】------------------------------------------------------------------------
	private static boolean eq(String str1, String str2) {
		// Ignores case. str1 is the receiver, so it must not be null.
		return str1.equalsIgnoreCase(str2);
	}

}
