/*
 * One spinner option: toString returns text so ArrayAdapter shows it, while the selection
 * listeners store value.
 */
package tw.com.elbetro.iStarSDK;

/**
 * @Description: 下拉選單的一個選項，value 為送出的值，text 為顯示的文字
 */
public class MySpinner {
	private String value;
	private String text;
	
	public MySpinner(String value, String text) {
		this.value = value;
		this.text = text;
	}
	
	public String getValue() {
		return value;
	}
	
	public String getText() {
		return text;
	}
	
	@Override
	public String toString() {
		return text;
	}
}
