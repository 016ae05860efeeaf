/*
 * Keeps one shared instance that picks a platform adapter at runtime from the app's manifest
 * meta-data and forwards login, payment, user-center, logging and Activity lifecycle calls to it.
 * init must run first: it reads "extend_sdk_name", loads the matching adapter class by reflection
 * and calls that adapter's init. The adapter field is the only state the methods share. Until init
 * has assigned it, the guarded methods do nothing, while the four log methods have no null check
 * and so need init to have succeeded.
 */
package com.lanvelor.tw.union;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lanvelor.tw.listener.SsjjTwUnionInitListener;
import com.lanvelor.tw.listener.SsjjTwUnionPayListener;
import com.lanvelor.tw.listener.SsjjTwUnionUserListener;

import java.lang.reflect.Constructor;

/**
 * SDK接口控制类
 */
public class SsjjTwUnionSDK{
	public final static String VERSION = "1.0.1";

	/**
	 * Created on the first getInstance call and returned by every later one.
	 */
	private static SsjjTwUnionSDK mSsjjTwUnionSDK = null;
	/**
	 * Set only inside init. While it is null, every method that checks it returns without doing
	 * anything.
	 */
	private SsjjTwUnionAdapter mSsjjTwAdapter = null;
	
	/**
	 * Private, so the instance can only come from getInstance.
	 */
	private SsjjTwUnionSDK(){
	}
	
	public static SsjjTwUnionSDK getInstance(){
		if(mSsjjTwUnionSDK == null){
			mSsjjTwUnionSDK = new SsjjTwUnionSDK();
		}
		return mSsjjTwUnionSDK;
	}
	
	/**
	 * 初始化接口<p>
	 * 初始化SDK信息，利用适配器模式，根据实际业务需求，制定接入的SDK，读取相应的<br>
	 * SDK类进行初始化，在不同的版本中只需要通过制定的SDK名称来进行区分即可。<br>
	 * 在manifest。xml中添加<br>
	 * 	<meta-data 
	 * 		android:name="extend_sdk_name" 
	 * 		android:value="" /><p>
	 * 该名称必须与com.ssjj.tw.adapter包中的类名字段后缀相同
	 * @param activity 上下文对象
	 * @param listener 初始化监听
	 */
	public void init(Activity activity, final SsjjTwUnionInitListener listener){
		String sdkName = null;
		ApplicationInfo info = null;
		try {
			info = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			System.out.println("获取meta_data异常：" + e.getMessage());
			// The process ends if the app's own package cannot be looked up, so info is never null
			// on the next line.
			System.exit(1);
		}
		// A missing meta-data bundle and a missing key both give null, which the check below
		// rejects.
		sdkName = info.metaData == null ? null : info.metaData.getString("extend_sdk_name");
		
		// 验证 接入SDK名
		if("".equals(sdkName) || sdkName==null){
			// Thrown before any class is loaded, so the adapter field keeps whatever value it had.
			throw new  IllegalArgumentException("必须制定接入的SDK的名称 ,需要在manifest。xml中添加 " +
					" <meta-data android:name="+"extend_sdk_name"+" android:value='' />");
		}
		// 读取指定SDK的适配器类
		String className = "com.lanvelor.tw.adapter.SsjjTwUnionAdapter_"  + sdkName;
		try {
			// The meta-data value is used as a class suffix: value X loads
			// com.lanvelor.tw.adapter.SsjjTwUnionAdapter_X. That class needs a public no-argument
			// constructor.
			Class<?> cl = Class.forName(className);
			Constructor<?> cons = cl.getConstructor();
			mSsjjTwAdapter = (SsjjTwUnionAdapter) cons.newInstance();
			// Any failure in lookup, construction, cast or the adapter's own init is caught below,
			// printed and thrown to the caller. If init throws, the adapter is already assigned.
			mSsjjTwAdapter.init(activity, listener);
		} catch (Exception e) {
			e.printStackTrace();
			// The message names the class even when the failure came from construction or from the
			// adapter's init.
			throw new IllegalArgumentException("not found " + className);
		}
	}

	
	/**
	 * 调用登录接口
	 * @param activity
	 * @param listener
	 */
	public void login(Activity activity,
			final SsjjTwUnionUserListener listener) {
		SsjjTwUnionLogcatUtil.i("login");
		// Calling login before init has produced an adapter is silently ignored; the listener is
		// never called.
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.login(activity, listener);
		}
	}
	
	/**
	 * 调用支付接口
	 * @param activity
	 * @param productInfo
	 * @param listener
	 */
	public void pay(Activity activity, SsjjTwUnionProduct productInfo,
			final SsjjTwUnionPayListener listener) {
		SsjjTwUnionLogcatUtil.i("pay");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.pay(activity, productInfo, listener);
		}
	}

	/**
	 * 注销账号
	 * @param activity
	 */
	public void switchUser(Activity activity) {
		SsjjTwUnionLogcatUtil.i("switchUser");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.switchUser(activity);
		}
	}

	/**
	 * 显示SDK用户中心
	 * @param activity
	 * @param data
	 */
	public void showUserCenter(Activity activity, SsjjTwUnionProduct data) {
		SsjjTwUnionLogcatUtil.i("showUserCenter");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.showUserCenter(activity, data);
		}
	}	
	
	public void loginServerLog(String serverId) {
		
		// Only serverId comes from the caller; the first two arguments are always "0".
		mSsjjTwAdapter.loginServerLog("0","0",serverId);
	}
	public void roleLevelLog(String roleLevel,String serverId) {
		
		// This method and the two below also forward straight to the adapter and need init first.
		mSsjjTwAdapter.roleLevelLog(roleLevel,serverId);
	}
	public void loginGameLog(String uid) {
		
		mSsjjTwAdapter.loginGameLog(uid);
	}
	public void createRoleLog(String roleName,String serverId) {
		
		mSsjjTwAdapter.createRoleLog(roleName,serverId);
	}

	/**
	 * 下面的接口对应Activity的生命周期方法<br>
	 * 为保证所有的适配器均能正常的调用相应的方法获取数据，请在你的Activty中调用<br>
	 * 到此类对应的接口
	 * @see Activity#onStart()
	 */
	public void onStart() {
		// These forwards only take effect if the host Activity calls them from its own lifecycle
		// methods.
		SsjjTwUnionLogcatUtil.i("onStart");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.onStart();
		}
	}

	public void onResume() {
		SsjjTwUnionLogcatUtil.i("onResume");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.onResume();
		}
	}

	public void onPause() {
		SsjjTwUnionLogcatUtil.i("onPause");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.onPause();
		}
	}

	public void onStop() {
		SsjjTwUnionLogcatUtil.i("onStop");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.onStop();
		}
	}

	public void onDestroy() {
		SsjjTwUnionLogcatUtil.i("onDestroy");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.onDestroy();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SsjjTwUnionLogcatUtil.i("onActivityResult");
		if (mSsjjTwAdapter != null){
			mSsjjTwAdapter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
