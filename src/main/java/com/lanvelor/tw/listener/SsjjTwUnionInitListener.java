/*
 * Told when channel init finishes; SsjjTwUnionAdapter_iStar calls onSucceed at the end of init.
 */
package com.lanvelor.tw.listener;

public interface SsjjTwUnionInitListener {
	void onSucceed();
}
