// Stand-in for Vpon's ad SDK internals (vpadn.HttpClientHelper): posts the JSON payload to the
// request URL with the Apache HTTP client; a 503 answer is ServiceUnavailableException.
package vpadn;

import com.evrerio.ats.ServiceUnavailableException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

public final class HttpClientHelper {
    private static final HttpClientHelper INSTANCE = new HttpClientHelper();

    private HttpClientHelper() {
    }

    public static HttpClientHelper getInstance() {
        return INSTANCE;
    }

    public HttpResponse post(String json, String url, String version)
            throws IOException, URISyntaxException, ServiceUnavailableException {
        HttpPost post = new HttpPost(new URI(url));
        post.setHeader("Content-Type", "application/json");
        post.setHeader("X-ADON-SDK-VERSION", version);
        post.setEntity(new StringEntity(json, "UTF-8"));
        HttpResponse response = new DefaultHttpClient().execute(post);
        if (response.getStatusLine().getStatusCode() == 503) {
            throw new ServiceUnavailableException("ATS server unavailable: " + url);
        }
        return response;
    }
}
