package com.lanvelor.media.union;

import com.samsung.android.sdk.groupplay.Sgp;
import com.samsung.android.sdk.groupplay.SgpGroupPlay;

/**
 * Holds the one Samsung Group Play SDK and session of the app; the app's Application class is
 * iStar's Analytics, so both are created on first use.
 */
public class SumsangApplication {
	private static Sgp mSgp = null;
	private static SgpGroupPlay mGroupPlaySdk = null;

	public static synchronized Sgp getSgp(){
		if(mSgp == null){
			mSgp = new Sgp();
		}
		return mSgp;
	}

	public static synchronized SgpGroupPlay getGroupPlaySdk(){
		if(mGroupPlaySdk == null){
			mGroupPlaySdk = new SgpGroupPlay();
		}
		return mGroupPlaySdk;
	}
}
