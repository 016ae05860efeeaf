/*
 * Entry point for statistics and order calls. init stores the client and platform ids, and
 * getInstance returns a shared instance only after a client id is set. Each event method writes
 * the role fields it receives into ServerLogManager's static fields and then starts that event's
 * timed send, so those values carry into later events. getOrderId and funfunGPCheckOrder send
 * their requests on new threads, and only the order request reports back, through its listener.
 */
package com.lanvelor.tw.union;

import android.content.Context;
import android.util.Log;

import com.lanvelor.tw.listener.SsjjTwUnionGetOrderIdListener;

import org.json.JSONObject;

/**
 * 统计类
 */

public class SsjjTwUnionLog {
	private static String TAG = "ssjjSdkLog";
	public static String SDK_VERSION = "1.0.0.0";
	public static String TAG_LOGIN = "baselog";
	
	//游戏id和渠道id
	protected static String mClientId = "";
	protected static String mPlatformId = "0";
	

	/** 唯一实例对象 **/
	private static SsjjTwUnionLog mSsjjTwUnionLog = null;

	
	/**
	 * Constructing an instance directly also replaces the shared instance that getInstance
	 * returns.
	 */
	public SsjjTwUnionLog() {
		mSsjjTwUnionLog = this;
	}

	/** 外部获取内部唯一实例对象 **/
	public synchronized static SsjjTwUnionLog getInstance() {
		// Returns null, with a log hint, while TextUtil reports mClientId as empty, which holds
		// until init supplies a client id.
		if( TextUtil.isEmpty(mClientId)){
			Log.i("WelvarenSDK", "获取实例前请先初始化 clientId，调用的方法：WelvarenSDK.init(CLIENT_ID, CLIENT_KEY);");
			return null;
		}
		if (mSsjjTwUnionLog == null)
			mSsjjTwUnionLog = new SsjjTwUnionLog();
		return mSsjjTwUnionLog;
	}
	/** 外部调用SDK初始化方法 **/
	public static void init(String clientId, String platformId){
		Log.i(TAG, "init");
		mClientId = clientId;
		mPlatformId = platformId;
	}
	
	/** 打开activity上传数据 **/
	public void activityOpenLog(final Context context){
		ServerLogManager.sendLog(context, ServerLogManager.NAME_OPEN_APP);
	}
	
	/** 打开登录前上传数据 **/
	public void activityBeforeLoginLog(final Context context){
		ServerLogManager.sendLog(context, ServerLogManager.NAME_OPEN_LOGIN);
	}
	
	/** 进入游戏 **/
	public void loginGameLog(final Context context,String uid){
		// Sets only uid; the role level, name, nickname and server id keep whatever earlier calls
		// set.
		ServerLogManager.uid = uid;
		ServerLogManager.sendLog(context, ServerLogManager.NAME_LOGIN_SUCCESS);
	}
	
	/** 选择服务器 **/
	public void loginServerLog(final Context context,String roleLevel,String uid,String nickname,String serverId){
		ServerLogManager.roleLevel = roleLevel;
		ServerLogManager.uid = uid;
		ServerLogManager.nickname = nickname;
		ServerLogManager.serverId = serverId;
		ServerLogManager.sendLog(context, ServerLogManager.NAME_SELECT_SERVER);
	}
	
	/** 创建角色 **/
	public void createRoleLog(final Context context,String roleName,String uid,String serverId){
		ServerLogManager.roleName = roleName;
		ServerLogManager.uid = uid;
		ServerLogManager.serverId = serverId;
		ServerLogManager.sendLog(context, ServerLogManager.NAME_CREATE_ROLE);
	}
	
	/** 角色等级变化 **/
	public void rolelevelLog(final Context context,String roleLevel,String uid,String serverId){
		ServerLogManager.roleLevel = roleLevel;
		ServerLogManager.uid = uid;
		ServerLogManager.serverId = serverId;
		ServerLogManager.sendLog(context, ServerLogManager.NAME_ROLE_LEVEL_CHANGE);
	}
	
	/** 获取订单号 **/
	public String getOrderId(final Context context,String roleLevel, String before, 
			String rmbCount, String goodsId, String goodsCount,String payType, String uid,String nickname,String areaId,String serverId,final SsjjTwUnionGetOrderIdListener listener){
		final String TWUNION_ORDERID_URL = "https://api.example/order/index.php";
		
		final WelvarenParameters postParams = new WelvarenParameters();
		try {
			final AppInfo appInfo = AppInfo.getDefault(context);
			appInfo.fillCommon(postParams);
			postParams.add("serverId", serverId);
			postParams.add("uid", uid);
			postParams.add("roleLevel", roleLevel);
			postParams.add("before",before);
			postParams.add("rmbCount", rmbCount);
			postParams.add("goodsId", goodsId);
			postParams.add("goodsCount", goodsCount);
			postParams.add("payType", payType);
			postParams.add("gameId", mClientId);
			
			
			DebugUtil.debug(TAG, "postParams: "+Utility.encodeUrl(postParams));
		} catch (Exception e) {
		}
		//联网获取订单号，在子线程中执行
		new Thread(){
			public void run(){
				//获取订单
				String result;
				JSONObject json;
				try {
					// Runs on the new thread. A network or parse failure returns without calling
					// the listener, and so does a reply without orderId, so the listener may never
					// be called.
					result = Utility.openUrl(context, TWUNION_ORDERID_URL, "GET", postParams, null);
					DebugUtil.debug(TAG, "result: "+result);
					json = new JSONObject(result);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				try {
					if (json.has("orderId")){
						String orderId = json.getString("orderId");
						//回调返回订单号
						listener.onSuccess(orderId);
					}
				} catch (Exception e) {
				}
			}
		}.start();
		
		// Returns "" at once; the real id arrives only through listener.onSuccess on the
		// background thread.
		return "";
	}
	
	
	
	/** 谷歌支付服务器回调
	 * 
	 */
	public void funfunGPCheckOrder(final Context context,GooglePurchase purchase, final String callbackMessage){
		
		final String TWUNION_FUNFUN_CHECK_URL = "https://api.example/partner/pay.php";
		
		final WelvarenParameters postParams = new WelvarenParameters();
		
		try {
			postParams.add("originalJson", purchase.originalJson);
			postParams.add("purchaseState", purchase.purchaseState);
			postParams.add("purchaseTime", purchase.purchaseTime);
			postParams.add("orderId", purchase.orderId);
			postParams.add("packageName", purchase.packageName);
			postParams.add("signature", purchase.signature);
			postParams.add("sku", purchase.sku);
			postParams.add("token", purchase.token);
			postParams.add("CallbackMessage", callbackMessage);
			
			DebugUtil.debug(TAG, "postParams: "+Utility.encodeUrl(postParams));
		} catch (Exception e) {
		}
		new Thread(){
			public void run(){
				//提交订单校验
				String result;
				// The check result only goes to the debug log; nothing is reported back to the
				// caller.
				try {
					result = Utility.openUrl(context, TWUNION_FUNFUN_CHECK_URL, "POST", postParams, null);
					DebugUtil.debug(TAG, "result: "+result);
				}  catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
	/**
	 * Every field defaults to "", so a field left unset is still added to the check request as an
	 * empty string.
	 */
	public static class GooglePurchase{
		public String originalJson = "";	
		public String purchaseState = "";	
		public String purchaseTime = "";
		public String orderId = "";
		public String packageName = "";
		public String signature = "";
		public String sku = "";
		public String token = "";
	}
}
