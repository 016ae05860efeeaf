/*
 * Hosts the Unity game and connects its script, which receives every reply through
 * UnitySendMessage to the "driver" object, with a store/login SDK (StoreProcesser), an analytics
 * log (SsjjTwUnionLog), a media SDK, Facebook and Google Analytics. onCreate starts TimeService
 * and connects and initialises the SDKs, and the lifecycle overrides forward each event to them.
 * Unity calls Login_tw, and the login result comes back through dialogListener, which stores suid
 * and username and reports LoginComplete. Later calls (LoginServerLog_tw, CreateRoleLog_tw,
 * RoleLevelLog_tw, PayNew_tw) read that stored suid and the role fields, so they depend on login
 * having finished. The static isBilling flag decides whether onActivityResult goes to the store
 * SDK or to the Facebook session.
 */
package com.my4399.mxqy;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.AppEventsLogger;
import com.facebook.Session;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.my4399.mxqy.service.TimeService;
import com.lanvelor.media.union.SsjjMediaSDK;
import com.lanvelor.tw.listener.SsjjTwUnionGetOrderIdListener;
import com.lanvelor.tw.union.SsjjTwUnionLog;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.util.List;

import tw.com.elbetro.iStarSDK.StartGame;
import tw.com.elbetro.iStarSDK.StoreProcesser;

/*启动unity游戏****/
@TargetApi(Build.VERSION_CODES.GINGERBREAD)
/*版本要求*/
public class GetAndroidInformationAcitity extends UnityPlayerActivity {

	/**
	 * While true, onCreate skips initView and the login listener forwards its result to Unity.
	 */
	private boolean isUnity = true;
	Context mContext = null;
	public TextView textView;
    public Button btnSelectServer;
    public Button btnCreateRole;
    public Button btnIntoSeverSelect;
    public Button btnRoleLevelUp;
    public Button btnUserLogin;
	public Button btnTestPay;
	private String loginIntoServerId;
	private String roleLevel;
	private ProgressDialog progressDialog;
	/**
	 * Static, so it is shared by every instance of this activity; set when an order id arrives and
	 * cleared by the next onActivityResult.
	 */
	private static boolean isBilling = false;
	private String roleName;
	/**
	 * Keeps "1" until LoginServerLog_tw assigns it; CreateRoleLog_tw only shadows it with a
	 * parameter.
	 */
	private String roleID = "1";
	/**
	 * Set from the channel metadata in InitSDK_tw; PayNew_tw uses its own isShowMc argument
	 * instead.
	 */
	public boolean isShowMC;
	
	/**
	 * Filled only by dialogListener, so every SDK report and payment made before login passes null
	 * for suid.
	 */
	private String suid, username;

