package com.evrerio.ats;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.json.JSONObject;

import vpadn.AdvertisingIdHolder;
import vpadn.HttpClientHelper;
import vpadn.KeyGenerator;
import vpadn.LocationProvider;
import vpadn.PayloadBuilder;
import vpadn.WarningHelper;

/**
 * VponAts
 * This is a "ATS" process instance for a central class of the Vpon APIs
 */
public final class VponAts {

	/**
	 * LT
	 * Tag for all log output
	 */
	public static final String LT = "VPADN-ATS" ;
	
	/**
	 * private member field: Tracking URL
	 */
	private String trackingUrl = "" ;
	/**
	 * member fields: last known location sent with the payload
	 */
	double latitude = 0.0;
	double longitude = 0.0;
	float accuracy = 0.0F;
	/**
	 * private member field: Main context
	 */
	private Context context;
	/**
	 * private member field: ATS Listener
	 */
	private VponAtsListener listener;
	
	/**
	 * constructor, starts the location lookup
	 */
	public VponAts(Context context, String url, VponAtsListener listener ){
		this.context = context ;
		this.trackingUrl = url;
		this.listener = listener;
		
		try{
			LocationProvider.getInstance( context ).start();
		}catch(Exception e){
			Log.w(LT, "AdManager Permission:No android.permission.ACCESS_FINE_LOCATION" ) ;
		}
	}
	
	/**
	 * tracker
	 * This method tracks the payload of the tracking URL.
	 * @see VponAtsListener
	 * 		invoke the method onVponAtsSuccess of listener If result of the tracking's value is 0 or greater.
	 * 		invoke the method onVponAtsFail of listener If result of the tracking's value less than 0.
	 * 		invoke the method onVponAtsWarning of listener due to security considerations.
	 */
	public final void tracker( ) {
		
		String result = WarningHelper.checkUrl( trackingUrl );
		if( result != "" && listener != null ){
			listener.onVponAtsWarning( result );
		}

		final Context mc = context;
		final Runnable action = new Runnable( ) {
			@Override
			public void run() {
				boolean isConversion = StorageSharedPreference.isConversion(mc);
				String requestUrl = KeyGenerator.generate(trackingUrl , isConversion);
				new UploadTask().execute(requestUrl, trackingUrl, isConversion );
			}
		};
		
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					AdvertisingIdHolder.instance().getAdvertisingId( mc );
				}catch(Exception e ){
					Log.e(LT, "AdvertisingIdHolder.instance().getAdvertisingId(mc); return Exception", e );
				}
				
				try{
					Handler mainHandler = new Handler(mc.getMainLooper());
					mainHandler.post( action );
				}catch( Exception e ){
					Log.e(LT, "go back main thread throw Exception", e);
				}
			}
		});
		t.start();
	}
	
	/**
	 * UploadTask
	 * Inner class of VponAts
	 * This is the tracking URL background job
	 * call the <strong>tracker</strong> method from outside to start the background process.
	 */
	class UploadTask extends AsyncTask< Object,  Integer, Integer > {
		
		/**
		 * owner
		 * member field, keep the VponAts class
		 */
		private VponAts owner;
		
		/**
		 * default constructor
		 */
		private UploadTask( ) {
			owner = VponAts.this;
		}
		/*
		 * (non-Javadoc)
		 * @see android.os.AsyncTask#doInBackground(Params[])
		 * send the message of url and parameters to ATS server 
		 */
		@Override
		protected Integer doInBackground(Object... params) {
			return sendRequest(params);
		}
		
		@Override
		protected void onPostExecute(Integer result ){
			
			if (result >= 0 ) {
				if( StorageSharedPreference.isConversion(owner.context ) ) {
					StorageSharedPreference.clearConversion(owner.context);
				}

				if( owner.listener != null ) {
					owner.listener.onVponAtsSuccess( String.valueOf( result ) );
				}
				return;
			}
			
			WarningHelper.handleError( result );
			
			if( owner.listener != null ) {
				owner.listener.onVponAtsFail( String.valueOf( result ) );
			}
		}
		
		private Integer sendRequest ( Object... params ) {
			
			String url =  (String)params [0];
			String key = (String)params [1];
			Boolean isConversion = (Boolean)params [2];

			try {
				// current location, or zeros when it is unknown
				if( LocationProvider.getInstance(owner.context).getLocation() != null ){
					
					owner.latitude = LocationProvider.getInstance(owner.context).getLocation().getLatitude();
					owner.longitude = LocationProvider.getInstance(owner.context).getLocation().getLongitude();
					owner.accuracy = LocationProvider.getInstance(owner.context).getLocation().getAccuracy();
				}else{
					owner.latitude = 0d ;
					owner.longitude = 0d ;
					owner.accuracy = 0f ;
				}
				
				JSONObject payload = PayloadBuilder.build( owner.context, owner.latitude, owner.longitude, owner.accuracy , key);
				if (isConversion) {
					payload.remove("method");
					payload.put("method", "Conversion");
	            }
				Log.i( LT, "JSON:"+payload.toString()+"\n");
				Log.i( LT, "url: "+url+"\n");
				Log.i( LT, "key: "+key+"\n");
				HttpResponse response = HttpClientHelper.getInstance().post( payload.toString(), url , "1.0.1" );
				Header[] headers = response.getAllHeaders();
				for( Header h : headers ) {
					Log.i( LT, "response header:"+h.getValue() );
				}
				return Integer.valueOf( response.getLastHeader( "X-ADON-STATUS" ).getValue() );

			} catch (InvalidKeyException e) {
				e.printStackTrace();
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (NoSuchPaddingException e) {
				e.printStackTrace();
			} catch (InvalidKeySpecException e) {
				e.printStackTrace();
			} catch (IllegalBlockSizeException e) {
				e.printStackTrace();
			} catch (BadPaddingException e) {
				e.printStackTrace();
			} catch (NoSuchProviderException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ServiceUnavailableException e) {
				e.printStackTrace();
			} catch (URISyntaxException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return -1002;
		}
	}//-UploadTask
}
