package com.evrerio.ats;

/**
 * VponAtsListener
 * The callbacks of a VponAts tracking
 * @see VponAts#tracker()
 */
public interface VponAtsListener {

	/**
	 * the tracking URL is not safe; the tracking goes on
	 */
	public void onVponAtsWarning( String warning );

	/**
	 * the ATS server answered a status of 0 or greater
	 */
	public void onVponAtsSuccess( String status );

	/**
	 * the ATS server answered a status less than 0, or the request failed
	 */
	public void onVponAtsFail( String status );
}
