/*
 * Implements SsjjTwUnionAdapter for a channel whose login, purchase and lifecycle handling live in
 * StoreProcesser, and pairs each step with the matching SsjjTwUnionLog report. init connects
 * StoreProcesser and reads the channel id from manifest metadata. login stores the user listener;
 * the login dialog's callback then fills suid and username, which the later pay and role reports
 * send. pay fetches an order id before it starts the purchase, and sets isBilling so that the next
 * onActivityResult is forwarded to StoreProcesser.
 */
package com.lanvelor.tw.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.lanvelor.tw.listener.SsjjTwUnionGetOrderIdListener;
import com.lanvelor.tw.listener.SsjjTwUnionInitListener;
import com.lanvelor.tw.listener.SsjjTwUnionPayListener;
import com.lanvelor.tw.listener.SsjjTwUnionUserListener;
import com.lanvelor.tw.union.SsjjTwUnionAdapter;
import com.lanvelor.tw.union.SsjjTwUnionLog;
import com.lanvelor.tw.union.SsjjTwUnionProduct;
import com.lanvelor.tw.union.UserInfo;

import tw.com.elbetro.iStarSDK.StartGame;
import tw.com.elbetro.iStarSDK.StoreProcesser;

/**
 * The iStar channel (manifest extend_sdk_name = iStar): each call does through StoreProcesser and
 * SsjjTwUnionLog what GetAndroidInformationAcitity does for the same step.
 */
public class SsjjTwUnionAdapter_iStar extends SsjjTwUnionAdapter {
	private static String TAG = "iStar";

	private Activity mActivity;
	private SsjjTwUnionUserListener mUserListener;
	private String suid = "";
	private String username = "";
	// SsjjTwUnionSDK 不传角色 ID, 用活动页的默认角色 "1"
	private String roleId = "1";
	private String roleName = "";
	private boolean isShowMC = true;
	private boolean isBilling = false;

	/**
	 * Built once and reused by every switchUser, so each login result goes to whichever listener
	 * login stored last.
	 */
	private StartGame.DialogListener dialogListener = new StartGame.DialogListener() {
		@Override
		public void refreshActivity(Bundle value) {
			UserInfo userInfo = new UserInfo();
			userInfo.username = value.getString("user_name");
			String tempSuid = value.getString("game_account");
			// game_account is split on underscores and the second piece is kept: ab_12345 gives
			// 12345, ab_12_3 gives 12, and a value with no underscore is used whole.
			String[] suids = tempSuid.split("_");
			userInfo.suid = suids.length > 1 ? suids[1] : tempSuid;//去掉前缀
			userInfo.timestamp = value.getString("time");
			userInfo.signStr = value.getString("token");
			userInfo.targetServerId = value.getString("target_server");
			// Stored on the adapter so that pay and the role and server reports send this account.
			suid = userInfo.suid;
			username = userInfo.username;
			Log.i(TAG, "suid：" + suid);
			// login has to run before switchUser so that mUserListener is set by the time this
			// fires.
			mUserListener.onLoginSucceed(userInfo);
		}
	};

