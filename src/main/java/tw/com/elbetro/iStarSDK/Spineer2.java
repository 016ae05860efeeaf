/*
 * Fills the secondary spinner with the options fetched by Spineer and stores the chosen item's
 * value in Storage.ServiceId. Each call replaces both the adapter and the selection listener, so
 * only the latest list is active.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

public class Spineer2 {
	private static String TAG = "MainActivity";
	
	/**
	 * @Title: online2 
	 * @Description:線上購買，次要選項
	 */
	public static void online2(List<MySpinner> lst2) {
		ArrayAdapter<MySpinner> adapter = new ArrayAdapter<MySpinner>(Storage.Init_context,DataStorage.getResourceId("layout", "spinnercolor"), lst2);					
		adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.spinner2.setAdapter(adapter);
		/*選取後的資料*/
		Storage.spinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView adapterView, View view, int position,long id) {
		/*@ value＝項目值 &&Text＝項目名稱*/
		String selection = "value"+"="+((MySpinner) Storage.spinner2.getSelectedItem()).getValue()+" && "+"Text"+"="+((MySpinner) Storage.spinner2.getSelectedItem()).getText() ;
		// Only the value is kept; the item's text is not stored, unlike the primary spinner, which
		// also records it as money.
		Storage.setServiceId(((MySpinner) Storage.spinner2.getSelectedItem()).getValue()); //取得value					
		}
		public void onNothingSelected(AdapterView arg0) {
		Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();	
					}
		});		
	}

	
}
