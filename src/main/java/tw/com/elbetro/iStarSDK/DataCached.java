/*
 * Reports device, account, game and payment events to the platform and runs Google Play billing
 * through bp2. dataLoad fills a shared cache with device details. Each event method puts its own
 * arguments into the cache and calls post. post queues a signed form request on one background
 * thread and merges the reply's result keys back into the cache. Later requests and the static
 * fields such as USER_ID, GAME and PAY_SITE read from that cache, so dataLoad and getGameData must
 * run before events that need their keys. Replies that need a follow-up, such as starting a
 * purchase, run a Then on the main thread.
 */
package tw.com.elbetro.iStarSDK;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

/**
 * 平台資料: 每個事件把 Parameters 的請求陣列送到它的網址, 每個 key 由快取填入,
 * TIME 為現在, AUTHKEY 為請求的 MD5; 回傳的 key (Parameters 的 *Result 陣列) 存回快取。
 */
public class DataCached {
	static String PACKAGE_NAME = "";
	static String PACKAGE_GUID = "";
	static String GOOGLE_ADVERTISINGID = "";
	/**
	 * USER_ID is also refreshed after every reply, but only when the cache holds a USER_ID key;
	 * otherwise it keeps its value.
	 */
	static String USER_ID = "";
	static String USER_NAME = "";
	/**
	 * ORDERID4399 through PAY_SITE are recomputed from the cache after every reply and become
	 * empty when their key is absent.
	 */
	static String ORDERID4399 = "";
	static String CALLBACKINFO = "";
	static String GAME = "";
	static String PAY_SITE = "";
	/**
	 * Stays null until setBp2 first runs; the purchase and result methods use it from the main
	 * thread.
	 */
	static BillingProcessor bp2;

	/* AUTHKEY = MD5(請求中 AUTHKEY 以外各 key 的值依陣列順序相接 + AUTH_SALT), 重複的 key 只算一次 */
	private static final String AUTH_SALT = "iStarAuthSalt";
	private static final String TAG = "DataCached";
	/**
	 * Guarded by its own monitor, because caller threads write arguments into it while the sender
	 * thread reads values and stores replies.
	 */
	private static final Map<String, String> cache = new HashMap<String, String>();
	/* 依呼叫順序一個一個送出 */
	private static final ExecutorService sender = Executors.newSingleThreadExecutor();
	private static boolean payPage;
	/**
	 * bp2 is built on this Context. onBuyProductExtend casts it to Activity, so it must be an
	 * Activity when a purchase reply arrives.
	 */
	private static Context bpContext;
	/* onGameRoleLogin 登入的角色, onStart/onStop 的心跳用 */
	private static String[] role;

	static void dataLoad(Context context, boolean debug) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiInfo wifi = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		String androidId = orEmpty(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
		String imei = orEmpty(tm.getDeviceId());
		int ip = wifi == null ? 0 : wifi.getIpAddress();
		// IMEI is preferred as deviceid; when getDeviceId gives null or empty, ANDROID_ID is used
		// instead.
		DataStorage.deviceid = imei.equals("") ? androidId : imei;
		DataStorage.network = net == null ? "" : net.getTypeName();
		// getIpAddress packs the address with its first octet in the lowest byte, so 0x04030201
		// prints as 1.2.3.4. The 0xff masks undo sign extension from >>. Without Wi-Fi info the
		// result is 0.0.0.0.
		DataStorage.private_ip = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
		synchronized (cache) {
			cache.put("ISDEBUG", debug ? "1" : "0");
			cache.put("ANDROID_ID", androidId);
			cache.put("IMSI", orEmpty(tm.getSubscriberId()));
			cache.put(Parameters.IMEI, imei);
			cache.put(Parameters.MAC_ADDR, wifi == null ? "" : orEmpty(wifi.getMacAddress()));
			// Only the first Google account is sent; with none, the value is an empty string.
			cache.put(Parameters.GOOGLE_ACCOUNT, accounts.length > 0 ? accounts[0].name : "");
			cache.put(Parameters.BUILD_ID, orEmpty(Build.ID));
			cache.put(Parameters.DEVICE_ID, DataStorage.deviceid);
			cache.put(Parameters.DEVICE_TYPE, orEmpty(Build.MANUFACTURER));
			cache.put(Parameters.DEVICE_MODEL, orEmpty(Build.MODEL));
			cache.put(Parameters.BOARD, orEmpty(Build.BOARD));
			// Diagonal in inches from pixels over dpi on each axis. For example, 1080/400 = 2.7
			// and 1920/400 = 4.8 give a hypot of 5.507, stored as "5.5".
			cache.put(Parameters.SCREENSIZE, String.format("%.1f", Math.hypot(dm.widthPixels / dm.xdpi, dm.heightPixels / dm.ydpi)));
			cache.put(Parameters.DEVICE, orEmpty(Build.DEVICE));
			cache.put(Parameters.HARDWARE, orEmpty(Build.HARDWARE));
			cache.put(Parameters.BUILD_SERIAL, orEmpty(Build.SERIAL));
			cache.put(Parameters.DEVICE_VERSION, orEmpty(Build.VERSION.RELEASE));
			cache.put(Parameters.SDK_VERSION, "" + Build.VERSION.SDK_INT);
			cache.put(Parameters.INCREMENTAL, orEmpty(Build.VERSION.INCREMENTAL));
			cache.put(Parameters.NETWORK_TYPE, DataStorage.network);
		}
	}

