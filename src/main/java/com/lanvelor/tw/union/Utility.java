/*
 * Helpers for the SDK's HTTP requests: an MD5 hex digest, a form encoder for WelvarenParameters,
 * and a blocking request that uses that encoder. openUrl runs on the calling thread and reports
 * I/O errors, non-200 answers and unknown methods as WelvarenException.
 */
package com.lanvelor.tw.union;

import android.content.Context;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utility {

	/** MD5 of the UTF-8 bytes, as lower-case hex. */
	public static String md5(String str) {
		try {
			// MD5 always yields 16 bytes, so the hex string is 32 characters long.
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// The 0xff mask makes a byte of -1 print as ff rather than as a sign-extended
				// value, and %02x pads 10 to 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked exceptions are rethrown unchecked, since every Java platform is
			// required to support MD5 and UTF-8.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** key1=value1&key2=value2, URL-encoded in UTF-8; a null value is sent empty. */
	public static String encodeUrl(WelvarenParameters parameters) {
		if (parameters == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < parameters.size(); i++) {
			// An ampersand goes before every pair except the first, so there is no trailing
			// separator.
			if (i > 0) {
				sb.append("&");
			}
			String value = parameters.getValue(i);
			try {
				// Keys and values are both encoded: key a b with value x&y becomes a+b=x%26y.
				sb.append(URLEncoder.encode(parameters.getKey(i), "UTF-8")).append("=")
						.append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return sb.toString();
	}

	/**
	 * Sends the parameters to url, in the query string for "GET" and as a url-encoded body for
	 * "POST", and returns the body of a 200 answer. The token is not used: every caller passes
	 * null.
	 */
	public static String openUrl(Context context, String url, String method, WelvarenParameters params, String token) throws WelvarenException {
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpUriRequest request;
			if ("GET".equals(method)) {
				// The ? is added even when params is null or empty, giving url? in that case.
				request = new HttpGet(url + "?" + encodeUrl(params));
			} else if ("POST".equals(method)) {
				HttpPost post = new HttpPost(url);
				StringEntity entity = new StringEntity(encodeUrl(params), "UTF-8");
				entity.setContentType("application/x-www-form-urlencoded");
				post.setEntity(entity);
				request = post;
			} else {
				throw new WelvarenException("unknown method " + method);
			}
			HttpResponse response = client.execute(request);
			int status = response.getStatusLine().getStatusCode();
			// The body is read before the status check so that a failed answer's text goes into
			// the exception.
			String result = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
			// Only 200 counts as success; 201 or 204 also throw.
			if (status != 200) {
				throw new WelvarenException(result, status);
			}
			return result;
		} catch (IOException e) {
			throw new WelvarenException(e);
		} finally {
			// The client is shut down on every path, including when an exception is thrown.
			client.getConnectionManager().shutdown();
		}
	}
}
