/*
 * Returns the payment channels for an amount as a JSON array string of name and productid pairs.
 * "100", "350", "500", "1000" and "2000" get eight entries. "3000" gets the same list minus its
 * last entry. Any other string gives an empty string.
 */
package tw.com.elbetro.iStarSDK;

import org.json.JSONArray;
import org.json.JSONException;

public class GashProduct {
	 public static String BuildJson(String number){
   	  
   	  String result = "";
   	  // Matching uses exact string equality, so " 100" or "0100" falls through to the empty
   	  // result; a null number throws NullPointerException.
   	  if (number.equals("100") || number.equals("350") || number.equals("500") || number.equals("1000") || number.equals("2000")) {

   		  try {

   			// org.json accepts single-quoted keys and unquoted values, so each productid parses as
   			// a string, and toString writes it back as standard double-quoted JSON. If parsing
   			// throws, result stays empty.
   			JSONArray jsonarray = new JSONArray("[{'name':'中國信託一般信用卡','productid':BNK82201}," +
 	                 		"{'name':'PayPal','productid':COPPAL01}," +
 	                 		"{'name':'中華電信 市話(三合一)','productid':TELCHT07}," +
 	                 		"{'name':'中華電信 Hinet(三合一)','productid':TELCHT06}," +
 	                 		"{'name':'中華電信 手機 839(三合一)','productid':TELCHT05}," +
 	                 		"{'name':'遠傳電信','productid':TELFET01}," +
 	                 		"{'name':'台灣大哥大','productid':TELTCC01}," +
 	                 		"{'name':'台灣碩網-亞太電信手機','productid':TELSON04}]");
 	                 result += jsonarray.toString();
   			
   		} catch (JSONException e) {
   			e.printStackTrace();
   		}
           
		}else if (number.equals("3000")) {

			try {
   			JSONArray jsonarray = new JSONArray("[{'name':'中國信託一般信用卡','productid':BNK82201}," +
	                 	                                   "{'name':'PayPal','productid':COPPAL01}," +
	                 	                                   "{'name':'中華電信 市話(三合一)','productid':TELCHT07}," +
	                 	                                   "{'name':'中華電信 Hinet(三合一)','productid':TELCHT06}," +
	                 	                                   "{'name':'中華電信 手機 839(三合一)','productid':TELCHT05}," +
		                 	                               "{'name':'遠傳電信','productid':TELFET01}," +
		                 	                               "{'name':'台灣大哥大','productid':TELTCC01}]");
 	                 result += jsonarray.toString();
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
   	  
		return result;
   	  }
   
}
