/*
 * Collects two ordered lists of name-value pairs: query parameters, which HttpUtils.send appends
 * to the URL, and body parameters, which it sends form-encoded. Duplicate names are kept.
 */
package com.welvaren.xutils.http;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class RequestParams {

    private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    /** Added to the URL's query string. */
    public void addQueryStringParameter(String name, String value) {
        queryStringParams.add(new BasicNameValuePair(name, value));
    }

    /** Sent in the url-encoded form body. */
    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public List<NameValuePair> getQueryStringParams() {
        // The live list is returned, so a caller's changes to it change what is sent.
        return queryStringParams;
    }

    public List<NameValuePair> getBodyParams() {
        return bodyParams;
    }

    @Override
    public String toString() {
        // Joins both lists, query pairs first, without URL encoding: a=1 and b=x y give a=1&b=x y,
        // and empty params give an empty string.
        StringBuilder sb = new StringBuilder();
        for (NameValuePair param : queryStringParams) {
            sb.append(param.getName()).append("=").append(param.getValue()).append("&");
        }
        for (NameValuePair param : bodyParams) {
            sb.append(param.getName()).append("=").append(param.getValue()).append("&");
        }
        if (sb.length() > 0) {
            // Drops the trailing & left by the loops.
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }
}
