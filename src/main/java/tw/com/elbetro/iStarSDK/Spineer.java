/*
 * Fills the primary purchase spinner in Storage with the given items. When the user picks one, it
 * records the item's value and text in Storage and fetches the matching secondary options over
 * HTTP on a worker thread. It then passes the parsed list to Spineer2.online2 to fill the second
 * spinner. Storage.spinner and Storage.Init_context must be set before online is called.
 */
package tw.com.elbetro.iStarSDK;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Spineer {
	private static String TAG = "MainActivity";
	
	/**
	 * @Title: online 
	 * @Description: 線上購買，主要選項
	 */
	public static void online(List<MySpinner> lst) {
		Log.v(TAG, "MONEY:" + Storage.Init_context);
		String url2="https://"+DataCached.PAY_SITE+"/mapi/mycard/tradeproduct/trade2_test.php";			
		// The same spinnercolor layout is used for both the closed spinner and its drop-down rows.
		ArrayAdapter<MySpinner> adapter = new ArrayAdapter<MySpinner>(Storage.Init_context,DataStorage.getResourceId("layout", "spinnercolor"), lst);
		adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.spinner.setAdapter(adapter);
		/*選取後的資料*/
		Storage.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView adapterView, View view, int position,long id) {
		/*@ value＝項目值 &&Text＝項目名稱*/
		String selection = "value"+"="+((MySpinner) Storage.spinner.getSelectedItem()).getValue()+" && "+"Text"+"="+((MySpinner) Storage.spinner.getSelectedItem()).getText() ;
		Storage.setType(((MySpinner) Storage.spinner.getSelectedItem()).getValue()); //取得value
		Storage.setmoney(((MySpinner) Storage.spinner.getSelectedItem()).getText()); //取得name
		// An item whose value is empty only updates Storage; no request is made and the second
		// spinner keeps its previous items.
		if(!Storage.type.equals("")){
			// The request runs on its own thread, so a slow network does not hold up the UI. Its
			// reply is used on the UI thread, unless the request failed or another item has been
			// chosen since.
			final String type = Storage.type;
			new Thread() {
			public void run() {
			final String result2 = SendPost.parameters(url2,"normal");
			Storage.spinner.post(new Runnable() {
			public void run() {
			if(result2 == null || !type.equals(Storage.type)) return;
			try {
				// The reply must be a JSON array of objects with string fields name and type, and
				// each object becomes one MySpinner. A missing field or a malformed reply throws
				// JSONException, so no list is passed on and the second spinner is left unchanged.
				JSONArray object = new JSONArray(result2);
				List<MySpinner> lst2 = new ArrayList<MySpinner>();
				for (int i = 0; i < object.length(); i++) {
					JSONObject entry = object.getJSONObject(i); 
					System.out.println("t:" + entry.getString("name"));
					System.out.println("y:" + entry.getString("type"));
					MySpinner c = new MySpinner(entry.getString("name"),entry.getString("type"));
					lst2.add(c);	
					}	
					Spineer2.online2(lst2);
				
				} catch (JSONException e) {
				e.printStackTrace();
				}	
			}
			});
			}
			}.start();
			}
		}
		public void onNothingSelected(AdapterView arg0) {
		Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
		}
		});
	}
}