	@Override
	public void init(Activity context, SsjjTwUnionInitListener initListener) {
		mActivity = context;
		StoreProcesser.getInstance();
		StoreProcesser.startConnect(context, false);
		try {
			// GET_META_DATA is needed for ai.metaData to hold the manifest's meta-data; if the
			// lookup fails, isShowMC keeps its default of true.
			ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// 只有 channel_11 不显示储值页
			isShowMC = !"channel_11".equals(ai.metaData.getString("com.welvaren.channelId"));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The open and before-login reports are sent on every init, before success is reported.
		SsjjTwUnionLog.getInstance().activityOpenLog(context);
		SsjjTwUnionLog.getInstance().activityBeforeLoginLog(context);
		// Success is reported even when the metadata lookup failed.
		initListener.onSucceed();
	}

	@Override
	public void login(final Activity context, final SsjjTwUnionUserListener userListener) {
		mUserListener = userListener;
		// Once the listener is stored, login works the same as switchUser.
		switchUser(context);
	}

	/** Opens iStar's login again; the account goes to the listener given to login. */
	@Override
	public void switchUser(final Activity context) {
		// The dialog is started on the UI thread, so switchUser can be called from any thread.
		context.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StoreProcesser.getInstance().startLogin(dialogListener);
			}
		});
	}

	/**
	 * Asks SSJJ for an order id first; the iStar purchase starts once it comes.
	 */
	@Override
	public void pay(final Activity context, final SsjjTwUnionProduct product, SsjjTwUnionPayListener payListener) {
		// The product's level, price, id, count and server id are sent together with the stored
		// username and suid.
		SsjjTwUnionLog.getInstance().getOrderId(context, String.valueOf(product.roleLevel), username, product.money,
				product.productId, product.productNum, "0", suid, "", "0", product.serverId,
				new SsjjTwUnionGetOrderIdListener() {
					@Override
					public void onSuccess(final String orderId) {
						// The order id is written back onto the caller's product object.
						product.orderId = orderId;
						// For order 88, server 3, suid 12345 and CallbackMessage x, extraInfo is
						// 88_3_12345SSJJx; no separator goes between the suid and SSJJ.
						final String extraInfo = orderId + "_" + product.serverId + "_" + suid + "SSJJ" + product.CallbackMessage;
						// The order-id listener runs on the request's own thread, so the purchase
						// call is moved to the UI thread.
						context.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								StoreProcesser.getInstance().onBuyProductExtend(isShowMC, suid, product.productId, product.serverId,
										product.roleId, product.roleName, orderId, extraInfo);
								// Set inside the same UI-thread task right after the purchase
								// starts, so only results that arrive after it are forwarded.
								isBilling = true;
							}
						});
					}
				});
	}

	/** SsjjTwUnionSDK passes the serverId as the second argument. */
	@Override
	public void roleLevelLog(String roleLevel, String serverId) {
		// Integer.parseInt throws NumberFormatException for a non-numeric level before either
		// report is sent.
		StoreProcesser.getInstance().onRoleLevelUp(suid, serverId, roleId, roleName, Integer.parseInt(roleLevel));
		SsjjTwUnionLog.getInstance().rolelevelLog(mActivity, roleLevel, suid, serverId);
	}

	@Override
	public void loginServerLog(String roleLevel, String roleName, String serverId) {
		// Kept so that later roleLevelLog calls send this role name.
		this.roleName = roleName;
		SsjjTwUnionLog.getInstance().loginServerLog(mActivity, roleLevel, suid, roleName, serverId);
		// The server login is reported before the role login.
		StoreProcesser.getInstance().onGameLoginToServer(suid, serverId);
		StoreProcesser.getInstance().onGameRoleLogin(suid, serverId, roleId, roleName);
	}

	@Override
	public void loginGameLog(String uid) {
		// uid is passed on as given, not replaced by the stored suid.
		StoreProcesser.getInstance().onGameSelectServer(uid);
		SsjjTwUnionLog.getInstance().loginGameLog(mActivity, uid);
	}

	/** SsjjTwUnionSDK passes the serverId as the second argument; a new role is at level 1. */
	@Override
	public void createRoleLog(String roleName, String serverId) {
		// The new role is reported, then reported as reaching level 1; both calls use the roleName
		// parameter, not the stored one.
		StoreProcesser.getInstance().onGameRole(suid, serverId, roleId, roleName);
		StoreProcesser.getInstance().onRoleLevelUp(suid, serverId, roleId, roleName, 1);
		SsjjTwUnionLog.getInstance().createRoleLog(mActivity, roleName, suid, serverId);
	}

	@Override
	public void onStart() {
		StoreProcesser.getInstance().onStart();
	}

	@Override
	public void onResume() {
		StoreProcesser.getInstance().onResume();
	}

	@Override
	public void onStop() {
		StoreProcesser.getInstance().onStop();
	}

	@Override
	public void onDestroy() {
		StoreProcesser.getInstance().onDestroy();
	}

	/** After a purchase the next result goes to iStar, once. */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (isBilling) {
			// The same result goes first to onActivityResult and then to onSendResult.
			StoreProcesser.getInstance().onActivityResult(requestCode, resultCode, data);
			StoreProcesser.getInstance().onSendResult(requestCode, resultCode, data);
			isBilling = false;
		}
	}
}
