package standin;

import static org.junit.Assert.assertEquals;


import org.robolectric.RuntimeEnvironment;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = android.app.Application.class)
public class SmokeTest {
    @Test
    public void serverAnswersOverHttps() throws Exception {
        Device.prepare(RuntimeEnvironment.getApplication());
        HttpResponse r = new DefaultHttpClient().execute(new HttpGet("https://mb.sdkhost.example/nothing"));
        assertEquals(404, r.getStatusLine().getStatusCode());
    }
}
