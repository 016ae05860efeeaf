/*
 * Payment channel picker: on creation it looks up its layout and views by name through
 * DataStorage, reads the buyer and order details from the launching Intent, and shows a first menu
 * of channels. Every menu and sub-option button hides all eleven panels except one, and the
 * sub-option handlers fill spinners whose selections are written into the shared Storage holder.
 * The forward buttons check the Storage value they need, record a channel code with
 * Storage.setchannel, start OnlinePage, TransferPage or CardPage with the same order extras,
 * release DataCached.bp2 and finish this activity. The Google button instead calls
 * DataCached.onBuyProductExtend directly, guarded against repeated taps, and results of activities
 * started from here are passed to StoreProcesser in onActivityResult.
 */
package tw.com.elbetro.iStarSDK;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Several spinners, the two card fields and the uid view are static, so each onCreate overwrites
 * the references the previous instance stored, and Storage is handed the newest ones.
 */
public class PayPage extends Activity{
	private Context context;
	/**
	 * Time in milliseconds of the last tap that isFastDoubleClick accepted. It starts at zero and
	 * is static, so the 4000 ms window is shared by every PayPage instance rather than reset per
	 * screen.
	 */
	private static long lastClickTime;	
	
	private Button go;
	private Button go_transfer;
	private Button google;
	private Button mycard;
	private Button gash;
	private Button mol;
	private Button back;
	
	private static Spinner spinner;
	private static Spinner spinner2;
	private static Spinner spinner_transfer;
	private LinearLayout channelGroup;
	private LinearLayout mycardGroup;
	private LinearLayout mycardOnlineGroup;
	private LinearLayout mycardTransferGroup;
	private LinearLayout gashGroup;
	private LinearLayout gashCardGroup;
	private LinearLayout gashOnlineGroup;
	private LinearLayout gashTransferGroup;
	private LinearLayout mycardCardGroup;
	private LinearLayout molGroup;
	private LinearLayout molTransferGroup;
	private Button close_main;
	/**
	 * Rebuilt on each MyCard transfer, GASH card, GASH online or GASH transfer tap and given to
	 * the spinner that tap fills. A spinner keeps the adapter it was handed, so replacing this
	 * field later does not change spinners filled earlier.
	 */
	private ArrayAdapter<String>  listAdapter;
	private ArrayAdapter<String>  currencyAdapter;
	private static String TAG = "MainActivity";

	private static TextView uid;
	
	private static EditText card_number;
	private static EditText card_pwd;
	
	/**
	 * Product list address, rebuilt from DataCached.PAY_SITE at the start of every onCreate and
	 * read by the MyCard online fetch on its worker thread.
	 */
	protected static String url = "";
    private Button gash_card,gash_online,gash_transfer;
    private Button mycard_online,mycard_card,mycard_transfer;
    private Button go_gashcard,go_gashonline,go_gashtransfer;
    private Button go_mycardingame;
    private Button mol_card,mol_transfer;
    private Button go_moltransfer;
    private static Spinner gash_money;
    private static Spinner gashspinner_area;
    private static Spinner gashtransfer_spinner;
    private static Spinner gash_product;    
    private static Spinner mol_amount;   
    private static Spinner mol_currency;    
	   /**
	    * Reports whether a tap falls within 4000 ms of the last accepted one. Only the Google
	    * button calls it, to stop a second purchase request from starting while the first is still
	    * opening.
	    */
	   public static boolean isFastDoubleClick()
	    {
	        long time = System.currentTimeMillis();  
	        long timeD = time - lastClickTime;  
	        // Example: a tap accepted at 10000 ms, then one at 12500 gives a gap of 2500 and is
	        // rejected; one at 14100 gives 4100 and is accepted. A gap of zero or a negative gap
	        // (clock moved back) also counts as accepted, and the first tap ever is accepted
	        // because lastClickTime starts at zero.
	        if ( 0 < timeD && timeD < 4000 )
	        {   
	            return true;  
	        }
	        else
	        {    
	            // Only accepted taps move the window, so rejected taps do not extend it: the 4000
	            // ms always run from the last accepted tap.
	            lastClickTime = time;  
	            return false;  
	        }  
	    }
	

