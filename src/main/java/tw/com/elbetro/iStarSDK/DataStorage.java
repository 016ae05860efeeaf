/*
 * Static state shared by the login dialogs: the context and listener, device data that
 * DataCached.dataLoad fills, the token that DeviceStart fetches, and account strings. The setters
 * only assign.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;

/**
 * @Description: 登入相關 dialog 共用的狀態
 */
public class DataStorage {
	public static Context Init_context;
	public static StartGame.DialogListener Listener;
	
	/* 裝置資訊 */
	public static String deviceid = "";
	/**
	 * Volatile because DeviceStart writes it from its own thread while UI code such as DirectPlay
	 * reads it.
	 */
	public static volatile String deviceToken = "";
	public static String network = "";
	public static String private_ip = "";
	
	/* 密碼 MD5 的前綴 */
	public static String PLATFORM_KEY = "iStarPlatformKey";
	
	/* 登入後的帳號與憑證 */
	public static String auToken = "";
	public static String userName = "";
	
	/* 手機上保存的帳號 */
	public static String save_user = "";
	public static String save_user_authToken = "";
	
	/* 進入遊戲時送出的帳號與憑證 */
	public static String Common_parameters = "";
	public static String Common_parameters2 = "";
	
	public static String reg_status = "";
	
	public static void setcontext(Context context) {
		Init_context = context;
	}
	
	public static void setListener(StartGame.DialogListener listener) {
		Listener = listener;
	}
	
	/* 依名稱取得資源 id */
	public static int getResourceId(String type, String name) {
		// Init_context must be set through setcontext first. getIdentifier returns 0 when no
		// resource has that name and type.
		return Init_context.getResources().getIdentifier(name, type, Init_context.getPackageName());
	}
	
	public static void setAuToken(String token) {
		auToken = token;
	}
	
	public static void setUserName(String name) {
		userName = name;
	}
	
	public static void setSaveUser(String user) {
		save_user = user;
	}
	
	public static void setSaveUserAuthToken(String token) {
		save_user_authToken = token;
	}
	
	public static void setCommonparameters(String value) {
		Common_parameters = value;
	}
	
	public static void setCommonparameters2(String value) {
		Common_parameters2 = value;
	}
	
	public static void setRegstatus(String status) {
		reg_status = status;
	}
}
