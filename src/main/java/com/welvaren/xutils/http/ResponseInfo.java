/*
 * Immutable holder for a response's result; HttpUtils passes the body string.
 */
package com.welvaren.xutils.http;

public final class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