	StartGame.DialogListener dialogListener = new StartGame.DialogListener() {
		//*登录需要的函数*//*
		@Override
		public void refreshActivity(Bundle value) {


			username = value.getString("user_name");
			String tempSuid = value.getString("game_account");
			// The account is split on "_" and element 1 is kept, e.g. "tw_12345" gives "12345",
			// while "12345" has one element and is used whole; with two or more underscores only
			// the second piece is kept.
			String[] suids = tempSuid.split("_");
			if(suids.length > 1){
				suid = suids[1];//去掉前缀
			} else {
				suid = tempSuid;//不带uid前缀
			}
			
			String timestamp = value.getString("time");
			String signStr = value.getString("token");
			String targetServerId = value.getString("target_server");
			// textView is never assigned here, so the guard keeps this debug output from failing.
			if(textView != null){
				textView.setText("username:" + username + "\ntimestamp:" + timestamp + "\nsuid:" + suid + "\nsignStr:" + signStr + "\ntargetServerId:" + targetServerId + "\n");
			}
			StoreProcesser.getInstance().onGameSelectServer(suid);

			Log.i("iStar", "suid：" + suid);

			SsjjTwUnionLog.getInstance().loginGameLog(mContext, suid);

			// Comma-separated in the order username, timestamp, token, suid, target server, with a
			// trailing comma that the Unity side has to parse.
			String msg = username + "," + timestamp + "," + signStr + "," + suid + "," + targetServerId + ",";

			Log.i("iStar", "StoreProcesser.getInstance().onGameSelectServer"+msg);
			if(isUnity){
				UnityPlayer.UnitySendMessage("driver", "LoginComplete", msg);
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
        
        CreateTimeService();

		boolean isDebug= false;
		StoreProcesser.getInstance();
		StoreProcesser.startConnect(mContext, isDebug);
		
		if(!isUnity){
			initView();
		}

		// Initialisation has to precede the getInstance() calls below that send the open and
		// before-login logs.
		SsjjTwUnionLog.init("YOUR_UNION_APP_ID", "10002");

		SsjjTwUnionLog.getInstance().activityOpenLog(this);
		SsjjTwUnionLog.getInstance().activityBeforeLoginLog(this);

		SsjjMediaSDK.getInstance().init(this);
	}
		
		private void initView() {
		}
		

		/**
		 * Each get* method below is called from Unity and replies asynchronously by sending the
		 * value to the matching Receive* method on "driver", so it returns nothing itself.
		 */
		public void getDeviceID() {
		
			UnityPlayer.UnitySendMessage("driver", "ReceiveDeviceID",   PhoneTools.getDeviceID(mContext));
		}
		
		public void getIMSI() {

			UnityPlayer.UnitySendMessage("driver", "ReceiveIMSI",
						PhoneTools.getIMSI(mContext));

		}
		
		public void getOperator() {
	
				UnityPlayer.UnitySendMessage("driver", "ReceiveOperator",
						PhoneTools.getOperator(mContext));
		}

		public void getNetWorkType() {

			UnityPlayer.UnitySendMessage("driver", "ReceiveNetWorkType",
						PhoneTools.getNetWorkType(mContext));

		}
		
		public void getMacAddress() {

			UnityPlayer.UnitySendMessage("driver", "ReceiveMacAddress",
						PhoneTools.getMacAddress(mContext));

		}
		public void getWeithAndHeight() {
	

				UnityPlayer.UnitySendMessage("driver",
						"ReceiveWeithAndHeight",
						PhoneTools.getWeithAndHeight(mContext));

		}
		public void getMemory() {
	
				// Unlike the other queries, memory comes from getApiMemory in this class rather
				// than from PhoneTools.
				UnityPlayer.UnitySendMessage("driver", "ReceiveMemory",
						getApiMemory(mContext));
		}
		
		public void getOSVersion() {

				UnityPlayer.UnitySendMessage("driver", "ReceiveOSVersion",
						PhoneTools.getOSVersion());
		}
		
		public void getPhoneBrand() {

				UnityPlayer.UnitySendMessage("driver", "ReceivePhoneBrand",
						PhoneTools.getPhoneBrand());
		}
		
		public void getPhoneType() {

				UnityPlayer.UnitySendMessage("driver", "ReceivePhoneType",
						PhoneTools.getPhoneType());
		}

		public void getOSName() {
			UnityPlayer.UnitySendMessage("driver", "ReceiveOSName",
					PhoneTools.getOSName());
		}


		// 获取本进程占用的内存（PSS），格式化后返回
		public String getApiMemory(Context context) {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> runningProcesses = am
					.getRunningAppProcesses();
			// Scans the running processes for the one named after the package; if none matches,
			// the method returns "not find".
			for (int i = 0; i < runningProcesses.size(); i++) {
				if (runningProcesses.get(i).processName.equals("com.my4399.mxqy")) {
					int[] pids = new int[1];
					pids[0] = runningProcesses.get(i).pid;
					Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(pids);
					long totalmemory = 0;
					for (Debug.MemoryInfo memoryInfo : memoryInfos) {
						// getTotalPss is in kilobytes, so the sum is multiplied by 1024 to give
						// bytes for formatFileSize, e.g. 51200 KB becomes 52428800 bytes, shown as
						// about 50 MB.
						totalmemory = totalmemory + memoryInfo.getTotalPss();
					}
					totalmemory = totalmemory * 1024;
					return Formatter.formatFileSize(context, totalmemory);
				}
			}
			return "not find";
		}

		// 返回虚拟机当前已分配的总内存
		public String getAvailMemory(Context context) {

			// The returned string comes from Runtime.totalMemory, the heap currently allocated to
			// this VM, not from the MemoryInfo filled here.
			ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
	        am.getMemoryInfo(mi);

			// 将获取的内存大小规格化

			return Formatter.formatFileSize(context,
					Runtime.getRuntime().totalMemory());
		}


		public void CreateTimeService(){

			Log.i("timeService", "创建推送服务");

			Intent service = new Intent(GetAndroidInformationAcitity.this, TimeService.class);

			// Starting an already running service reuses the same instance, so this is called
			// again on each onCreate.
			startService(service);
		}
		public void SaveNoticeCondition(String time,String content){

			// Stores a single pending notice in the private "SP" file; each call overwrites the
			// previous time and content.
			SharedPreferences sp=getSharedPreferences("SP", MODE_PRIVATE);

			SharedPreferences.Editor editor =sp.edit();

			editor.putString("STRING_NOTICE_TIME", time);

			editor.putString("STRING_NOTICE_CONTENT", content);

			// commit writes synchronously, so the values are on disk before the log lines below.
			editor.commit();

			Log.i("timeService", "存储通知触发时间：" + time);
			Log.i("timeService", "存储通知触发内容：" + content);


        }

		/* 台湾SDK function*/

		public void InitSDK_tw(){

			// Only the logging and ActivityOpenLog are posted to the UI thread; the metadata read
			// below runs at once on the calling thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("SDK", "Init SDK Start");
					Log.i("SDK", "Init SDK end");

					ActivityOpenLog();
				}
			});

