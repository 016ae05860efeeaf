package com.evrerio.ats;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * StorageSharedPreference
 * Keeps the conversion flag: a tracking is a conversion until a first report succeeds
 */
public final class StorageSharedPreference {

	private static final String NAME = "vpon_ats" ;
	private static final String CONVERSION = "conversion" ;

	private static SharedPreferences preferences( Context context ) {
		return context.getSharedPreferences( NAME, Context.MODE_PRIVATE );
	}

	public static boolean isConversion( Context context ) {
		return preferences( context ).getBoolean( CONVERSION, true );
	}

	public static void clearConversion( Context context ) {
		preferences( context ).edit().putBoolean( CONVERSION, false ).commit();
	}
}
