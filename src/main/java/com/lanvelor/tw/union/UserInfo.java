/*
 * Holds a logged-in account's details as public strings and converts them to and from JSONObject
 * and Bundle. Both formats use the same thirteen keys, one for each field. Both parse methods
 * return null for null input, and the JSON one also returns null when any read fails. Absent keys
 * become empty strings in the JSON parse but null in the Bundle parse. Both writers turn a null
 * field into the text "null".
 */
package com.lanvelor.tw.union;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
  
	/**
	 * Each field starts as an empty string, so a new object has no nulls until the Bundle parse
	 * fills in missing keys.
	 */
	public String suid = "";
	public String username = "";
	public String access_token = "";
	public String autoStr = "";
	public String scope = "";
	public String timestamp = "";
	public String expires_in = "";
	public String signStr = "";
	public String targetServerId = "";
	public String comeFrom = "";//渠道名称
	public String verifyToken = "";
	/**
	 * The field and the method below share this name. Only the exact value "1" counts as a
	 * temporary account.
	 */
	public String isTempAccount = ""; // 1代表临时用户，非1代表绑定用户
	public String bindPhone = "";

	public boolean isTempAccount(){
		// Calling equals on the literal keeps this from failing when the field is null, for
		// example after parsing a Bundle without that key. In that case the result is false.
		return "1".equals(isTempAccount);
	}
	
	public boolean isAvailable() {
		return TextUtil.isNotEmpty(suid) && TextUtil.isNotEmpty(username);
	}

	public static UserInfo parse(JSONObject jsonObject) {
		// Created before the null check and thrown away when the input is null.
		UserInfo uInfo = new UserInfo();
		if (jsonObject == null) {
			uInfo = null;
		} else {
			try {
				uInfo.suid = getString(jsonObject, "suid");
				uInfo.username = getString(jsonObject,"username");
				uInfo.access_token = getString(jsonObject,"access_token");
				uInfo.autoStr = getString(jsonObject,"autoStr");
				uInfo.scope = getString(jsonObject,"scope");
				uInfo.timestamp = getString(jsonObject,"timestamp");
				uInfo.expires_in = getString(jsonObject,"expires_in");
				uInfo.signStr = getString(jsonObject,"signStr");
				uInfo.targetServerId = getString(jsonObject,"targetServerId");
				uInfo.comeFrom = getString(jsonObject,"comeFrom");
				uInfo.verifyToken = getString(jsonObject,"verifyToken");
				uInfo.isTempAccount = getString(jsonObject,"isTempAccount");
				uInfo.bindPhone = getString(jsonObject,"bindPhone");
			} catch (JSONException e) {
				// One failed key discards every field already read, and the caller gets null.
				uInfo = null;
				e.printStackTrace();
			}
		}
		return uInfo;
	}

	/**
	 * Bundle.getString returns null for a missing key, so fields here can be null, unlike in the
	 * JSON parse.
	 */
	public static UserInfo parse(Bundle bundle) {
		UserInfo uInfo = new UserInfo();
		if (bundle == null) {
			uInfo = null;
		} else {
			uInfo.suid = bundle.getString("suid");
			uInfo.username = bundle.getString("username");
			uInfo.access_token = bundle.getString("access_token");
			uInfo.autoStr = bundle.getString("autoStr");
			uInfo.scope = bundle.getString("scope");
			uInfo.timestamp = bundle.getString("timestamp");
			uInfo.expires_in = bundle.getString("expires_in");
			uInfo.signStr = bundle.getString("signStr");
			uInfo.targetServerId = bundle.getString("targetServerId");
			uInfo.comeFrom = bundle.getString("comeFrom");
			uInfo.verifyToken = bundle.getString("verifyToken");
			uInfo.isTempAccount = bundle.getString("isTempAccount");
			uInfo.bindPhone = bundle.getString("bindPhone");
		}
		return uInfo;
	}

	public JSONObject toJson(){
		JSONObject jsonObject = new JSONObject();
		try {
			// Appending "" makes every key get written, and a null field is stored as the string
			// "null".
			jsonObject.put("suid", suid + "");
			jsonObject.put("username", username + "");
			jsonObject.put("access_token", access_token + "");
			jsonObject.put("autoStr", autoStr + "");
			jsonObject.put("scope", scope + "");
			jsonObject.put("timestamp", timestamp + "");
			jsonObject.put("expires_in", expires_in + "");
			jsonObject.put("signStr", signStr + "");
			jsonObject.put("targetServerId", targetServerId + "");
			jsonObject.put("comeFrom", comeFrom + "");
			jsonObject.put("verifyToken", verifyToken + "");
			jsonObject.put("isTempAccount", isTempAccount + "");
			jsonObject.put("bindPhone", bindPhone + "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject;
	}
	
	public Bundle toBundle() {
		Bundle bundle = new Bundle();
		// Same conversion as toJson, so a null field becomes the string "null" in the Bundle.
		bundle.putString("suid", suid + "");
		bundle.putString("username", username + "");
		bundle.putString("access_token", access_token + "");
		bundle.putString("autoStr", autoStr + "");
		bundle.putString("scope", scope + "");
		bundle.putString("timestamp", timestamp + "");
		bundle.putString("expires_in", expires_in + "");
		bundle.putString("signStr", signStr + "");
		bundle.putString("targetServerId", targetServerId + "");
		bundle.putString("comeFrom", comeFrom + "");
		bundle.putString("verifyToken", verifyToken + "");
		bundle.putString("isTempAccount", isTempAccount + "");
		bundle.putString("bindPhone", bindPhone + "");
		return bundle;
	}

	private static String getString(JSONObject json, String name) throws JSONException {
		// A missing key gives "" instead of throwing. A present non-string value, such as a
		// number, is turned into its text by getString.
		return json.has(name) ? json.getString(name) : "";
	}
}