	static void getGameData() {
		// The reply's getGameDataResult keys are cached before this Then runs, so
		// value(GOOGLE_KEY) inside setBp2 sees what the reply carried.
		post(Parameters.URLGameData, Parameters.getGameData, Parameters.getGameDataResult, new Then() {
			public void run(JSONObject reply) {
				// 有了 GOOGLE_KEY 就重建 bp2: PayPage 開著時給 PayPage, 否則給遊戲畫面
				if (payPage || StoreProcesser.context != null) {
					setBp2(payPage ? bpContext : StoreProcesser.context);
				}
			}
		});
	}

	static void onDeviceStart() {
		post(Parameters.URLspInsertDeviceStart, Parameters.spInsertDeviceStart, Parameters.spInsertDeviceStartResult, null);
	}

	static void onPlatformReg(String user) {
		// Set before posting because the request reads USER_NAME from this field through value()
		// later, on the sender thread.
		USER_NAME = user;
		post(Parameters.URLspInsertPlatformReg, Parameters.spInsertPlatformReg, Parameters.spInsertPlatformRegResult, null);
	}

	static void onPlatformLogin(String user) {
		USER_NAME = user;
		post(Parameters.URLspInsertPlatformLogin, Parameters.spInsertPlatformLogin, Parameters.spInsertPlatformLoginResult, null);
	}

	static void onGameSelectServer(String account) {
		post(Parameters.URLspInsertGameSelectServer, Parameters.spInsertGameSelectServer, Parameters.spInsertGameSelectServerResult, null,
				Parameters.GAME_ACCOUNT, account);
	}

	static void onGameLoginToServer(String account, String server) {
		post(Parameters.URLspInsertGameLoginToServer, Parameters.spInsertGameLoginToServer, Parameters.spInsertGameLoginToServerResult, null,
				Parameters.GAME_ACCOUNT, account, Parameters.GAME_SERVER, server);
	}

	static void onGameRole(String account, String server, String roleId, String roleName) {
		post(Parameters.URLspInsertGameRole, Parameters.spInsertGameRole, Parameters.spInsertGameRoleResult, null,
				Parameters.GAME_ACCOUNT, account, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId, Parameters.ROLE_NAME, roleName);
	}

	static void onGameRoleLogin(String account, String server, String roleId, String roleName) {
		// Stored in the order heartBeat takes its first four arguments: server, account, roleId,
		// roleName.
		role = new String[] {server, account, roleId, roleName};
		post(Parameters.URLspInsertGameRoleLogin, Parameters.spInsertGameRoleLogin, Parameters.spInsertGameRoleLoginResult, null,
				Parameters.GAME_ACCOUNT, account, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId, Parameters.ROLE_NAME, roleName);
	}

	static void onRoleLevelUp(String account, String server, String roleId, String roleName, String level) {
		post(Parameters.URLspInsertRoleLevelUp, Parameters.spInsertRoleLevelUp, Parameters.spInsertRoleLevelUpResult, null,
				Parameters.GAME_ACCOUNT, account, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId, Parameters.ROLE_NAME, roleName,
				Parameters.ROLE_LEVEL, level);
	}

	static void heartBeat(String server, String account, String roleId, String roleName, String isOnline) {
		post(Parameters.URLHeartBeat, Parameters.spHeartBeat, Parameters.spHeartBeatResult, null,
				Parameters.GAME_ACCOUNT, account, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId, Parameters.ROLE_NAME, roleName,
				"IS_ONLINE", isOnline);
	}

