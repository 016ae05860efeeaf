/*
 * Validates login and registration input into numeric status strings and computes hex MD5 digests.
 * check_regist runs check_login first and copies the accepted email and password into the static
 * fields only when every check passes.
 */
package tw.com.elbetro.iStarSDK;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * @Description: 檢查登入、註冊欄位，與密碼的 MD5
 */
public class Method {
	/* 註冊或綁定成功後存入 SQLite 的帳號密碼 */
	static String email = "";
	static String check_password = "";
	
	private String user_email;
	private String password;
	private String confirm;
	
	public Method(String email, String password, String confirm) {
		this.user_email = email;
		this.password = password;
		this.confirm = confirm;
	}
	
	/* 1:未填Email 2:Email格式錯誤 3:未填密碼 4:密碼不足六位英數符號 5:正確 */
	public String check_login() {
		if (user_email == null || user_email.equals("")) {
			return "1";
		}
		if (!user_email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
			return "2";
		}
		if (password == null || password.equals("")) {
			return "3";
		}
		// Requires six or more printable ASCII characters with no spaces, so "abc 123" returns
		// "4".
		if (!password.matches("[\\x21-\\x7e]{6,}")) {
			return "4";
		}
		return "5";
	}
	
	/* 1~4同check_login 5:未填確認密碼 6:兩次密碼不一致 7:正確 */
	public String check_regist() {
		String login = check_login();
		if (!login.equals("5")) {
			return login;
		}
		if (confirm == null || confirm.equals("")) {
			return "5";
		}
		if (!confirm.equals(password)) {
			return "6";
		}
		email = user_email;
		check_password = confirm;
		return "7";
	}
	
	public String getMD5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff stops negative bytes from sign-extending, so each byte yields
				// exactly two lowercase hex digits, 32 in all.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
