/*
 * Remembers the last typed login name in the "gameSave" preferences. save stores HomePage's
 * UserName text, and read puts it back into a view's editText1.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

/**
 * @Description: 記住上次登入的帳號名稱
 */
public class Preferences {
	private static final String KEY = "login_user";
	
	/* 把記住的帳號放進畫面的 editText1 */
	public void read(View v) {
		SharedPreferences sp = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		EditText name = (EditText) v.findViewById(DataStorage.getResourceId("id", "editText1"));
		// Shows an empty string when nothing has been saved yet.
		name.setText(sp.getString(KEY, ""));
	}
	
	/* 記住首頁輸入的帳號 */
	public void save() {
		SharedPreferences sp = DataStorage.Init_context.getSharedPreferences("gameSave", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// HomePage.UserName must already exist. commit writes synchronously before returning.
		editor.putString(KEY, HomePage.UserName.getText().toString());
		editor.commit();
	}
}
