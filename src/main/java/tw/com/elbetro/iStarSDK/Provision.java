/*
 * Shows the terms page from the provision layout, with resources looked up by name through
 * DataStorage.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * @Description: 服務條款頁
 */
public class Provision extends Activity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(DataStorage.getResourceId("layout", "provision"));
		
		// Back only finishes this activity, returning to whatever started it.
		Button back = (Button) findViewById(DataStorage.getResourceId("id", "back"));
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
	}
}
