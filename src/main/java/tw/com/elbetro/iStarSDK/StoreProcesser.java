/*
 * Public entry point the game calls into. startConnect records the context and package data and
 * loads SDK data on a worker thread, and startLogin opens the login dialog. The remaining methods
 * forward game events, purchases, activity results and lifecycle calls to DataCached, several of
 * them lowercasing account and server names first. The static context set by startConnect is used
 * by startLogin, onBuyProductExtend, onResume and facebookshare, so startConnect must run before
 * them. Instances come from getInstance and hold no state of their own.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class StoreProcesser {
	/**
	 * Time in milliseconds of the last purchase call let through by isFastDoubleClick; it is zero
	 * until the first one.
	 */
	private static long lastClickTime; // 防止連續點兩下
	private static StoreProcesser storeProcesser = null;
	protected static Context context;

	/***
	 * DataCached.GOOGLE_ADVERTISINGID
	 * 記錄手機內的GOOGLE_ADVERTISINGID 
	 */
	protected static String GOOGLE_ADVERTISINGID = "";	
	
	/***
	 * DataCached.PACKAGE_NAME
	 * 記錄此APP的包名  ex.com.xxx.xxx
	 */
	protected static String PACKAGE_NAME = "";
	private StoreProcesser() {
	}

	/**
	 * The single instance is created on the first call, while ResultLogFinder.setLog runs on every
	 * call.
	 */
	public static StoreProcesser getInstance() {
		if (storeProcesser == null) {
			storeProcesser = new StoreProcesser();
		}
		ResultLogFinder.setLog();
		return storeProcesser;
	}
	/***
	 * startConnect 初始化
	 * 
	 * @param debug 是否使用 Debug 伺服器
	 * 
	 * */
	public static void startConnect(Context context, boolean debug) {	
		StoreProcesser.context = context;
		
		PACKAGE_NAME = context.getApplicationContext().getPackageName();
		DataCached.PACKAGE_NAME = PACKAGE_NAME;
		
		try{
            // A missing iStar_channel key yields 0 from getInt, and absent metadata throws into
            // the catch, so both cases leave PACKAGE_GUID as "0".
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(StoreProcesser.PACKAGE_NAME, PackageManager.GET_META_DATA);
            DataCached.PACKAGE_GUID = ""+ai.metaData.getInt("iStar_channel");
            
        } catch (Exception e) {
        	DataCached.PACKAGE_GUID = "0";
            e.printStackTrace();
        }
		
		// The advertising id lookup blocks and must not run on the main thread, so the lookup and
		// the data loading run here, and startConnect returns before either finishes.
		new Thread(new Runnable() {
			public void run() {
				try {
					// The id is fetched only while none is stored; later calls reuse the stored
					// value.
					if(GOOGLE_ADVERTISINGID.equals("")){
						AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
						String gaid = adInfo.getId();
						if(gaid != null)
						{
							GOOGLE_ADVERTISINGID = gaid;
							Log.d("DEBUG","gaid: "+gaid);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				finally{
					// dataLoad, getGameData and onDeviceStart run in this order even when the id
					// lookup fails, in which case the id stays as it was, empty after a first
					// failure.
					DataCached.GOOGLE_ADVERTISINGID = GOOGLE_ADVERTISINGID;
					DataCached.dataLoad(context, debug);
					DataCached.getGameData();
					DataCached.onDeviceStart();
				}
			}
		}).start();
	}
	
	/***
	 *  startLogin 用戶註冊或登入
	 * 
	 * @param myListener 當用戶完成註冊或登入，回傳資料
	 * 
	 * */
	public void startLogin(StartGame.DialogListener myListener) {
		StartGame.main(context, myListener);
	}
	
	/***
	 * onPlatformReg 用戶註冊時回傳
	 * 
	 * @param user_id  用戶id
	 * 
	 * */
	static void onPlatformReg(String user_id) {		
		DataCached.onPlatformReg(user_id.toLowerCase());
		Mediachannel.channel_regist();
	}
	
	/***
	 * onPlatformLogin 用戶登入時回傳
	 * 
	 * @param user_id 用戶id
	 * 
	 * */
	static void onPlatformLogin(String user_id) {
		DataCached.onPlatformLogin(user_id.toLowerCase());
	}

	
	/***
	 * onGameSelectServer 用戶點選伺服器時回傳
	 * 
	 * @param game_account 遊戲帳號
	 * 
	 * */
	public void onGameSelectServer(String game_account) {		
		DataCached.onGameSelectServer(game_account.toLowerCase());
	}
	
	/***
	 * onGameLoginToServer 用戶登入伺服器後回傳
	 * 
	 * @param game_account 　遊戲帳號
	 * @param server　　　　  伺服器名
	 * 
	 * */
	public void onGameLoginToServer(String game_account, String server) {	
		DataCached.onGameLoginToServer(game_account.toLowerCase(), server.toLowerCase());
	}
	
	/***
	 * onGameRole 用戶創角時回傳
	 * 
	 * @param game_account 　遊戲帳號
	 * @param server　　　　   伺服器名
	 * @param role_id　　　　  角色id
	 * @param role_name     角色名
	 * 
	 * */
	public void onGameRole(String game_account, String server, String role_id, String role_name) {
		// ""+role_id turns a null id into the text null instead of throwing; role names are passed
		// without lowercasing.
		DataCached.onGameRole(game_account.toLowerCase(), server.toLowerCase(), ""+role_id, role_name);
	}
	
	/***
	 * onGameRoleLogin 用戶登入角色時回傳
	 * 
	 * @param game_account 　遊戲帳號
	 * @param server　　　　   伺服器名
	 * @param role_id　　　　  角色id
	 * @param role_name     角色名
	 * 
	 * */
	public void onGameRoleLogin(String game_account, String server, String role_id, String role_name) {
		// heartBeat receives the values unchanged, in the order server, account, id and name,
		// followed by the flag 1, before the lowercased login event is sent.
		DataCached.heartBeat(server, game_account,role_id,role_name,"1");
		DataCached.onGameRoleLogin(game_account.toLowerCase(), server.toLowerCase(), ""+role_id, role_name);
	}
	
	/***
	 * onRoleLevelUp 用戶升級時回傳
	 * 
	 * @param game_account 　遊戲帳號
	 * @param server　　　　   伺服器名
	 * @param role_id　　　　  角色id
	 * @param role_name     角色名
	 * @param role_level    角色等級
	 * 
	 * */
	public void onRoleLevelUp(String game_account, String server, String role_id, String role_name, Integer role_level) {
		DataCached.onRoleLevelUp(game_account.toLowerCase(), server.toLowerCase(), ""+role_id, role_name, ""+role_level);
	}
	
	/***
	 * onStart 當遊戲進入前景呼叫
	 * 
	 * */
	public void onStart() {
		DataCached.onStart();
	}
	
	/***
	 * onStop 當遊戲進入背景呼叫
	 * 
	 * */
	public void onStop() {
		DataCached.onStop();
	}
	
	/***
	 * onGetOrderIdExtend 儲值時呼叫，並且取得 orderID 	
	 * 
	 * @param game_account 　遊戲帳號
	 * @param server　　　　   伺服器名
	 * @param role_id　　     角色id
	 * 
	 * */
	public void onGetOrderIdExtend(String game_account, String server, String role_id) {		
		DataCached.onGetOrderId4399(game_account.toLowerCase(), server.toLowerCase(), role_id);
	}
	
	/***
	 * onBuyProductExtend 其他渠道儲值時呼叫
	 * 
	 * @param payFlag 　是否為直接購買
	 * @param gameAccount 　遊戲帳號
	 * @param productId     物品ID
	 * @param server　　　　   伺服器名
	 * @param roleId　　     角色id
	 * @param roleName     角色名
	 * @param orderId4399     orderId4399
	 * @param callBackInfo     callBackInfo
	 * 
	 * */
	public void onBuyProductExtend (Boolean payFlag, String gameAccount, String productId, String server, String roleId, String roleName,String orderId4399,String callBackInfo){
		// A call within 4 seconds of the last accepted one is dropped without any callback.
		if(!isFastDoubleClick()){
			if(payFlag){					
				Log.v("StartMCPage", "OK");
				// The purchase is consumed before PayPage opens. PayPage gets the user id and name
				// from DataCached plus every argument except payFlag.
				DataCached.onConsumePurchase(productId);
				Intent intent = new Intent();
				intent.setClass(context, PayPage.class);
				intent.putExtra("user_id", DataCached.USER_ID);
				intent.putExtra("user_name", DataCached.USER_NAME);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("server", server);
				intent.putExtra("productId", productId);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);		 		
				context.startActivity(intent);
				
				Log.v("StartMCPage", "startActivityFinished");
				Log.v("StartMCPage", DataCached.USER_ID+DataCached.USER_NAME+gameAccount+server+productId+roleId+ roleName+orderId4399+ callBackInfo);
			}else{
			DataCached.onConsumePurchase(productId);
			DataCached.onBuyProductExtend (gameAccount, productId, server, roleId, roleName,orderId4399,callBackInfo);
			}
		}
	}
	
	/***
	 * getOrderIdExtend  取得 orderID4399
	 * 
	 * */
	public static String getOrderIdExtend() {		
		return DataCached.ORDERID4399;
	}
	
	/***
	 * getCallBackInfo  取得 callBackInfo
	 * 
	 * */
	public static String getCallBackInfo() {		
		return DataCached.CALLBACKINFO;
	}
		
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return DataCached.handleActivityResult(requestCode, resultCode, data);
	}
	
	public void onSendResult(int requestCode, int resultCode, Intent data){
		DataCached.onSendResult(requestCode, resultCode, data);
	}
	
	/***
	 * onDestroy 當iStarSDK Destroy 時，手動呼叫
	 * 
	 * */
	public void onDestroy(){
		DataCached.release();
	}	
	
	/***
	 * isFastDoubleClick 判斷儲值按鈕是否連續點兩下
	 * 
	 * */
	public static boolean isFastDoubleClick() {
	    // Example: with lastClickTime 10000, a call at 12500 gives timeD 2500 and is rejected
	    // without updating lastClickTime, so the window counts from the last accepted call. A call
	    // at 14000 gives 4000, is accepted and becomes the new reference. A difference of zero or
	    // below, as after a clock is set back, is also accepted.
	    long time = System.currentTimeMillis();
	    long timeD = time - lastClickTime;
	    if ( 0< timeD && timeD < 4000) {   
	        return true;   
	    }   
	    lastClickTime = time;   
	    return false;   
	}
	 /***
	 * onResume 回到前景時呼叫
	 * 
	 * */
	public void onResume(){
		Mediachannel.channel_install(context);
	}
	
	
	/***
	 * facebookshare  facebook
	 * 
	 * */
	  public void facebookshare(String uid,String serverid,String appId,String caption,String name,String description,String picture,String link,String game){
	        // All nine arguments are forwarded as string extras under their own names to
	        // InvitePage, which is started from the stored context.
	        Intent intent = new Intent();
	        intent.setClass(context, InvitePage.class);
	        intent.putExtra("uid", uid);
	        intent.putExtra("serverid", serverid);
	        intent.putExtra("appId", appId);
	        intent.putExtra("caption", caption);
	        intent.putExtra("name", name);
	        intent.putExtra("description", description);
	        intent.putExtra("picture", picture);
	        intent.putExtra("link", link);
	        intent.putExtra("game", game);
	        context.startActivity(intent);
	  }
	

	
}
