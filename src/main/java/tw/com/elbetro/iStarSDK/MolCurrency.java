/*
 * Maps a currency code to a fixed list of purchase amounts and returns it as a JSON array string.
 * Each entry has AmountName, a label made of the amount plus the code, and Amount, the value
 * itself. The lists are written with single quotes, which org.json's lenient parser accepts, and
 * toString re-emits them with standard double quotes. Codes are matched case-sensitively, and a
 * code with no branch gives an empty string.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONArray;
import org.json.JSONException;

public class MolCurrency {
	/**
	 * For example, "TRY" yields six entries from "50 TRY" to "5000 TRY". A null currency throws
	 * NullPointerException at the first comparison.
	 */
	public static String BuildJson(String currency){
		// Stays empty unless a branch parses. It starts empty and is appended to once, so it holds
		// exactly one array.
		String result = "";
		JSONArray mListData;
		if(currency.equals("AUD")){
			try {
				mListData = new JSONArray("[{'AmountName':'10 AUD','Amount':'10'},{'AmountName':'20 AUD','Amount':'20'},{'AmountName':'50 AUD','Amount':'50'},{'AmountName':'100 AUD','Amount':'100'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				// A parse failure is only logged, so the caller gets an empty string, just as for
				// an unknown code.
				e.printStackTrace();
			}

		}else if(currency.equals("BRL")){
			try {
				mListData = new JSONArray("[{'AmountName':'10 BRL','Amount':'10'},{'AmountName':'20 BRL','Amount':'20'},{'AmountName':'30 BRL','Amount':'30'},{'AmountName':'50 BRL','Amount':'50'},{'AmountName':'100 BRL','Amount':'100'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("THB")){
			try {
				mListData = new JSONArray("[{'AmountName':'100 THB','Amount':'100'},{'AmountName':'200 THB','Amount':'200'},{'AmountName':'300 THB','Amount':'300'},{'AmountName':'500 THB','Amount':'500'},{'AmountName':'1000 THB','Amount':'1000'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("SGD")){
			try {
				mListData = new JSONArray("[{'AmountName':'10 SGD','Amount':'10'},{'AmountName':'20 SGD','Amount':'20'},{'AmountName':'50 SGD','Amount':'50'},{'AmountName':'100 SGD','Amount':'100'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("MYR")){
			try {
				mListData = new JSONArray("[{'AmountName':'10 MYR','Amount':'10'},{'AmountName':'20 MYR','Amount':'20'},{'AmountName':'50 MYR','Amount':'50'},{'AmountName':'100 MYR','Amount':'100'},{'AmountName':'500 MYR','Amount':'500'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("IDR")){
			try {
				mListData = new JSONArray("[{'AmountName':'20000 IDR','Amount':'20000'},{'AmountName':'50000 IDR','Amount':'50000'},{'AmountName':'100000 IDR','Amount':'100000'},{'AmountName':'200000 IDR','Amount':'200000'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("INR")){
			try {
				// Unlike every other list, Amount here is a JSON number rather than a string.
				// Callers reading Amount therefore see a number for INR and a string for all other
				// codes.
				mListData = new JSONArray("[{'AmountName':'100 INR','Amount':100},{'AmountName':'500 INR','Amount':500},{'AmountName':'1000 INR','Amount':1000},{'AmountName':'2000 INR','Amount':2000},{'AmountName':'3000 INR','Amount':3000}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("NZD")){
			try {
				mListData = new JSONArray("[{'AmountName':'10 NZD','Amount':'10'},{'AmountName':'20 NZD','Amount':'20'},{'AmountName':'50 NZD','Amount':'50'},{'AmountName':'100 NZD','Amount':'100'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("PHP")){
			try {
				// The steps here are 150, 300 and 450, then a jump to 1500, so the list is not a
				// regular progression.
				mListData = new JSONArray("[{'AmountName':'150 PHP','Amount':'150'},{'AmountName':'300 PHP','Amount':'300'},{'AmountName':'450 PHP','Amount':'450'},{'AmountName':'1500 PHP','Amount':'1500'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("TRY")){
			try {
				mListData = new JSONArray("[{'AmountName':'50 TRY','Amount':'50'},{'AmountName':'100 TRY','Amount':'100'},{'AmountName':'150 TRY','Amount':'150'},{'AmountName':'300 TRY','Amount':'300'},{'AmountName':'1000 TRY','Amount':'1000'},{'AmountName':'5000 TRY','Amount':'5000'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("USD")){
			try {
				// USD is the only list whose smallest amount is below 10, starting at 5.
				mListData = new JSONArray("[{'AmountName':'5 USD','Amount':'5'},{'AmountName':'10 USD','Amount':'10'},{'AmountName':'20 USD','Amount':'20'},{'AmountName':'50 USD','Amount':'50'},{'AmountName':'100 USD','Amount':'100'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(currency.equals("VND")){
			try {
				mListData = new JSONArray("[{'AmountName':'10000 VND','Amount':'10000'},{'AmountName':'20000 VND','Amount':'20000'},{'AmountName':'50000 VND','Amount':'50000'},{'AmountName':'100000 VND','Amount':'100000'},{'AmountName':'200000 VND','Amount':'200000'},{'AmountName':'500000 VND','Amount':'500000'}]");
				 result += mListData.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		
		// Unmatched codes reach here with the empty string, which callers cannot tell apart from a
		// parse failure.
		return result;
	}
	
}
