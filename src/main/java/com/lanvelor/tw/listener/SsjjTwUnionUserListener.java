package com.lanvelor.tw.listener;

import com.lanvelor.tw.union.UserInfo;

public interface SsjjTwUnionUserListener {
	/** After login and after switchUser, with the account the channel signed in. */
	void onLoginSucceed(UserInfo userInfo);
}
