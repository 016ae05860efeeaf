/*
 * Holds the HTTP method enum, whose only constant is POST.
 */
package com.welvaren.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
