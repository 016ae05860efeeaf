package tw.com.elbetro.iStarSDK;

class Parameters {
    //--------------------固定參數--------------------//
    //取得遊戲資料用接口
    static final String[] getGameData = {
            "PACKAGE_NAME",     //APP(遊戲)的PACKAGE_NAME
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //取得遊戲資料用接口回傳值
    static final String[] getGameDataResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "GOOGLE_KEY",       //GOOGLE的KEY
            "GAME",             //遊戲資料
            "PAY_SITE"          //支付網址
    };
    //--------------------上傳設備啟動資訊--------------------//
    //需要訊息列表
    static final String[] spInsertDeviceStart = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertDeviceStartResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT"            //結果訊息
    };
    //--------------------遊戲使用者註冊帳號--------------------//
    //需要訊息列表
    static final String[] spInsertPlatformReg = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_NAME",        //申請的使用者帳號
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertPlatformRegResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "USER_ID",  //使用者ID
    };
    //--------------------遊戲使用者登入帳號--------------------//
    //需要訊息列表
    static final String[] spInsertPlatformLogin = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_NAME",        //申請的使用者帳號
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertPlatformLoginResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "USER_ID",  //使用者ID
            "GAME_ACCOUNT"      //遊戲帳號
    };
    //--------------------遊戲選擇伺服器--------------------//
    //需要訊息列表
    static final String[] spInsertGameSelectServer = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_ID",
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertGameSelectServerResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT"            //結果訊息
    };
    //--------------------遊戲選伺服器用戶登入--------------------//
    //需要訊息列表
    static final String[] spInsertGameLoginToServer = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_ID",
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇遊戲伺服器名稱
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertGameLoginToServerResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT"            //結果訊息
    };
    //--------------------遊戲選角色頁面登入--------------------//
    //需要訊息列表
    static final String[] spInsertGameRole = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_ID",
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "ROLE_NAME",        //角色名稱
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertGameRoleResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "WELCOME_MSG"       //歡迎訊息
    };
    //--------------------正式進遊戲使用者登入--------------------//
    //需要訊息列表
    static final String[] spInsertGameRoleLogin = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_ID",
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "ROLE_NAME",        //角色名稱
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertGameRoleLoginResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "WELCOME_MSG"       //歡迎訊息
    };
    //--------------------角色升級訊息上傳--------------------//
    //需要訊息列表
    static final String[] spInsertRoleLevelUp = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_ID",
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "ROLE_NAME",        //角色名稱
            "ROLE_LEVEL",       //角色等級
            "NETWORK_TYPE",     //網路型態
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spInsertRoleLevelUpResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT"            //結果訊息
    };
    //--------------------心跳接口--------------------//
    //需要訊息列表
    static final String[] spHeartBeat = {
            "ISDEBUG",         //是否開啟除錯模式
            "ANDROID_ID",       //取得系統的android ID
            "IMSI",             //取得IMSI值
            "IS_ONLINE",        //是否在線
            "GOOGLE_ADVERTISINGID",//取得Google廣告ID
            "GOOGLE_ACCOUNT",   //GMAIL
            "PACKAGE_GUID",     //GUID
            "PACKAGE_NAME",     //取得遊戲App包名
            "BUILD_ID",         //Build.ID
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "BOARD",            //Build.BOARD
            "SCREENSIZE",             //螢幕尺寸
            "DEVICE",           //Build.DEVICE
            "HARDWARE",         //Build.HARDWARE
            "BUILD_SERIAL",     //Build.SERIAL
            "DEVICE_VERSION",    //android系統版本號
            "SDK_VERSION",      //SDK版本號
            "INCREMENTAL",      //Build.VERSION.INCREMENTAL
            "NETWORK_TYPE",     //網路型態
            "IMEI",             //IMEI碼
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "USER_ID",
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "ROLE_NAME",        //角色名稱
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //上傳結果回傳值列表
    static final String[] spHeartBeatResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT"            //結果訊息
    };
    //--------------------取得道具列表--------------------//
    static final String[] ProductList = {
            "PACKAGE_NAME",     //APP(遊戲)的PACKAGE_NAME
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //取得道具列表回傳結果
    static final String[] ProductListResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "RESULT_STRING"     //回傳字串
    };
    //--------------------取得4399遊戲訂單ID--------------------//
    static final String[] GetOrderId4399 = {
            "PACKAGE_NAME",     //APP(遊戲)的PACKAGE_NAME
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //取得4399訂單ID回傳結果
    static final String[] GetOrderId4399Result = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "orderId4399",      //4399的訂單號碼
            "callbackInfo"      //回呼資訊
    };
    //--------------------購買道具--------------------//
    static final String[] BuyProduct = {
            "GOOGLE_ACCOUNT",   //GMAIL
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "DEVICE_VERSION",   //android系統版本號
            "PACKAGE_NAME",     //取得遊戲App包名
            "USER_ID",  //使用者ID
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "ROLE_NAME",        //角色名稱
            "PRODUCT_ID",       //產品id
            "NETWORK_TYPE",     //網路型態
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //購買道具回傳結果
    static final String[] BuyProductResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "PAYKEY",           //付款的KEY
            "ORDER_ID_870"      //訂單號碼
    };
    //--------------------購買道具(4399)--------------------//
    static final String[] BuyProduct4399 = {
            "GOOGLE_ACCOUNT",   //GMAIL
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "DEVICE_VERSION",   //android系統版本號
            "PACKAGE_NAME",     //取得遊戲App包名
            "USER_ID",  //使用者ID
            "USER_NAME",        //使用者名稱
            "GAME_ACCOUNT",     //遊戲帳號
            "GAME_SERVER",      //選擇的遊戲伺服器
            "ROLE_ID",          //角色id
            "ROLE_NAME",        //角色名稱
            "PRODUCT_ID",       //產品id
            "NETWORK_TYPE",     //網路型態
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "orderId4399",      //4399訂單號碼
            "callBackInfo",     //回呼資訊
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    //購買道具回傳結果
    static final String[] BuyProduct4399Result = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
            "PAYKEY",           //付款的KEY
            "ORDER_ID_870"      //訂單號碼
    };
    //--------------------購買結果通知--------------------//
    static final String[] SendResult = {
            "PAYKEY",           //付款的KEY
            "GOOGLE_ACCOUNT",   //GMAIL
            "DEVICE_ID",    //裝置ID
            "DEVICE_TYPE",      //裝置類型
            "DEVICE_MODEL",//裝置型號
            "DEVICE_VERSION",   //android系統版本號
            "PACKAGE_NAME",     //取得遊戲App包名
            "ORDER_ID_870",     //870系統的訂單號碼
            "ORDER_ID_GOOGLE",  //google付款的訂單號碼
            "PRODUCT_ID",       //產品id
            "PURCHASE_TIME",    //付款時的時間
            "PAYLOAD",          //付款時的PAYLOAD
            "PURCHASE_TOKEN",   //付款時的TOKEN
            "PURCHASE_DATA",    //付款時的DATA
            "SIGNATURE",        //付款時的簽章
            "NETWORK_TYPE",     //網路型態
            "MAC_ADDR",         //裝置的MAC ADDRESS
            "TIME",             //組成條件參數
            "AUTHKEY"           //FOR識別ID
    };
    /**
     * SendResult is the closing step of a purchase. It sends back the PAYKEY and ORDER_ID_870 that
     * BuyProduct or BuyProduct4399 returned, together with the Google purchase fields. Its reply
     * holds only the code and the message.
     */
    static final String[] SendResultResult = {
            "RESULT_CODE",      //結果代碼
            "RESULT",           //結果訊息
    };
    //--------------------************--------------------//
    static final String SIGNATURE = "SIGNATURE";
    /**
     * These single-key constants name the Google purchase fields sent in SendResult. Each value is
     * the same text as its entry in that array.
     */
    static final String PURCHASE_TOKEN = "PURCHASE_TOKEN";
    static final String PURCHASE_TIME = "PURCHASE_TIME";
    static final String PURCHASE_DATA = "PURCHASE_DATA";
    static final String PAYLOAD = "PAYLOAD";
    static final String ORDER_ID_GOOGLE = "ORDER_ID_GOOGLE";
    //接口網址
    static final String URLGetOrderId4399 = "https://mb.sdkhost.example/api/getOrderId4399.php";
    /**
     * BuyProduct4399 sends orderId4399, which comes back in the GetOrderId4399 reply. That means
     * URLGetOrderId4399 has to be called before this address.
     */
    static final String URLBuyProduct4399 = "https://mb.sdkhost.example/api/user_getorder4399.php";
    static final String URLBuyProduct = "https://mb.sdkhost.example/api/user_getorder.php";
    static final String URLSendResult = "https://mb.sdkhost.example/api/user_pay2.php";
    static final String URLProductList = "https://mb.sdkhost.example/api/get_product.php";
    /**
     * Paths under log take the device and session arrays. Paths under api take the game data,
     * product list and purchase arrays.
     */
    static final String URLspInsertDeviceStart = "https://mb.sdkhost.example/log/DeviceStart2.php";
    static final String URLHeartBeat = "https://mb.sdkhost.example/log/HeartBeat.php";
    static final String URLGameData = "https://mb.sdkhost.example/api/ProductKey.php";
    static final String URLspInsertPlatformReg = "https://mb.sdkhost.example/log/PlatformReg2.php";
    static final String URLspInsertRoleLevelUp = "https://mb.sdkhost.example/log/RoleLevelUp2.php";
    static final String URLspInsertGameRoleLogin = "https://mb.sdkhost.example/log/GameRoleLogin.php";
    static final String URLspInsertGameRole = "https://mb.sdkhost.example/log/GameRole2.php";
    static final String URLspInsertGameLoginToServer = "https://mb.sdkhost.example/log/GameLoginToServer2.php";
    static final String URLspInsertPlatformLogin = "https://mb.sdkhost.example/log/PlatformLogin2.php";
    static final String URLspInsertGameSelectServer = "https://mb.sdkhost.example/log/GameSelectServer2.php";
    /**
     * From here on, each constant's value is its own name, the same text as the array entries
     * above. Editing a constant or an array entry alone makes the two differ.
     */
    static final String PACKAGE_GUID = "PACKAGE_GUID";
    static final String PACKAGE_NAME = "PACKAGE_NAME";
    /**
     * This key appears in every request array, always just before AUTHKEY.
     */
    static final String TIME = "TIME";//用於AUTHKEY的組成條件
    static final String ROLE_ID = "ROLE_ID";
    static final String IMEI = "IMEI";
    /**
     * Read only from the getGameData reply.
     */
    static final String GOOGLE_KEY = "GOOGLE_KEY";
    /**
     * The BuyProduct and BuyProduct4399 replies supply this key, and SendResult sends it back.
     */
    static final String PAYKEY = "PAYKEY";
    static final String GOOGLE_ACCOUNT = "GOOGLE_ACCOUNT";
    /**
     * This key is the last entry of every request array.
     */
    static final String AUTHKEY = "AUTHKEY";
    static final String DEVICE_ID = "DEVICE_ID";
    static final String DEVICE_TYPE = "DEVICE_TYPE";
    static final String DEVICE_MODEL = "DEVICE_MODEL";
    /**
     * Like PAYKEY, this comes from the purchase replies and is returned in SendResult.
     */
    static final String ORDER_ID_870 = "ORDER_ID_870";
    static final String DEVICE_VERSION = "DEVICE_VERSION";
    static final String USER_NAME = "USER_NAME";
    /**
     * Comes back in the PlatformReg and PlatformLogin replies. It is first sent from
     * GameSelectServer onward, and in the purchase arrays.
     */
    static final String USER_ID = "USER_ID";
    /**
     * First sent at GameLoginToServer, and also carried by GetOrderId4399 and the purchase arrays.
     */
    static final String GAME_SERVER = "GAME_SERVER";
    /**
     * Returned by the PlatformLogin reply, not by PlatformReg. It is sent from GameSelectServer
     * onward.
     */
    static final String GAME_ACCOUNT = "GAME_ACCOUNT";
    static final String SDK_VERSION = "SDK_VERSION";
    /**
     * Read only from the getGameData reply, together with GAME.
     */
    static final String PAY_SITE = "PAY_SITE";
    static final String GAME = "GAME";
    static final String RESULT = "RESULT";
    static final String RESULT_CODE = "RESULT_CODE";
    /**
     * Appears only in the ProductList reply.
     */
    static final String RESULT_STRING = "RESULT_STRING";
    static final String ADS_FORM = "ADS_FORM";
    static final String PRODUCT_ID = "PRODUCT_ID";
    static final String NETWORK_TYPE = "NETWORK_TYPE";
    static final String MAC_ADDR = "MAC_ADDR";
    static final String SCREENSIZE = "SCREENSIZE";
    static final String INCREMENTAL = "INCREMENTAL";
    static final String DEVICE = "DEVICE";
    static final String BOARD = "BOARD";
    static final String ROLE_NAME = "ROLE_NAME";
    static final String BUILD_ID = "BUILD_ID";
    static final String HARDWARE = "HARDWARE";
    static final String BUILD_SERIAL = "BUILD_SERIAL";
    /**
     * Sent only in spInsertRoleLevelUp.
     */
    static final String ROLE_LEVEL = "ROLE_LEVEL";
    /**
     * Returned only by the GameRole and GameRoleLogin replies.
     */
    static final String WELCOME_MSG = "WELCOME_MSG";
    static final String GOOGLE_ADVERTISINGID = "GOOGLE_ADVERTISINGID";

}
