/*
 * Fans out the game's calls to the media adapters named in SsjjMediaConfig.adapters. init builds
 * each adapter by reflection from a fixed package prefix plus the name, keeps it in mAdapters,
 * then calls its init. Every later method logs, then loops over that list in config order. init
 * must run first: before it the list is empty and the forwarding methods do nothing.
 */
package com.lanvelor.media.union;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.media.config.SsjjMediaConfig;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 媒体追踪接口控制类：把游戏的调用转给配置中的每个媒体适配器
 */
public class SsjjMediaSDK{

	private static SsjjMediaSDK mSsjjMediaSDK = null;
	/**
	 * Filled by init, one adapter per name in SsjjMediaConfig.adapters that could be loaded.
	 */
	private List<SsjjMediaAdapter> mAdapters = new ArrayList<SsjjMediaAdapter>();
	
	private SsjjMediaSDK(){
	}
	
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static SsjjMediaSDK getInstance(){
		if(mSsjjMediaSDK == null){
			mSsjjMediaSDK = new SsjjMediaSDK();
		}
		return mSsjjMediaSDK;
	}
	
	/**
	 * 初始化接口<p>
	 * 按 SsjjMediaConfig.adapters 中的名称读取 com.lanvelor.media.adapter.SsjjMediaAdapter_名称<br>
	 * 适配器类并调用其 init
	 * @param activity 上下文对象
	 */
	public void init(Activity activity){
		SsjjMediaLogUtil.i("init");
		// A fresh list, so a second init drops the first init's adapters instead of adding
		// duplicates.
		mAdapters = new ArrayList<SsjjMediaAdapter>();
		for (String name : SsjjMediaConfig.adapters) {
			// For the name Vpon the class is com.lanvelor.media.adapter.SsjjMediaAdapter_Vpon.
			String className = "com.lanvelor.media.adapter.SsjjMediaAdapter_" + name;
			try {
				Class<?> cl = Class.forName(className);
				// getConstructor finds only a public no-argument constructor; a class without one
				// ends up in the catch below.
				Constructor<?> cons = cl.getConstructor();
				SsjjMediaAdapter adapter = (SsjjMediaAdapter) cons.newInstance();
				// The adapter is added before its init runs, so an adapter whose init throws an
				// Exception stays in the list and still gets the later calls.
				mAdapters.add(adapter);
				adapter.init(activity);
			} catch (Exception e) {
				e.printStackTrace();
				SsjjMediaLogUtil.i("not found " + className);
			}
		}
	}
	
	/**
	 * 事件追踪
	 */
	public void event(Activity activity, String eventName, String eventValues) {
		SsjjMediaLogUtil.i("event " + eventName);
		// Adapters that do not override event fall back to the base class's empty method.
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.event(activity, eventName, eventValues);
		}
	}
	
	/**
	 * 下面的接口对应Activity的生命周期方法，请在你的Activty中调用到此类对应的接口
	 * @see Activity#onStart()
	 */
	public void onStart() {
		SsjjMediaLogUtil.i("onStart");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onStart();
		}
	}

	public void onResume() {
		SsjjMediaLogUtil.i("onResume");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onResume();
		}
	}

	public void onPause() {
		SsjjMediaLogUtil.i("onPause");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onPause();
		}
	}

	public void onRestart() {
		SsjjMediaLogUtil.i("onRestart");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onRestart();
		}
	}

	public void onStop() {
		SsjjMediaLogUtil.i("onStop");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onStop();
		}
	}

	public void onDestroy() {
		SsjjMediaLogUtil.i("onDestroy");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onDestroy();
		}
	}

	public void onNewIntent(Intent intent) {
		SsjjMediaLogUtil.i("onNewIntent");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onNewIntent(intent);
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		SsjjMediaLogUtil.i("onActivityResult");
		for (SsjjMediaAdapter adapter : mAdapters) {
			adapter.onActivityResult(requestCode, resultCode, data);
		}
	}
}
