/*
 * Ties the Samsung Group Play SDK, reached through SumsangApplication, to the activity lifecycle.
 * init initializes the SDK and starts it, while onResume and onPause resume or pause it only when
 * it reports ready. event is overridden to do nothing.
 */
package com.lanvelor.media.adapter;

import android.app.Activity;

import com.samsung.android.sdk.groupplay.SgpGroupPlay;
import com.lanvelor.media.union.SsjjMediaAdapter;
import com.lanvelor.media.union.SsjjMediaLogUtil;
import com.lanvelor.media.union.SumsangApplication;

public class SsjjMediaAdapter_Sumsang extends SsjjMediaAdapter {
	
	@Override
	public void init(Activity pActivity) {
		SsjjMediaLogUtil.i("Media init Sumsang");
		try {
			SumsangApplication.getSgp().initialize(pActivity.getApplicationContext());
		} catch (Exception e) {
			// If initialization throws, init returns without starting the SDK.
			return;
		}
		SumsangApplication.getGroupPlaySdk().start();
	}

	@Override
	public void event(Activity pActivity, String eventName, String eventValues) {
	}
	
	@Override
	public void onResume() {
		if (SumsangApplication.getGroupPlaySdk().isReady()) {
			try {
				SumsangApplication.getGroupPlaySdk().resume();
			} catch (SgpGroupPlay.SessionClosedException e) {
			}
			
		}
    }
	
	@Override
    public void onPause() {
		if (SumsangApplication.getGroupPlaySdk().isReady()) {
			SumsangApplication.getGroupPlaySdk().pause();
        }
    }
}