			try {
				ApplicationInfo ai = this.getPackageManager().getApplicationInfo(this.getPackageName(), PackageManager.GET_META_DATA);

				String ssjjChannelID = ai.metaData.getString("com.welvaren.channelId");

				// Only the "channel_11" channel hides MC; any other id shows it. If the package
				// lookup fails, isShowMC keeps its previous value.
				if (ssjjChannelID.equals("channel_11"))
					isShowMC = false;
				else
					isShowMC = true;

			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}


		}

	public void GetSDKName(){
		UnityPlayer.UnitySendMessage("driver", "SetSDKName",   "iStar");
	}


	public void Login_tw()
	{
		// startLogin is posted to the UI thread because the call from Unity may arrive on another
		// thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StoreProcesser.getInstance().startLogin(dialogListener);
				Log.i("iStar", "StoreProcesser.getInstance().startLogin");
			}
		});
	}

	/**
	 * Payment is done in two steps: an order id is requested first, and only its success callback
	 * starts the store purchase. roleLevel and suid come from earlier login and server calls, so
	 * LoginServerLog_tw must run before this.
	 */
	public void PayNew_tw(final String userName, final String serverId, final int paymentGold
			, final String productId, final String callbackInfo, final boolean isShowMc)
	{
		/* 先向SSJJ获取订单号，成功后再发起iStar购买 */

		SsjjTwUnionLog.getInstance().getOrderId(this,
				roleLevel,
				userName,
				String.valueOf(paymentGold),
				productId,
				"1",
				"0",
				suid,
				"",
				"0",
				serverId, new SsjjTwUnionGetOrderIdListener() {
					@Override
					public void onSuccess(String orderID) {

						Log.i("iStar", "StoreProcesser.getInstance().onBuyProduct"
								+suid+","
								+productId + "," +
								serverId + "," +
								roleID + "," +
								roleName + "," +
								isShowMc);

						// For example, order "A1", server "7", suid "123" and callback "x" give
						// "A1_7_123SSJJx"; there is no separator between suid and "SSJJ".
						String extraInfo = orderID + "_" + serverId +"_"+ suid + "SSJJ" +callbackInfo;
						StoreProcesser.getInstance().onBuyProductExtend(isShowMc, suid, productId,serverId,roleID, roleName,  orderID, extraInfo);
						// Marks that the next activity result belongs to the purchase, so
						// onActivityResult routes it to the store SDK.
						isBilling = true;
					}
				});

	}

	public void LoginServerLog_tw(String serverId,String roleId, String roleName,String level){
		Log.i("iStar", "StoreProcesser.getInstance().onGameLoginToServer" + suid + "," + serverId);

		// These fields feed the later payment, role and level reports; roleLevel is stored only
		// after the reports below are sent.
		loginIntoServerId = serverId;
		roleID = roleId;
		this.roleName = roleName;


		SsjjTwUnionLog.getInstance().loginServerLog(this,level,suid, roleName, serverId);
		StoreProcesser.getInstance().onGameLoginToServer(suid,serverId);
		StoreProcesser.getInstance().onGameRoleLogin(suid, serverId, roleId, roleName);

		this.roleLevel = level;

	}

	public void CleanLoginData()
	{

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("SDK", "Clean Log in Data");
			}
		});
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Outside billing, results go to the Facebook session. During billing, super is called
		// only when the store SDK returns true, onSendResult always runs, and the flag is then
		// cleared for the next result.
		if (!isBilling) {
			super.onActivityResult(requestCode, resultCode, data);
			Session.getActiveSession().onActivityResult(this, requestCode,
					resultCode, data);
		} else {
			if (StoreProcesser.getInstance().onActivityResult(requestCode, resultCode, data))
				super.onActivityResult(requestCode, resultCode, data);
			StoreProcesser.getInstance().onSendResult(requestCode,resultCode, data);
			//归零
			isBilling = false;
		}

		// The media SDK receives every result in either branch.
		SsjjMediaSDK.getInstance().onActivityResult(requestCode,resultCode,data);
	}


	@Override
	public void onDestroy(){

		// The store SDK is shut down before super.onDestroy and the media SDK after it.
		StoreProcesser.getInstance().onDestroy();
		super.onDestroy();


		SsjjMediaSDK.getInstance().onDestroy();
	}

	/**
	 * Runs the same login as Login_tw, so a new login result overwrites suid and username.
	 */
	public void ChangeLoginUser_tw(){

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				StoreProcesser.getInstance().startLogin(dialogListener);
				Log.i("iStar", "StoreProcesser.getInstance().startLogin");
			}
		});
	}

	public void ActivityOpenLog(){
	}

	public void ActivityBeforeLoginLog(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("SDK", "Active before log in Log");
			}
		});

	}

	public void CreateRoleLog_tw(String roleName, String serverId, String roleID){

		// Stored before posting so the runnable reads the new server id; the roleName and roleID
		// parameters shadow the fields, so the reports use the arguments and the fields stay
		// unchanged.
		this.loginIntoServerId = serverId;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("iStar", "StoreProcesser.getInstance().onGameRole"
						+suid+","
						+loginIntoServerId + "," +
						roleID + "," +
						roleName);

				StoreProcesser.getInstance().onGameRole(suid, loginIntoServerId, roleID, roleName);
				Log.i("iStar", "StoreProcesser.getInstance().onRoleLevelUp"
						+suid+","
						+loginIntoServerId + "," +
						roleID + "," +
						roleName
						+"," + 1);
				// A new role is always reported at level 1.
				StoreProcesser.getInstance().onRoleLevelUp(suid, loginIntoServerId, roleID, roleName, 1);
				SsjjTwUnionLog.getInstance().createRoleLog(GetAndroidInformationAcitity.this, roleName, suid, serverId);
			}
		});
	}

	public void InstallApk(String rootDir)
	{
		// The given path is passed unchanged to PackageUtils.install.
		PackageUtils.install(mContext, rootDir);
	}

	 
	@Override
	protected void onResume() {

        super.onResume();
	    // Called on every resume, so each return to the foreground is reported to Facebook.
	    AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");

		SsjjMediaSDK.getInstance().onResume();
		Log.v("MainActivity", "onResume");
		StoreProcesser.getInstance().onResume();

	}


	public void RoleLevelLog_tw(String level, String serverId){

		// Stored before posting so a later PayNew_tw sends this level.
		this.roleLevel = level;

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Log.i("iStar", "StoreProcesser.getInstance().onRoleLevelUp"
						+suid+","
						+loginIntoServerId+ "," +
						roleID+ "," +
						roleName
						+level);
				// level must be a decimal integer string, or parseInt throws NumberFormatException
				// inside the posted runnable.
				StoreProcesser.getInstance().onRoleLevelUp(suid, loginIntoServerId, roleID, roleName, Integer.parseInt(level));
				SsjjTwUnionLog.getInstance().rolelevelLog(GetAndroidInformationAcitity.this, level, suid, serverId);
			}
		});
	}


	public void Get91LoginState()
	{
	}

	
	protected void showLoading() {
		// Not cancelable by the user, so only hideLoading removes it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在加载...");
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);	
		progressDialog.show();
	}

	protected void showLoading(String tips) {
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(tips);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);	
		progressDialog.show();
		
	}	
	

	protected void hideLoading() {
		// Clearing the reference makes repeated calls do nothing.
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog = null;
		}
	}

	

	@Override
	protected void onStart() {
		super.onStart();

		SsjjMediaSDK.getInstance().onStart();
		Log.v("MainActivity", "onStart");
		StoreProcesser.getInstance().onStart();
		// 声明调用GooglGA.reportActivityStart方法。如果您的应用有多个Activity，
		// 可以 在父activity中声明，这样既会保证所有Activity都得到GA记录，又能避免代码重复
		GoogleAnalytics.getInstance(this).reportActivityStart(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		SsjjMediaSDK.getInstance().onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		SsjjMediaSDK.getInstance().onRestart();
	}

	@Override
	protected void onStop() {


		// Analytics and SDK stop calls run before super.onStop, in the reverse of their order in
		// onStart.
		GoogleAnalytics.getInstance(this).reportActivityStop(this);
		SsjjMediaSDK.getInstance().onStop();
		StoreProcesser.getInstance().onStop();
		super.onStop();
		Log.v("MainActivity", "onStop");
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Each new intent delivered to this running activity is forwarded to the media SDK.
		SsjjMediaSDK.getInstance().onNewIntent(intent);
	}


}
