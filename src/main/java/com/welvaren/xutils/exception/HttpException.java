/*
 * Checked exception for failed requests, built from a status text or from the I/O error behind it.
 */
package com.welvaren.xutils.exception;

public class HttpException extends Exception {
    private static final long serialVersionUID = 1L;

    public HttpException(String detailMessage) {
        super(detailMessage);
    }

    public HttpException(Throwable throwable) {
        super(throwable);
    }
}
