/*
 * Base type of the media adapters: SsjjMediaSDK builds each one through a public no-argument
 * constructor and forwards game calls to it. Only init is abstract; every other hook does nothing
 * unless a subclass overrides it.
 */
package com.lanvelor.media.union;

import android.app.Activity;
import android.content.Intent;

/**
 * 媒体追踪适配器的基类，每个媒体SDK一个子类 (com.lanvelor.media.adapter.SsjjMediaAdapter_名称)
 */
public abstract class SsjjMediaAdapter {

	public abstract void init(Activity pActivity);
	
	//事件追踪
	public void event(Activity pActivity, String eventName, String eventValues){}
	
	// 游戏 Activity 相关回调方法
	public void	onStart(){}
	public void onResume(){}
	public void	onPause(){}
	public void	onStop(){}
	public void	onDestroy(){}
	public void	onRestart(){}
	// Activity 生命周期相关结束
	
	public void onNewIntent(Intent intent){}
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
}
