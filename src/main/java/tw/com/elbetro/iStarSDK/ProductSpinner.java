/*
 * Fills Storage.spinner_productID with product options and copies each selected value into Storage
 * through setidtype.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * Gash online product spinner. Its selection ends up in Storage.idtype, the product id OnlinePage
 * sends as paid.
 */
public class ProductSpinner {

	/**
	 * Storage.Init_context and spinner_productID must be set first. The spinnercolor layout serves
	 * both the closed and drop-down views, and the listener stores the selected MySpinner's value
	 * rather than its shown text. When nothing is selected, only a toast appears and the last
	 * idtype stays.
	 */
	public static void productId(List<MySpinner> lst) {
		ArrayAdapter<MySpinner> adapter = new ArrayAdapter<MySpinner>(Storage.Init_context,DataStorage.getResourceId("layout", "spinnercolor"), lst);
		adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.spinner_productID.setAdapter(adapter);
		Storage.spinner_productID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView adapterView, View view, int position,long id) {
		Storage.setidtype(((MySpinner) Storage.spinner_productID.getSelectedItem()).getValue());
		}
		public void onNothingSelected(AdapterView arg0) {
		Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
		}
		});
	}
}
