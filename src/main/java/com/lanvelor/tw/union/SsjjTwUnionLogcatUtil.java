/*
 * Logs under the TwMediaSdk tag only if a fnsdk.debug file was on external storage when the class
 * loaded; that check runs once.
 */
package com.lanvelor.tw.union;

import android.os.Environment;
import android.util.Log;

import java.io.File;

public class SsjjTwUnionLogcatUtil {
	private static boolean isLog = false;
	static {
		File f = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/fnsdk.debug");
		isLog = f.exists();
		f = null;
	}
	public static void i(String msg) {
		if (isLog) {
			Log.i("TwMediaSdk", "" + msg);
		}
	}
}