	static void onStart() {
		// Before any onGameRoleLogin, onStart and onStop send nothing.
		if (role != null) {
			heartBeat(role[0], role[1], role[2], role[3], "1");
		}
	}

	static void onStop() {
		if (role != null) {
			heartBeat(role[0], role[1], role[2], role[3], "0");
		}
	}

	static void onGetOrderId4399(String account, String server, String roleId) {
		post(Parameters.URLGetOrderId4399, Parameters.GetOrderId4399, Parameters.GetOrderId4399Result, null,
				Parameters.GAME_ACCOUNT, account, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId);
	}

	static void setPayPage(boolean open) {
		// Opening only sets the flag. Closing rebuilds bp2 on StoreProcesser.context when there is
		// one.
		payPage = open;
		if (!open && StoreProcesser.context != null) {
			setBp2(StoreProcesser.context);
		}
	}

	static void setBp2(Context context) {
		// The old processor is released before it is replaced. GOOGLE_KEY is read from the cache
		// at this moment, so a key cached later needs another call. The handlers below only log.
		if (bp2 != null) {
			bp2.release();
		}
		bpContext = context;
		bp2 = new BillingProcessor(context, value(Parameters.GOOGLE_KEY), new BillingProcessor.IBillingHandler() {
			public void onProductPurchased(String productId, TransactionDetails details) {
				Log.v(TAG, "purchased " + productId);
			}

			public void onPurchaseHistoryRestored() {
			}

			public void onBillingError(int errorCode, Throwable error) {
				Log.v(TAG, "billing error " + errorCode);
			}

			public void onBillingInitialized() {
			}
		});
	}

	/**
	 * productId is final so the Then can use it. The PRODUCT_ID argument also lands in the cache,
	 * where onSendResult later looks for the purchase. bp2 must be built before the reply arrives,
	 * and any RESULT_CODE other than 1 leaves the purchase unstarted.
	 */
	static void onBuyProductExtend(String account, final String productId, String server, String roleId, String roleName, String orderId4399, String callBackInfo) {
		post(Parameters.URLBuyProduct4399, Parameters.BuyProduct4399, Parameters.BuyProduct4399Result, new Then() {
			public void run(JSONObject reply) {
				// 平台開了訂單才向 Google 付款, 訂單號碼當 payload
				if (reply.optInt(Parameters.RESULT_CODE) == 1) {
					bp2.purchase((Activity) bpContext, productId, reply.optString(Parameters.ORDER_ID_870));
				}
			}
		}, Parameters.GAME_ACCOUNT, account, Parameters.PRODUCT_ID, productId, Parameters.GAME_SERVER, server, Parameters.ROLE_ID, roleId,
				Parameters.ROLE_NAME, roleName, "orderId4399", orderId4399, "callBackInfo", callBackInfo);
	}

	static void onConsumePurchase(String productId) {
		if (bp2 != null) {
			bp2.consumePurchase(productId);
		}
	}

