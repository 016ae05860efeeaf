/*
 * Checked exception for the SDK that can carry an integer status code alongside the usual message
 * and cause.
 */
package com.lanvelor.tw.union;

public class SsjjTwUnionException extends Exception {
    private static final long serialVersionUID = 475022994858770424L;
    
    //默认为-1
    private int statusCode = -1;
    
    /**
     * Constructors without a statusCode argument keep the default of -1, so getStatusCode returns
     * -1 unless a code was passed in or set later.
     */
    public SsjjTwUnionException() {
        super();
    }

    public SsjjTwUnionException(int statusCode) {
        super();
        this.statusCode = statusCode;
    }
    
    public SsjjTwUnionException(Exception ex) {
        super(ex);
    }

    public SsjjTwUnionException(String msg) {
        super(msg);
    }
    
    public SsjjTwUnionException(String msg, int statusCode) {
        super(msg);
        this.statusCode = statusCode;
    }

    public SsjjTwUnionException(String msg, Exception ex) {
        super(msg, ex);
    }
    
    public SsjjTwUnionException(String msg, Exception ex, int statusCode) {
        super(msg, ex);
        this.statusCode = statusCode;
    }
    
    /**
     * The Throwable overloads accept any cause, including Errors, and they also leave statusCode
     * at -1.
     */
    public SsjjTwUnionException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public SsjjTwUnionException(Throwable throwable) {
        super(throwable);
    }
    

	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode the statusCode to set
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}
}
