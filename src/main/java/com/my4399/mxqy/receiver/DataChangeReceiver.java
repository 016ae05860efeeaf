package com.my4399.mxqy.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.format.Time;

import com.my4399.mxqy.GetAndroidInformationAcitity;

/**
 * Reacts to time and date change broadcasts and to the clock tick TimeService registers by comparing
 * the current clock time with the stored notice times; the notice due now is posted as a
 * notification with its content, which opens the game activity.
 */
public class DataChangeReceiver extends BroadcastReceiver{ 
	private static final String ACTION_TIME_CHANGED = "android.intent.action.TIME_SET"; 
	private static final String ACTION_DATE_CHANGED = "android.intent.action.DATE_CHANGED"; 
	@Override 
	public void onReceive(Context context, Intent intent) { 
		String action = intent.getAction();
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent gameIntent= new Intent(context, GetAndroidInformationAcitity.class);  
		PendingIntent contentIntent=PendingIntent.getActivity(context, 0, gameIntent, 0);
		
		Time now=new Time("GMT+8");
		now.setToNow();
		// "GMT+8" names no zone in the device's time zone data, so the Time keeps GMT and the
		// eight hours are added here, wrapping past midnight. Minutes are not zero-padded, so
		// stored times must use the same form, e.g. hour 17 and minute 5 give "17:5:0".
		int hour=(now.hour + 8) % 24;
		String curtime=hour+":"+now.minute+":"+0;
		
		SharedPreferences prefs=context.getSharedPreferences("SP",Context.MODE_PRIVATE);
		String alarm = prefs.getString("STRING_NOTICE_TIME","");
		String[] alarms= alarm.split("  ");
		String notice = prefs.getString("STRING_NOTICE_CONTENT","");
		String[] notices= notice.split("  ");

		// Stored notice times and contents are separated by two spaces; an empty entry ends the list
		for(int i=0;i<alarms.length;i++){
			if(!alarms[i].equals("")){
				// Contents are matched to times by position, so both stored lists need the same
				// order and length.
				if(curtime.equals(alarms[i])){
					String noticeText=notices[i];
					nm.notify(i, new Notification.Builder(context).setSmallIcon(android.R.drawable.ic_dialog_info)
							.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
							.setContentText(noticeText).setContentIntent(contentIntent).build());
				}
			}else{
				break;
			}
		}
	} 
	
}
