package com.lanvelor.tw.union;

import android.os.Bundle;

public class SsjjTwUnionProduct {
	public String productId;// 计费点 
	public String productName;// 商品名称 
	public String productDesc;// 商品描述  
	public String productNum;// 商品数量 
	public String money;// 商品价格 
	public String roleId;// 角色Id 
	public String roleName;// 角色名称 
	public String serverId;// 服务器ID  
	public String serverName;// 服务器名称 
	public int roleLevel = 0;// 角色等级 
	public String orderId;// 订单号  
	public String gameName;// 游戏名
	public String gameDesc;// 游戏描述 
	public String packageName;// 包名
	public String notifyUrl;// 游戏回调地址  
	public String signature;// 签名信息   
	public String originalPrice;//原价  
	public String CallbackMessage;//扩展字段
	public int defaultRate= 0;// 默认利率  
	public int rate;
	public int minCost;
	public String uid;
	
	public Bundle mBundle = null;  
	
}
