package com.lanvelor.tw.listener;

public interface SsjjTwUnionGetOrderIdListener {
	/** Called on the request's own thread with the order id the server made. */
	void onSuccess(String orderId);
}
