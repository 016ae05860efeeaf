package com.my4399.mxqy.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.my4399.mxqy.receiver.DataChangeReceiver;

/* The notice service: while it runs, DataChangeReceiver hears the clock each minute (ACTION_TIME_TICK
 * can only be registered at run time, not in the manifest). */
public class TimeService extends Service {

	private DataChangeReceiver receiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		receiver = new DataChangeReceiver();
		registerReceiver(receiver, new IntentFilter(Intent.ACTION_TIME_TICK));
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
