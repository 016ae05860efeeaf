/*
 * Fills Storage.spinner_currencyAmount with the given amount options and copies each selected
 * value into Storage through setAmount.
 */
package tw.com.elbetro.iStarSDK;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import java.util.List;

/**
 * MOL amount spinner for the chosen currency. Its selection ends up in Storage.Amount.
 */
public class CurrencySpinner {

	/**
	 * Storage.Init_context and the spinner must be set first. The spinnercolor layout serves both
	 * the closed view and the drop-down. The listener reads getSelectedItem rather than position
	 * and stores the MySpinner's value, not its shown text. When nothing is selected, only a toast
	 * appears and the stored amount is unchanged.
	 */
	public static void currency(List<MySpinner> lst) {
		ArrayAdapter<MySpinner> adapter = new ArrayAdapter<MySpinner>(Storage.Init_context,DataStorage.getResourceId("layout", "spinnercolor"), lst);
		adapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
		Storage.spinner_currencyAmount.setAdapter(adapter);
		Storage.spinner_currencyAmount.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		public void onItemSelected(AdapterView adapterView, View view, int position,long id) {
		Storage.setAmount(((MySpinner) Storage.spinner_currencyAmount.getSelectedItem()).getValue());
		}
		public void onNothingSelected(AdapterView arg0) {
		Toast.makeText(Storage.Init_context, "您沒有選擇任何項目", Toast.LENGTH_LONG).show();
		}
		});
	}
}
