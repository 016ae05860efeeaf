/*
 * Overrides init and event with empty bodies, so this adapter does nothing for either call.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.lanvelor.media.union.SsjjMediaAdapter;

public class SsjjMediaAdapter_Mdotm extends SsjjMediaAdapter{
	@Override
	public void init(Activity pActivity) {
	}

	@Override
	public void event(Activity pActivity, String eventName, String eventValues) {
	}
}
