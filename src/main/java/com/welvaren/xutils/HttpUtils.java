/*
 * Sends each request on a new thread with the Apache HTTP client and hands the outcome back
 * through a Handler on the main looper. HttpMethod has only POST, and send builds an HttpPost
 * whatever method is passed. The params' query list goes onto the URL and the body list goes into
 * a form-encoded body.
 */
package com.welvaren.xutils;

import android.os.Handler;
import android.os.Looper;

import com.welvaren.xutils.exception.HttpException;
import com.welvaren.xutils.http.RequestParams;
import com.welvaren.xutils.http.ResponseInfo;
import com.welvaren.xutils.http.callback.RequestCallBack;
import com.welvaren.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpUtils {

    /**
     * Posts the request (POST is the one method callers use) on a new thread and calls the
     * callback on the main thread: onSuccess with the body for a 2xx answer, otherwise onFailure.
     */
    public void send(HttpRequest.HttpMethod method, final String url, final RequestParams params,
            final RequestCallBack<String> callBack) {
        // Created on the caller's thread but bound to the main looper, so send also works when
        // called from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            public void run() {
                DefaultHttpClient client = new DefaultHttpClient();
                String body = null;
                HttpException error = null;
                try {
                    String requestUrl = url;
                    if (!params.getQueryStringParams().isEmpty()) {
                        // The separator is & when the URL already has a ?, otherwise ?: /log?a=1
                        // plus b=2 gives /log?a=1&b=2.
                        requestUrl += (url.contains("?") ? "&" : "?")
                                + URLEncodedUtils.format(params.getQueryStringParams(), "UTF-8");
                    }
                    HttpPost post = new HttpPost(requestUrl);
                    // The form body is set even with no body parameters, which sends an empty
                    // body.
                    post.setEntity(new UrlEncodedFormEntity(params.getBodyParams(), "UTF-8"));
                    HttpResponse response = client.execute(post);
                    int status = response.getStatusLine().getStatusCode();
                    // The body is read for every status, so a failure's text reaches onFailure as
                    // its msg; a response with no entity gives an empty string.
                    body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    // Any status outside 200 to 299 is a failure.
                    if (status < 200 || status >= 300) {
                        error = new HttpException(status + " " + response.getStatusLine().getReasonPhrase());
                    }
                } catch (IOException e) {
                    error = new HttpException(e);
                    // On an I/O error the exception message becomes the msg; a null message
                    // becomes the text null.
                    body = String.valueOf(e.getMessage());
                } finally {
                    // The connection manager is shut down before the callback is posted, on
                    // success and on failure alike.
                    client.getConnectionManager().shutdown();
                }
                // Copied into final locals so the anonymous Runnable can read them.
                final String result = body;
                final HttpException failure = error;
                handler.post(new Runnable() {
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(failure, result);
                        }
                    }
                });
            }
        }.start();
    }
}