	 @Override  
	 protected void onCreate(Bundle savedInstanceState) {  
		 super.onCreate(savedInstanceState);  
		 Log.v("PayPage", "ActivityCreate");
		 // Set before any button exists, so the online product fetch always sees the address for
		 // the current PAY_SITE.
		 url = "https://"+DataCached.PAY_SITE+"/mapi/mycard/tradeproduct/trade_test.php";
   		requestWindowFeature(Window.FEATURE_NO_TITLE);
   		// Layout and view ids are resolved by resource name at run time, so every name passed to
   		// getResourceId must exist in the host app's resources or the lookups fail.
   		this.setContentView(DataStorage.getResourceId("layout", "paypage"));
   		Log.v("PayPage","LayoutLoad");  
   		context = this;
   		// Marks the pay page as open; onDestroy clears the same flag, so the two must stay paired.
   		DataCached.setPayPage(true);
   		DataCached.setBp2(context);
   		Storage.setcontext(context);
   		// Panels are found on the activity, and the spinners, fields and buttons inside them are
   		// then found within their own panel, so each child id only has to be unique inside that
   		// panel.
   		channelGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "channel"));
   		mycardGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "mycard_item"));
   		mycardOnlineGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "spineer"));
   		mycardTransferGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "spineer_transfer"));
   		gashGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "gash_item"));
   		gashCardGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "gashspinner_area"));
   		gashOnlineGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "gashonline_spinner"));
   		gashTransferGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "gashtransfer_spinner"));
   		mycardCardGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "mycard_ingame"));
   		molGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "mol_item"));
   		molTransferGroup = (LinearLayout) this.findViewById(DataStorage.getResourceId("id", "molspinner_currency"));
   		spinner = (Spinner) mycardOnlineGroup.findViewById(DataStorage.getResourceId("id", "mySpinner"));
   		spinner2  = (Spinner) mycardOnlineGroup.findViewById(DataStorage.getResourceId("id", "mySpinner2"));
   		spinner_transfer = (Spinner) mycardTransferGroup.findViewById(DataStorage.getResourceId("id", "mySpinner_transfer"));
   		gashspinner_area=(Spinner) gashCardGroup.findViewById(DataStorage.getResourceId("id", "gash_area"));
   		gash_money=(Spinner) gashOnlineGroup.findViewById(DataStorage.getResourceId("id", "gash_money"));
   		gash_product=(Spinner) gashOnlineGroup.findViewById(DataStorage.getResourceId("id", "gash_product"));
   		gashtransfer_spinner = (Spinner) gashTransferGroup.findViewById(DataStorage.getResourceId("id", "gashSpinner_transfer"));
   		card_number=(EditText) mycardCardGroup.findViewById(DataStorage.getResourceId("id", "card_number"));
   		card_pwd=(EditText) mycardCardGroup.findViewById(DataStorage.getResourceId("id", "card_pwd"));
   		mol_currency=(Spinner) molTransferGroup.findViewById(DataStorage.getResourceId("id", "mol_currency"));
   		mol_amount=(Spinner) molTransferGroup.findViewById(DataStorage.getResourceId("id", "mol_amount"));
   		// The spinners are registered with Storage before any listener can fire, so the code that
   		// fills them through Storage has its targets ready.
   		Storage.setspinner(spinner);
   		Storage.setspinner2(spinner2);
   		Storage.setspinner_productID(gash_product);
   		Storage.setspinner_currencyAmount(mol_amount);
		final Intent intent_user = getIntent();
		// getStringExtra returns null for any extra the caller did not supply; those nulls are
		// passed on unchanged to the next page and to DataCached.
		final String userId = intent_user.getStringExtra("user_id");
		final String userName = intent_user.getStringExtra("user_name");
		final String server = intent_user.getStringExtra("server");
		final String gameAccount = intent_user.getStringExtra("gameAccount");
		final String productId = intent_user.getStringExtra("productId");
		final String roleId = intent_user.getStringExtra("roleId");
		final String roleName = intent_user.getStringExtra("roleName");		
		final String orderId4399 = intent_user.getStringExtra("orderId4399");
		final String callBackInfo = intent_user.getStringExtra("callBackInfo");
		// Values are concatenated with no separators, so the log line reads as one run of text.
		Log.v("orderId",userId+userName+server+gameAccount+productId+roleId+roleName+orderId4399+callBackInfo);
		Log.v("orderId",orderId4399+callBackInfo);
		
		uid = (TextView)findViewById(DataStorage.getResourceId("id", "uid"));
		uid.setText(userName);		
		
		close_main= (Button)findViewById(DataStorage.getResourceId("id", "close_main"));
		// Closing releases DataCached.bp2 and finishes without starting another page, the same
		// release-then-finish step every forward button ends with.
		close_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DataCached.bp2.release();
				finish();
			}
		});
		
			back= (Button)findViewById(DataStorage.getResourceId("id", "back"));
			back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Back always returns to the channel menu, whichever panel was showing, by
					// hiding the other ten panels.
					channelGroup.setVisibility(View.VISIBLE);
					mycardGroup.setVisibility(View.GONE);
					mycardOnlineGroup.setVisibility(View.GONE);
					mycardTransferGroup.setVisibility(View.GONE);
					gashGroup.setVisibility(View.GONE);
					gashCardGroup.setVisibility(View.GONE);
					gashOnlineGroup.setVisibility(View.GONE);
					gashTransferGroup.setVisibility(View.GONE);
					mycardCardGroup.setVisibility(View.GONE);
					molGroup.setVisibility(View.GONE);
					molTransferGroup.setVisibility(View.GONE);
				}
				});
		google = (Button)channelGroup.findViewById(DataStorage.getResourceId("id", "google"));
		google.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
							// A rejected tap falls into the empty branch and is dropped silently,
							// with no message.
							if(isFastDoubleClick()){
								
							}
							else{							
								// The Google path stays on this page and is the only one that
								// passes productId; the other channels forward the remaining order
								// extras without it.
								DataCached.onBuyProductExtend(gameAccount,productId,server,roleId,roleName,orderId4399,callBackInfo);
							    Log.v("orderIdforGoogle",gameAccount+productId+server+roleId+roleName+orderId4399+callBackInfo);
							   
							}
						
					}
		});		
		mycard = (Button)channelGroup.findViewById(DataStorage.getResourceId("id", "mycard"));
		mycard.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each panel switch sets all eleven groups explicitly instead of tracking
						// the current one, so any new panel has to be added to every one of these
						// handlers and to the back button.
						channelGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
						
					}
		});
		gash = (Button)channelGroup.findViewById(DataStorage.getResourceId("id", "gash"));
		gash.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
					}
		});
		mol = (Button)channelGroup.findViewById(DataStorage.getResourceId("id", "mol"));
		mol.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
						molGroup.setVisibility(View.VISIBLE);
					}
		});
				
		go = (Button)mycardOnlineGroup.findViewById(DataStorage.getResourceId("id", "go"));		
		go.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Both Storage values are set outside this file; while either is empty the
						// tap does nothing and shows no message.
						if(Storage.type.equals("") || Storage.ServiceId.equals("")){
						}else{
					   
						// The channel code is stored before the next page starts so that page can
						// read it from Storage; startActivity comes before finish so the flow
						// moves on without returning to this screen.
						Storage.setchannel("4");
						Intent intent=new Intent();
						intent.setClass(context,OnlinePage.class);
						intent.putExtra("user_id", userId);
						intent.putExtra("user_name", userName);
						intent.putExtra("server", server);
						intent.putExtra("gameAccount", gameAccount);
						intent.putExtra("roleId", roleId);
						intent.putExtra("roleName", roleName);
						intent.putExtra("orderId4399", orderId4399);
						intent.putExtra("callBackInfo", callBackInfo);
						startActivity(intent);
						// Every forward path releases bp2 and finishes, so pressing back on the
						// next page does not return to this picker.
						DataCached.bp2.release();
						finish();
						}
						}
					
		});
		
	go_transfer = (Button)mycardTransferGroup.findViewById(DataStorage.getResourceId("id", "go_transfer"));		
		
		go_transfer.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// transfer_money is filled by the spinner_transfer listener installed in
						// the MyCard transfer handler, so this button does nothing until a price
						// has been selected there.
						if(Storage.transfer_money.equals("")){
					
						}else{
						Storage.setchannel("4");
						Intent intent=new Intent();
						intent.setClass(context,TransferPage.class);
						intent.putExtra("user_id", userId);
						intent.putExtra("user_name", userName);
						intent.putExtra("server", server);
						intent.putExtra("gameAccount", gameAccount);
						intent.putExtra("roleId", roleId);
						intent.putExtra("roleName", roleName);
						intent.putExtra("orderId4399", orderId4399);
						intent.putExtra("callBackInfo", callBackInfo);
						startActivity(intent);
						DataCached.bp2.release();
						finish();
						}
						}
					
		});
		
		go_mycardingame = (Button)mycardCardGroup.findViewById(DataStorage.getResourceId("id", "ingame"));
		go_mycardingame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both entries are upper-cased and then trimmed, so " ab12 " becomes "AB12"; a
				// field holding only spaces ends up empty.
				String cardNumber=card_number.getText().toString().toUpperCase().trim();
				String cardPassword=card_pwd.getText().toString().toUpperCase().trim();
				// The page stays open with a toast until both fields are filled; nothing is stored
				// in that case.
				if(cardNumber.equals("") || cardPassword.equals("")){
					Toast toast = Toast.makeText(context, "卡號與密碼請填寫完整", Toast.LENGTH_LONG);
		 	    	toast.setGravity(Gravity.CENTER, 0, 0);
		 	    	toast.show();
				
				}else{
				// Card number and password go into Storage rather than the Intent, so CardPage
				// must read them from there.
				Storage.setCardNumber(cardNumber);
				Storage.setCardPwd(cardPassword);
				Storage.setchannel("4");

				Intent intent=new Intent();
				intent.setClass(context,CardPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				finish();
				
				
				}
			}
		});
		
		go_gashtransfer = (Button)gashTransferGroup.findViewById(DataStorage.getResourceId("id", "go_gashtransfer"));
		go_gashtransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Prints the stored wallet amount to standard output before the check.
				System.out.println("homemoney:"+Storage.wallet);
				// Storage.wallet is set by the GASH transfer spinner's listener, so this button
				// does nothing until an amount has been selected.
				if(Storage.wallet.equals("")){
				
				}
				else{
				Storage.setchannel("2");
				Intent intent=new Intent();
				intent.setClass(context,TransferPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				finish();
				}
				
			}
		});
		
		go_gashcard = (Button)gashCardGroup.findViewById(DataStorage.getResourceId("id", "go_gashcard"));
		
		// No precondition is checked here; the GASH card path relies on whatever area the
		// gashspinner_area listener last stored.
		go_gashcard.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Storage.setchannel("2");
								Intent intent=new Intent();
								intent.setClass(context,CardPage.class);
								intent.putExtra("user_id", userId);
								intent.putExtra("user_name", userName);
								intent.putExtra("server", server);
								intent.putExtra("gameAccount", gameAccount);
								intent.putExtra("roleId", roleId);
								intent.putExtra("roleName", roleName);
								intent.putExtra("orderId4399", orderId4399);
								intent.putExtra("callBackInfo", callBackInfo);
								startActivity(intent);
								DataCached.bp2.release();
								finish();
							}
				});
		
		go_gashonline = (Button)gashOnlineGroup.findViewById(DataStorage.getResourceId("id", "go_gashonline"));
	
		// Unlike the MyCard online button, this one launches OnlinePage without checking that a
		// GASH product or amount has been chosen.
		go_gashonline.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Storage.setchannel("2");
								Intent intent=new Intent();
								intent.setClass(context,OnlinePage.class);
								intent.putExtra("user_id", userId);
								intent.putExtra("user_name", userName);
								intent.putExtra("server", server);
								intent.putExtra("gameAccount", gameAccount);
								intent.putExtra("roleId", roleId);
								intent.putExtra("roleName", roleName);
								intent.putExtra("orderId4399", orderId4399);
								intent.putExtra("callBackInfo", callBackInfo);
								startActivity(intent);
								DataCached.bp2.release();
								finish();
							}
				});
		
		go_moltransfer = (Button)molTransferGroup.findViewById(DataStorage.getResourceId("id", "go_moltransfer"));
		// The MOL channel code is recorded here rather than when the MOL transfer panel opens, and
		// the currency and amount come from the mol_currency and mol_amount spinners.
		go_moltransfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Storage.setchannel("6");
				Intent intent=new Intent();
				intent.setClass(context,TransferPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				finish();
			}
		});
			
					
		mycard_online = (Button)mycardGroup.findViewById(DataStorage.getResourceId("id", "online"));
		mycard_online.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.VISIBLE);
						mycardCardGroup.setVisibility(View.GONE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
						
						// The list is fetched on its own thread, so a slow network does not hold up
						// the UI, and built on the UI thread unless the request failed.
						new Thread() {
						public void run() {
						// Runs on the worker thread; the result string is handed to the UI thread
						// only through the final local captured below.
						final String result=SendPost.parameters(url, "ProductId");
						runOnUiThread(new Runnable() {
						public void run() {
						// A null reply leaves the spinner as it was, with no message.
						if(result == null) return;
				    	try {
				    		// The reply must be a JSON array of objects, each with string fields
				    		// name and money, for example [{"name":"A","money":"150"}].
				    		JSONArray object = new JSONArray(result);
				    		List<MySpinner> lst = new ArrayList<MySpinner>();
				    		for(int i =0;i<object.length();i++){
				    			JSONObject entry = object.getJSONObject(i);
				    			System.out.println("t:"+entry.getString("name"));
				    			System.out.println("y:"+entry.getString("money"));
				    			// Each entry becomes a MySpinner built from name first and money
				    			// second.
				    			MySpinner c=new MySpinner(entry.getString("name"),entry.getString("money"));
				    			lst.add(c);
				    		}
				    		// Spineer.online is only reached if every entry parsed, so a single
				    		// missing key discards the whole list.
				    		Spineer.online(lst);
				          
						} catch (JSONException e) {
							e.printStackTrace();
						}
						}
						});
						}
						}.start();
						
					}
		});
					
		mycard_card = (Button)mycardGroup.findViewById(DataStorage.getResourceId("id", "card"));
		mycard_card.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
					    
					}
			});
		
		mycard_transfer = (Button)mycardGroup.findViewById(DataStorage.getResourceId("id", "transfer"));
		mycard_transfer.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
				    	
				    	Storage.setchannel("4");
						// Labels end in the 元 suffix; the listener strips it to get the bare
						// amount for Storage.
						final String[] price = { "50元","100元","150元","300元","350元","400元","500元","1000元","1150元","2000元","3000元"};
						listAdapter = new  ArrayAdapter<String>(PayPage.this,DataStorage.getResourceId("layout", "spinnercolor"),price);
						listAdapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
					    
						// The adapter is set before the listener is installed; Android normally
						// reports the initial selection to the listener, which would store the
						// first price without any user choice.
						spinner_transfer.setAdapter(listAdapter);
						 
						spinner_transfer.setOnItemSelectedListener(new OnItemSelectedListener(){
	     	               
						@Override
						public void onItemSelected(AdapterView arg0, View arg1, int position,long arg3) {
							// split on 元 turns "150元" into ["150"], so cArray[0] is the number
							// alone.
							String[] cArray=price[position].split("元");
						    System.out.println(cArray[0]);
						    Storage.settransfer_money(cArray[0]);
						    
						}
	       
						@Override
						public void onNothingSelected(AdapterView arg0) {
							// The toast uses Storage.Init_context instead of this activity as its
							// context.
							Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",Toast.LENGTH_LONG).show();
						}
	    });
						
					}
		});
		
		gash_card = (Button)gashGroup.findViewById(DataStorage.getResourceId("id", "gash_card"));
		gash_card.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
				    	
				    	Storage.setchannel("2");
						// The trailing comma is legal in a Java array initializer, so the list has
						// two entries.
						final String[] area = { "TWD-台幣/港幣","MYR-馬幣",};
						listAdapter = new  ArrayAdapter<String>(PayPage.this,DataStorage.getResourceId("layout", "spinnercolor"),area);
						listAdapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
					    
						gashspinner_area.setAdapter(listAdapter);
						 
						gashspinner_area.setOnItemSelectedListener(new OnItemSelectedListener(){
	     	               
						@Override
						public void onItemSelected(AdapterView arg0, View arg1, int position,long arg3) {
							// Keeps the part before the dash: "MYR-馬幣" becomes "MYR".
							String[] cArray=area[position].split("-");
						    System.out.println(cArray[0]);
						    Storage.setarea(cArray[0]);
						}
	                   
						@Override
						public void onNothingSelected(AdapterView arg0) {
							Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",Toast.LENGTH_LONG).show();
						}
	    });
						
					}
		});
		
		gash_online = (Button)gashGroup.findViewById(DataStorage.getResourceId("id", "gash_online"));
		gash_online.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						channelGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
				    	
				    	Storage.setchannel("2");
						// GASH online offers a shorter price list than the transfer lists, and
						// each price also drives the product spinner below.
						final String[] price = { "100元","350元","500元","1000元","2000元","3000元"};
						listAdapter = new  ArrayAdapter<String>(PayPage.this,DataStorage.getResourceId("layout", "spinnercolor"),price);
						listAdapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
					    
						gash_money.setAdapter(listAdapter);
						 
						gash_money.setOnItemSelectedListener(new OnItemSelectedListener(){
	     	               
						@Override
						public void onItemSelected(AdapterView arg0, View arg1, int position,long arg3) {
							// Strips 元 as above, so "350元" yields "350", which is stored and then
							// used to build the product list.
							String[] cArray=price[position].split("元");
						    System.out.println("test123555555:"+cArray[0]);
						    Storage.onlineMoney(cArray[0]);
						    try {
								// GashProduct.BuildJson runs synchronously on the UI thread inside
								// the selection callback, so the product list is rebuilt on every
								// amount change.
								String result=GashProduct.BuildJson(cArray[0]);
								JSONArray object = new JSONArray(result);
					    		List<MySpinner> lst3 = new ArrayList<MySpinner>();
					    		for(int i =0;i<object.length();i++){
					    			JSONObject entry = object.getJSONObject(i);
					    			System.out.println("t:"+entry.getString("name"));
					    			System.out.println("y:"+entry.getString("productid"));
					    			// MySpinner gets productid first and name second, the reverse
					    			// of the MyCard online list, which passes name before money.
					    			MySpinner c=new MySpinner(entry.getString("productid"),entry.getString("name"));
					    			lst3.add(c);
					    		}
					    		// Reached only when every entry parsed; a JSONException leaves the
					    		// product spinner with its previous list.
					    		ProductSpinner.productId(lst3);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
	                   
						@Override
						public void onNothingSelected(AdapterView arg0) {
							Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",Toast.LENGTH_LONG).show();
						}
	    });
						
					}
		});
		
		gash_transfer = (Button)gashGroup.findViewById(DataStorage.getResourceId("id", "gash_transfer"));
		gash_transfer.setOnClickListener(new View.OnClickListener() {
			
					@Override
					public void onClick(View v) {
						System.out.println("i am ok");
						channelGroup.setVisibility(View.GONE);
						mycardGroup.setVisibility(View.GONE);
						mycardOnlineGroup.setVisibility(View.GONE);
						mycardTransferGroup.setVisibility(View.GONE);
						gashGroup.setVisibility(View.GONE);
						gashCardGroup.setVisibility(View.GONE);
						gashOnlineGroup.setVisibility(View.GONE);
						mycardCardGroup.setVisibility(View.GONE);
						gashTransferGroup.setVisibility(View.VISIBLE);
						molGroup.setVisibility(View.GONE);
						molTransferGroup.setVisibility(View.GONE);
				    	
				    	Storage.setchannel("2");
						// Uses the same eleven amounts as the MyCard transfer list, but the
						// selection goes to Storage.setWallet instead of transfer_money.
						final String[] wallet = { "50元","100元","150元","300元","350元","400元","500元","1000元","1150元","2000元","3000元"};
						listAdapter = new  ArrayAdapter<String>(PayPage.this,DataStorage.getResourceId("layout", "spinnercolor"),wallet);
						listAdapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
					    
						gashtransfer_spinner.setAdapter(listAdapter);
						 
						gashtransfer_spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
	     	               
						@Override
						public void onItemSelected(AdapterView arg0, View arg1, int position,long arg3) {
							String[] cArray=wallet[position].split("元");
						    System.out.println(cArray[0]);
						    Storage.setWallet(cArray[0]);
						}
	                   
						@Override
						public void onNothingSelected(AdapterView arg0) {
							Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",Toast.LENGTH_LONG).show();
						}
	    });
						
					}
		});
		
		mol_card = (Button)molGroup.findViewById(DataStorage.getResourceId("id", "mol_card"));
		mol_card.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The MOL card path has no sub-panel and opens CardPage at once.
				Storage.setchannel("6");
				Intent intent=new Intent();
				intent.setClass(context,CardPage.class);
				intent.putExtra("user_id", userId);
				intent.putExtra("user_name", userName);
				intent.putExtra("server", server);
				intent.putExtra("gameAccount", gameAccount);
				intent.putExtra("roleId", roleId);
				intent.putExtra("roleName", roleName);
				intent.putExtra("orderId4399", orderId4399);
				intent.putExtra("callBackInfo", callBackInfo);
				startActivity(intent);
				DataCached.bp2.release();
				finish();
				
			}
		});
		
		mol_transfer = (Button)molGroup.findViewById(DataStorage.getResourceId("id", "mol_transfer"));
		mol_transfer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channelGroup.setVisibility(View.GONE);
				mycardGroup.setVisibility(View.GONE);
				mycardOnlineGroup.setVisibility(View.GONE);
				mycardTransferGroup.setVisibility(View.GONE);
				gashGroup.setVisibility(View.GONE);
				gashCardGroup.setVisibility(View.GONE);
				gashOnlineGroup.setVisibility(View.GONE);
				mycardCardGroup.setVisibility(View.GONE);
				gashTransferGroup.setVisibility(View.GONE);
				molGroup.setVisibility(View.GONE);
				molTransferGroup.setVisibility(View.VISIBLE);
				
				// Here the label comes before the dash and the currency code after it, the reverse
				// of the GASH area list.
				final String[] currency = { "林吉特-MYR","泰銖-THB","印尼盾-IDR","越南盾-VND","披索-PHP","新加坡元-SGD","澳幣-AUD","盧比-INR","紐幣-NZD","雷亞爾-BRL","里拉-TRY","美金-USD"};
				currencyAdapter = new  ArrayAdapter<String>(PayPage.this,DataStorage.getResourceId("layout", "spinnercolor"),currency);
				currencyAdapter.setDropDownViewResource(DataStorage.getResourceId("layout", "spinnercolor"));
			    
				mol_currency.setAdapter(currencyAdapter);
				 
				mol_currency.setOnItemSelectedListener(new OnItemSelectedListener() {
     	               
					@Override
					public void onItemSelected(AdapterView arg0, View arg1, int position,long arg3) {
					    // Keeps the part after the dash: "泰銖-THB" becomes "THB".
					    String[] cArray=currency[position].split("-");
					    System.out.println(cArray[1]);
					    Storage.setCurrency(cArray[1]);
					    try {
							// MolCurrency.BuildJson runs on the UI thread each time the currency
							// changes, rebuilding the amount list for that currency.
							String result=MolCurrency.BuildJson(cArray[1]);
							JSONArray object = new JSONArray(result);
				    		List<MySpinner> lst4 = new ArrayList<MySpinner>();
				    		for(int i =0;i<object.length();i++){
				    			JSONObject entry = object.getJSONObject(i);
				    			System.out.println("AmountName:"+entry.getString("AmountName"));
				    			System.out.println("Amount:"+entry.getString("Amount"));
				    			// Each entry must carry string fields Amount and AmountName;
				    			// MySpinner gets Amount first, and one missing key discards the
				    			// whole list.
				    			MySpinner c=new MySpinner(entry.getString("Amount"),entry.getString("AmountName"));
				    			lst4.add(c);
				    		}
				    		CurrencySpinner.currency(lst4);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					    
					}
                   
					@Override
					public void onNothingSelected(AdapterView arg0) {
						Toast.makeText(Storage.Init_context, "您沒有選擇任何項目",Toast.LENGTH_LONG).show();
					}
	    });
					
			}
		});
	
}
	@Override
	protected void onDestroy() {
		// Clears the flag set in onCreate before the superclass teardown.
		DataCached.setPayPage(false);
		super.onDestroy();
	}   

	@Override
	public void onActivityResult(int requestCode, int resultCode,Intent data) {
		// requestCode and resultCode are joined with no separator, so 1001 and -1 log as "1001-1".
		Log.v("onPayPageActivityResult",""+requestCode+resultCode);

		// StoreProcesser gets the result first; the superclass handler runs only when
		// StoreProcesser reports it did not handle it.
		if (!StoreProcesser.getInstance().onActivityResult(requestCode, resultCode, data)){
			super.onActivityResult(requestCode, resultCode, data);
			Log.v("onPayPageActivityResult2",""+requestCode+resultCode);
		}
		Log.v("onSendResult",""+requestCode+resultCode);
		// onSendResult is called on every result, whether or not StoreProcesser handled it above.
		StoreProcesser.getInstance().onSendResult(requestCode, resultCode, data);
	
	}
}