	static boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false when bp2 does not exist yet, so the caller sees the result as not handled
		// by billing.
		return bp2 != null && bp2.handleActivityResult(requestCode, resultCode, data);
	}

	static void onSendResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null || bp2 == null) {
			return;
		}
		// 只送 bp2 驗過簽章的這筆付款
		TransactionDetails details = bp2.getPurchaseTransactionDetails(value(Parameters.PRODUCT_ID));
		// A cancelled result, an unknown product or data that differs from bp2's record sends
		// nothing.
		if (details == null || !details.purchaseInfo.responseData.equals(data.getStringExtra("INAPP_PURCHASE_DATA"))) {
			return;
		}
		post(Parameters.URLSendResult, Parameters.SendResult, Parameters.SendResultResult, null,
				Parameters.ORDER_ID_GOOGLE, details.orderId, Parameters.PRODUCT_ID, details.productId,
				Parameters.PURCHASE_TIME, "" + details.purchaseTime.getTime(), Parameters.PAYLOAD, details.purchaseInfo.purchaseData.developerPayload,
				Parameters.PURCHASE_TOKEN, details.purchaseToken, Parameters.PURCHASE_DATA, details.purchaseInfo.responseData,
				Parameters.SIGNATURE, details.purchaseInfo.signature);
	}

	static void release() {
		if (bp2 != null) {
			bp2.release();
		}
	}

	/* 收到回覆後在主執行緒執行 */
	private interface Then {
		void run(JSONObject reply);
	}

	/* 把 keyValues 存入快取後, 在背景送出 request 陣列, 回傳的 result 陣列存回快取, 之後在主執行緒跑 then */
	private static void post(final String url, final String[] request, final String[] result, final Then then, String... keyValues) {
		final Map<String, String> given = new HashMap<String, String>();
		// keyValues alternates key and value. An odd count throws ArrayIndexOutOfBoundsException
		// here, before anything is queued. Null values become empty strings.
		for (int i = 0; i < keyValues.length; i += 2) {
			given.put(keyValues[i], orEmpty(keyValues[i + 1]));
		}
		synchronized (cache) {
			// given is also kept, so this request sends its own arguments even if a later call
			// overwrites the same cache keys before the sender thread reaches it.
			cache.putAll(given);
		}
		sender.execute(new Runnable() {
			public void run() {
				List<NameValuePair> fields = new ArrayList<NameValuePair>();
				StringBuilder signed = new StringBuilder();
				// Seconds since the epoch. The same string goes into the TIME field and the
				// signature, so the two match.
				String time = "" + System.currentTimeMillis() / 1000;
				// LinkedHashSet drops repeated keys but keeps their first-seen order, which fixes
				// the signing order. AUTHKEY is skipped here and is always appended last, wherever
				// it sits in the request. For example, request {GAME_ACCOUNT, TIME, AUTHKEY,
				// GAME_ACCOUNT} with account "a1" signs "a1" + time + AUTH_SALT and sends
				// GAME_ACCOUNT, TIME, AUTHKEY.
				for (String key : new LinkedHashSet<String>(Arrays.asList(request))) {
					if (key.equals(Parameters.AUTHKEY)) {
						continue;
					}
					// TIME always takes this call's time. Other keys come from the call's own
					// arguments first, then from value(), which prefers the static fields over the
					// cache.
					String v = key.equals(Parameters.TIME) ? time : given.containsKey(key) ? given.get(key) : value(key);
					signed.append(v);
					fields.add(new BasicNameValuePair(key, v));
				}
				fields.add(new BasicNameValuePair(Parameters.AUTHKEY, new Method(null, null, null).getMD5(signed + AUTH_SALT)));
				try {
					// A failure, including a body that is not JSON, is logged by the catch below
					// and skips both the cache update and then.
					final JSONObject reply = new JSONObject(new Post_Parameters().post(url, fields));
					synchronized (cache) {
						// Only keys named in the result array and present in the reply are cached;
						// any other reply keys are ignored.
						for (String key : result) {
							if (reply.has(key)) {
								cache.put(key, reply.getString(key));
							}
						}
						USER_ID = cache.containsKey(Parameters.USER_ID) ? cache.get(Parameters.USER_ID) : USER_ID;
						GAME = orEmpty(cache.get(Parameters.GAME));
						PAY_SITE = orEmpty(cache.get(Parameters.PAY_SITE));
						ORDERID4399 = orEmpty(cache.get("orderId4399"));
						CALLBACKINFO = orEmpty(cache.get("callbackInfo"));
					}
					Log.v(TAG, url + " " + reply);
					// 連線失敗時 Post_Parameters 的回覆沒有 RESULT_CODE, 平台沒回答就不跑 then
					if (then != null && reply.has(Parameters.RESULT_CODE)) {
						// Posted to the main looper so Then bodies run on the main thread, where
						// bp2 is also used by onSendResult and handleActivityResult.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
								then.run(reply);
							}
						});
					}
				} catch (Exception e) {
					Log.e(TAG, url, e);
				}
			}
		});
	}

	/* 快取中的值; 由外部設定的欄位以欄位為準 */
	private static String value(String key) {
		if (key.equals(Parameters.PACKAGE_NAME)) return PACKAGE_NAME;
		if (key.equals(Parameters.PACKAGE_GUID)) return PACKAGE_GUID;
		if (key.equals(Parameters.GOOGLE_ADVERTISINGID)) return GOOGLE_ADVERTISINGID;
		if (key.equals(Parameters.USER_NAME)) return USER_NAME;
		if (key.equals(Parameters.USER_ID)) return USER_ID;
		synchronized (cache) {
			// A missing cache key gives an empty string, so no request field is null.
			return orEmpty(cache.get(key));
		}
	}

	private static String orEmpty(String value) {
		return value == null ? "" : value;
	}
}
