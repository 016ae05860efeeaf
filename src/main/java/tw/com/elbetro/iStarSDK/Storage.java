/*
 * Holds purchase-flow state in package-visible static fields shared by the SDK's classes. Every
 * setter is a plain assignment with no checks, so null or any text can be stored. Spineer writes
 * type and money, Spineer2 writes ServiceId, and StartGame stores its dialog view through
 * setview3. String fields start as empty strings, so callers can test them with equals("") before
 * any setter runs; the Spinner, View, List and Context fields stay null until set.
 */
package tw.com.elbetro.iStarSDK;

import android.content.Context;
import android.view.View;
import android.widget.Spinner;

import java.util.List;

public class Storage {
	/**
	 * This context is separate from DataStorage.Init_context. Spineer and Spineer2 use this one
	 * for adapters and toasts, so setcontext must be called before them.
	 */
	static Context Init_context;
	static Spinner spinner;
	static Spinner spinner2;
	static Spinner spinner_productID;
	static Spinner spinner_transfer;
	static Spinner spinner_currencyAmount;
	static String outputString = "";		
	static List<MySpinner> lst;
	static List<MySpinner> lst2;
	/**
	 * Spineer compares type with equals, both to skip the request when it is empty and to drop a
	 * reply that arrives after a newer selection.
	 */
	static String type="";
	static String money="";
	static String ServiceId="";
	static String channel="";
	static String ChannelName="";
	static String transfer_money="";
	static String area="";
	static String productMoney="";
	static String onlineMoney="";
	static String idtype="";   //購買方式
	
	static String wallet=""; //遊戲幣
	static String CardNumber=""; //卡號
	static String CardPwd=""; //密碼
	static View s_regist;
	static View s_directplay;
	static View s_binding;
	static String iStarchannel="";
	
	static String google_play_id=""; // google Play id
	static String Currency="";//幣別 currency
	static String Amount="";//金額 Amount
	
	public static void setcontext(Context getcontext) {
		Init_context = getcontext;
	}
	public static void setspinner(Spinner setspinner) {
		spinner = setspinner;
	}
	public static void setspinner2(Spinner setspinner2) {
		spinner2 = setspinner2;
	}
	public static void setspinner_productID(Spinner setspinner_productID) {
		spinner_productID = setspinner_productID;
	}
	public static void setspinner_transfer(Spinner setspinner_transfer) {
		spinner_transfer = setspinner_transfer;
	}
	public static void setoutputString(String setString) {
		outputString = setString;
	}
	public static void setlist(List<MySpinner> setList) {
		lst = setList;
	}
	public static void setlist2(List<MySpinner> setList2) {
		lst2 = setList2;
	}
	public static void setType(String getType) {
		type = getType;
	}
	public static void setmoney(String getMoney) {
		money = getMoney;
	}	
	public static void setServiceId(String getServiceId) {
		ServiceId = getServiceId;
	}
	public static void setchannel(String getchannel) {
		channel = getchannel;
	}
	
	public static void settransfer_money(String gettransfer_money) {
		transfer_money = gettransfer_money;
	}
	public static void setChannelName(String getChannelName) {
		ChannelName = getChannelName;
	}
	public static void setarea(String getarea) {
		area = getarea;
	}
	/**
	 * productMoney and onlineMoney share their names with the fields they assign and have no set
	 * prefix.
	 */
	public static void productMoney(String getproductMoney) {
		productMoney = getproductMoney;
	}
	public static void onlineMoney(String getonlineMoney) {
		onlineMoney = getonlineMoney;
	}
	public static void setidtype(String getidtype) {
		idtype = getidtype;
	}
	public static void setWallet(String getwallet) {
		wallet = getwallet;
	}
	public static void setCardNumber(String getCardNumber) {
		CardNumber = getCardNumber;
	}
	public static void setCardPwd(String getCardPwd) {
		CardPwd = getCardPwd;
	}
	/**
	 * The numbered view setters fill differently named fields: setview2 fills s_regist, setview3
	 * fills s_directplay and setview4 fills s_binding.
	 */
	public static void setview2(View getview2) {
		s_regist = getview2;
	}
	public static void setview3(View getview3) {
		s_directplay = getview3;
	}
	public static void setview4(View getview4) {
		s_binding = getview4;
	}
	public static void setiStarchannel(String getiStarchannel) {
		iStarchannel = getiStarchannel;
	}
	public static void setgpID(String getgp) {
		google_play_id = getgp;
	}
	public static void setspinner_currencyAmount(Spinner gspinner) {
		spinner_currencyAmount = gspinner;
	}	
	public static void setCurrency(String getCurrency) {
		Currency = getCurrency;
	}
	public static void setAmount(String getAmount) {
		Amount = getAmount;
	}
	

}
