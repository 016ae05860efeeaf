/*
 * Base callback for the log requests: both handlers do nothing, and the two helpers write either
 * the response body or the error and its message under the ssjjSdkLog tag.
 */
package com.lanvelor.tw.union;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;

/**
 * The callback of the log requests; subclasses call super and log what came back.
 */
public class RequestCallBackLogin extends RequestCallBack<String> {
	private static String TAG = "ssjjSdkLog";

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
	}

	@Override
	public void onFailure(HttpException error, String msg) {
	}

	protected void log(String title, ResponseInfo<String> responseInfo) {
		// responseInfo.result is the body that HttpUtils.send read.
		DebugUtil.debug(TAG, title + ": " + responseInfo.result);
	}

	protected void log(String title, HttpException error, String msg) {
		DebugUtil.debug(TAG, title + ": " + error + " " + msg);
	}
}
