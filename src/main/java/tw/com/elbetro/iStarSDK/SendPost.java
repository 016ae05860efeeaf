/*
 * Sends one HTTP POST to a URL and returns the response body as text. parameters() runs the
 * request on a new thread and joins it, so the caller waits until the request finishes or fails.
 * Any status other than 200, or an I/O error, leaves the result null. A 200 body is also saved to
 * outputString and to Storage.
 */
package tw.com.elbetro.iStarSDK;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class SendPost {
	private static String TAG = "MainActivity";
	private static String outputString;
	
	/** The reply to this call, or null when the request fails. */
	public static String parameters(final String url,final String kind) {
		// A one-element array lets the anonymous thread store a result that this method can read,
		// because captured locals must be final.
		final String[] reply = new String[1];
		Thread thread = new Thread() {
	        @Override
	        public void run() {
	            try {
	            	HttpPost httppost = new HttpPost(url);
	            	// Kind "ProductId" sends no body; any other kind sends one form field, "type",
	            	// taken from Storage.type.
	            	if(kind.equals("ProductId")) {
	            		
	            	}else {
	            		List <NameValuePair> nameValuePairs = new ArrayList <NameValuePair>();
	            		nameValuePairs.add(new BasicNameValuePair("type",Storage.type));
	            		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
	            	}
	        	    HttpResponse mHttpResponse = new DefaultHttpClient().execute(httppost);	              
	                if(mHttpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) { 
	                    //解析回傳內容  
	                    outputString = reply[0] = EntityUtils.toString(mHttpResponse.getEntity()); 
	                    Storage.setoutputString(reply[0]);//儲存回傳的JSON字串  
	                      
	                } 
	            } catch (ClientProtocolException ex1) { 
	            } catch (IOException ex2) {
	            }
	        }
		};
			        
    thread.start();
    try {
    	// Blocks the calling thread until the request is done.
    	thread.join();
    } catch (Exception e) {
    	
    }
    // If join is interrupted, whatever reply[0] holds at that moment is returned, possibly null.
    return reply[0];
		
	}

}
