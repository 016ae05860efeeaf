package com.evrerio.ats;

/**
 * ServiceUnavailableException
 * The ATS server is unavailable (HTTP 503)
 */
public class ServiceUnavailableException extends Exception {

	private static final long serialVersionUID = 1L;

	public ServiceUnavailableException( String message ) {
		super( message );
	}
}
