/*
 * Base class that a channel integration extends. Subclasses must supply init, login, pay and the
 * four role and login log hooks. User switching, the user center, the Activity lifecycle callbacks
 * and onActivityResult default to empty bodies, which a subclass overrides only when its channel
 * needs them.
 */
package com.lanvelor.tw.union;

import android.app.Activity;
import android.content.Intent;

import com.lanvelor.tw.listener.SsjjTwUnionInitListener;
import com.lanvelor.tw.listener.SsjjTwUnionPayListener;
import com.lanvelor.tw.listener.SsjjTwUnionUserListener;

public abstract class SsjjTwUnionAdapter {

	public abstract void init(Activity context, SsjjTwUnionInitListener initListener);
	
	public abstract void login(final Activity context,final SsjjTwUnionUserListener userListener);
	
	/**
	 * Empty by default, so calling it on an adapter that does not override it does nothing.
	 */
	public void switchUser(final Activity context){};
	
	//支付
	public abstract void pay(Activity context, SsjjTwUnionProduct product, SsjjTwUnionPayListener payListener);
	
	//上传角色等级
	public abstract void roleLevelLog(String roleLevel, String serverId);
	
	//上传登陆游戏服务器的数据
	public abstract void loginServerLog(String roleLevel, String roleName, String serverId);
	
	//登陆进游戏调用
	public abstract void loginGameLog(String uid);
	
	//创建角色时候调用
	public abstract void createRoleLog(String roleName, String serverId);
	
	//显示用户中心
	public void showUserCenter(final Activity context,SsjjTwUnionProduct product){};
	
	// 游戏 Activity 相关回调方法
	public void	onStart(){}
	public void onResume(){}
	public void	onPause(){}
	public void	onStop(){}
	public void	onDestroy(){}
	// Activity 生命周期相关结束
	
	public void onActivityResult(int requestCode, int resultCode, Intent data){}
}
