/*
 * Runs one Samsung in-app purchase as a short-lived activity and reports the outcome to its caller
 * through setResult. onCreate reads the purchase parameters from the launching intent and retries
 * any receipts that NPSPBackGround still holds. It then asks the trade server for a trade id in
 * tradeIdCreate. On success, IapHelper either starts a new payment or, after a -1002 payment
 * error, consumes an owned item found through getOwnedList. onConsumePurchasedItems saves each
 * consumed purchase locally and posts it for verification, while mTradeId, mItemId and
 * purchaseInfoMap carry state between these callbacks.
 */
package com.aldatia.niceplaysp.samsungiap;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.RelativeLayout;

import com.aldatia.niceplaysp.serverutils.HttpGetAsyncTask;
import com.aldatia.niceplaysp.serverutils.HttpPostAsyncTask;
import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for payment, consume and owned-list callbacks, so every
 * IapHelper call below passes this.
 */
public class NPSamsungPay extends Activity implements OnPaymentListener, OnConsumePurchasedItemsListener, OnGetOwnedListListener {
	
	private final String TAG = "NPSamsungPay";
	public static final int SAMSUNG_PAY_REQUEST = 0x65;
	private static final String SDK_VERSION = "aldatia_samsung_pay_V0.0.3.1";
	private final String SP_BILLING_TYPE = "SamsungPay";
	private final String DB_V3 = "3";
	
	private IapHelper mIapHelper;
	private boolean isConsume = true;
	private String mItemId;
	private Map<String, String> purchaseInfoMap;
	private boolean afterPurchase = false;
	private String newItemId;
	private String newTradeId;
	/**
	 * Intent extra keys the caller uses to pass purchase parameters; Tradeid, code and message are
	 * also keys in the result bundle built by sendOnAldaTiaTradeSamaungFinished.
	 */
	public static final String  User_ID_9s        		    = "u";
	public static final String  Tradeid                     = "Tradeid";
	public static final String  ItemID                     = "i";
	public static final String  APPID                       = "APPID";
	public static final String  Order               		= "GameOrder";
	public static final String  Server 						= "ServerID";
	public static final String  Role   						= "RoleID";
	
	public static final String  DebugMode               	= "debugmode";
	public static final String  TestApiMode         		= "testapimode";
	public static final String  DemoAppMode         		= "demoappmode"; 

	public static final String  code                  		= "code";
	public static final String  message             		= "message";
    public static final String  base64EncodedPublicKey 			= "base64EncodedPublicKey";
    
    /**
     * These codes become the activity result code itself via setResult, so callers see negative
     * values for failures and 1 for success.
     */
    private final static int ErrorCode_SamsungServer = -1;
    private final static int ErrorCode_9sServerCreateTrade = -2;
    private final static int ErrorCode_9sServerVerify = -3;
    private final static int ErrorCode_SamsungPurchaseVerify = -4;
    private final static int ErrorCode_Params = -10;    
    private final static int ErrorCode_NotGooglePlayer = -11; 
    
    private final static int ErrorCode_Success = 1;
    
    private String mUserId;
    private String mTradeId;
    
    private String mOrderInfo;
    private String mServer;
    private String mRole;
    private String mAppId;
    
    private boolean mTestApiMode = false;
    private boolean mDemoAppMode = false;
    
    /**
     * Keeps the launching intent's extras so a successful result can hand them back under the
     * "Data" key.
     */
    private Bundle extras = null; 
    
    private NPSPCustomProgressDialog customProgressDialog;
    private String loading="", loadingchecknetwork="";
    private final String characterEncoding = "UTF-8";
    
    /**
     * Filled from getOwnedList results; only its first element is ever turned into a trade.
     */
    private ArrayList<OwnedProductVo> mOwnedList = new ArrayList<OwnedProductVo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setUi();
		// Debug mode is set before the version is logged so that log line follows the caller's
		// flag.
		NPSPLog.SetDebugMode(getIntent().getExtras().getBoolean(DebugMode, false));
		NPSPLog.d(SDK_VERSION);
		
		mUserId = getIntent().getExtras().getString(User_ID_9s);
		mItemId = getIntent().getExtras().getString(ItemID);
		newItemId = mItemId;
		
		mOrderInfo = getIntent().getExtras().getString(Order);
		mServer = getIntent().getExtras().getString(Server);
		mRole = getIntent().getExtras().getString(Role);		
		mAppId = getIntent().getExtras().getString(APPID);		
		mTestApiMode = getIntent().getExtras().getBoolean(TestApiMode, false);
		mDemoAppMode = getIntent().getExtras().getBoolean(DemoAppMode, false);
		
		extras = getIntent().getExtras();
		
        // User, item, app and server ids are required, while GameOrder and RoleID are optional;
        // null or empty required values end the activity with ErrorCode_Params (-10) before any
        // network call.
        if (mUserId == null || mItemId == null || mAppId == null || mServer == null) {
        	sendOnAldaTiaTradeSamaungFinished(ErrorCode_Params, "Insert value wrong");
        	return;
        }	
        
        if (mUserId.equals("") || mItemId.equals("") || mAppId.equals("") || mServer.equals("")){
        	sendOnAldaTiaTradeSamaungFinished(ErrorCode_Params, "Insert value wrong");
        	return;
        }

        NPSPLog.i("User_ID = "+mUserId);
        NPSPLog.i("Item_ID = "+mItemId);
        NPSPLog.i("Appid = "+mAppId);
        NPSPLog.i("ServerID = "+mServer);
        if (mRole != null)
        {
        		NPSPLog.i("RoleID = "+mRole);
        }		
        if (mOrderInfo != null)
        {
        		NPSPLog.i("GameOrder = "+mOrderInfo);
        }	
        
		// Retries receipts that were saved in onConsumePurchasedItems but never confirmed, with
		// showMsg false so a failed retry neither reports a result nor finishes this activity.
		JSONArray data = NPSPBackGround.readData(getApplicationContext());
		if (data != null){
			if (data.length() > 0)
			{
				NPSPLog.d("ReadData : "+ data.toString());
				
				JSONObject jData;
				JSONObject jobj;
		        int length = data.length();
		        for (int i = 0; i < length; i++) {
		        	try{
			        	// Each stored entry is a JSON string whose "jobj" field holds the saved
			        	// purchase object; an entry that fails to parse is skipped and the loop
			        	// continues.
			        	jData = new JSONObject(data.getString(i));
			        	jobj = new JSONObject(jData.getString("jobj"));		        	
			        	verifyReceiptInfo(jobj.getString("paymentid"), jobj.getString("ordernote"), jobj.getString("purchaseid"), jobj.getString("tradeid"), jobj.getString("itemid"), false);	      
		        	} catch (JSONException e) {
		                e.printStackTrace();
		            }
		        }
			}
		}		

		// Must exist before tradeIdCreate, because the payment and consume paths that follow store
		// purchase JSON in it.
		purchaseInfoMap = new HashMap<String, String>();		
        // A null product means a new payment is started once the trade id arrives, rather than
        // consuming an owned item.
        tradeIdCreate(mItemId, mAppId, null);
	}
	
	private void setUi()
	{
		// A transparent full-screen layout leaves only the progress dialog visible over the
		// calling screen.
		RelativeLayout mainView = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		mainView.setPadding(0, 0, 0, 0);
		mainView.setBackgroundColor(Color.TRANSPARENT);
		mainView.setLayoutParams(layoutParams);
		setContentView(mainView);
		
		showProgressbar();
		
		loadingchecknetwork = NPSPTools.getStringByName(this, "loadingchecknetwork");
		loading = NPSPTools.getStringByName(this, "loading");
		// Resource lookups return an empty string when missing, so built-in fallback texts are
		// used.
		if(loadingchecknetwork.compareTo("")==0){loadingchecknetwork="連線中,請保持您的網路暢通以完成交易";}
		if(loading.compareTo("")==0){loading="伺服器連線中";}
	}
	
	private void showProgressbar()
	{
		try {
			String payingprogressmsg = NPSPTools.getStringByName(this, "payingprogressmsg");
			if(payingprogressmsg.equals("")){
				payingprogressmsg = "支付中";
			}
			// Reuses the current dialog; hideProgress nulls it after dismissing, so the next call
			// here creates a fresh one.
			if (customProgressDialog == null){
				customProgressDialog = NPSPCustomProgressDialog.createDialog(this);
			}
			customProgressDialog.setMessage(payingprogressmsg);
			customProgressDialog.show();
		} catch (Exception e) {
			Log.e(TAG,"Can't show progress bar \n"+e.toString());
		}
	}
	
	@Override
	public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {

		if (null != errorVo) {
			// Error code 0 means the payment went through; only consumable items are accepted and
			// anything else ends with ErrorCode_SamsungServer.
			if (errorVo.getErrorCode() == 0) {
				if (purchaseVo != null) {
					Log.d(TAG, "PurchaseVo : " + purchaseVo.getJsonString());
					// purchased item
					if (purchaseVo.getIsConsumable()) {
						NPSPLog.i("Consume Item : " + purchaseVo.getItemId());
						// The purchase JSON is kept by purchase id because onConsumePurchasedItems
						// receives only ConsumeVo objects and needs mPaymentId and the full order
						// note from it.
						purchaseInfoMap.put(purchaseVo.getPurchaseId(), purchaseVo.getJsonString());
						mIapHelper.consumePurchasedItems(purchaseVo.getPurchaseId(), this);
			        	showProgressbar();
					} else {
						sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "product not consumable");
					}
				} else {
					sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "product info got fail");
				}
			} else {
				String errorMesg = errorVo.getErrorCode() + ":" + errorVo.getErrorString();
				
				// For -1002, the owned products are fetched; onGetOwnedProducts then creates a
				// trade for the first one and consumes it instead of paying again.
				if (errorVo.getErrorCode() == -1002) {
					if (errorVo.getErrorString().contains("UP Server Error")) {
						sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, errorMesg);
					}
					
					if (errorVo.getErrorString().contains("No network found")) {
						sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, errorMesg);
					}
						
					mIapHelper = IapHelper.getInstance(this);
					mIapHelper.getOwnedList("all", this);
					
				} else {
					sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, errorMesg);
				}
			}
		} else {
			sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "payment error : no return data");
		}		
	}

	@Override
	public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> consumeList) {
    	
        if (errorVo != null) {
            // Only error code 0 means the items were consumed; a non-zero code or null errorVo
            // ends with ErrorCode_SamsungServer.
            if (errorVo.getErrorCode() == 0) {
               
            	NPSPLog.i("Product was consumed successfully");
            	
                Iterator<ConsumeVo> iterator = consumeList.iterator();
                // One JSONObject is reused across iterations, with each put overwriting the
                // previous item's values before it is saved.
                JSONObject purchase = new JSONObject();
               
                try{
                	String purchaseJson = "";
		        	while (iterator.hasNext()) {
		        		ConsumeVo consumeVo = iterator.next();
		        		purchaseJson = purchaseInfoMap.get(consumeVo.getPurchaseId());
		        		// purchaseJson comes from the map filled in onPayment or
		        		// aldaTiaTradeInfoCreateFinished, keyed by the same purchase id.
		        		JSONObject purchaseInfo = new JSONObject(purchaseJson);	
		        		String paymentId = purchaseInfo.getString("mPaymentId");
		        		purchase.put("tradeid", mTradeId);
		        		purchase.put("purchaseid", consumeVo.getPurchaseId());
		        		purchase.put("ordernote", purchaseJson);
		        		purchase.put("BillingType", "SamsungPay");
		        		purchase.put("DBVersion", "3");
		        		purchase.put("itemid", mItemId);
		        		purchase.put("paymentid", paymentId);		        	
	        			// Saved before verifying, with the keys onCreate reads back (paymentid,
	        			// ordernote, purchaseid, tradeid, itemid), so an unfinished verification
	        			// is retried on the next launch.
	        			NPSPBackGround.saveData(getApplicationContext(), NPSPServerUtilities.getVerifyReceiptURL(mTestApiMode) , purchase);
	        			
	        			// showMsg is true here, so the verify result ends the activity with
	        			// success or ErrorCode_9sServerVerify.
	        			verifyReceiptInfo(paymentId, purchaseInfoMap.get(consumeVo.getPurchaseId()), consumeVo.getPurchaseId(), mTradeId, mItemId, true);
		        	}
                } catch (JSONException e) {
                    e.printStackTrace();
                    String jsonError = "JSONException : " + e.toString();
                	NPSPLog.i(jsonError);
                	sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, jsonError);
                }               
            } else {
            	sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "Consumed fail : " + errorVo.getErrorCode() + errorVo.getErrorString());
            }
        } else {
        	sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "no return data");
        }
	}

	@Override
	public void onGetOwnedProducts(ErrorVo errorVo,
			ArrayList<OwnedProductVo> ownedList) {

		// The dialog was dismissed when the first trade id arrived, so it is shown again for the
		// second trade request.
		showProgressbar();
		if (null != errorVo && errorVo.getErrorCode() == 0) {

			if (null != ownedList && ownedList.size()>0) {
            	
            	mOwnedList.addAll(ownedList);
            	
	            // The owned item's id goes into the trade request, and passing the product makes
	            // aldaTiaTradeInfoCreateFinished consume it instead of starting a payment.
	            tradeIdCreate(mOwnedList.get(0).getItemId(), mAppId, mOwnedList.get(0));
            		
			} else {
				sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "no consumable product");
			}
		} else {
			sendOnAldaTiaTradeSamaungFinished(ErrorCode_SamsungServer, "no return data");
		}
	}
	
	private void sendOnAldaTiaTradeSamaungFinished(int code, String message) {
		
		// The result bundle is added to the original launching intent, and setResult uses the code
		// argument directly, e.g. ErrorCode_Params gives result code -10.
		hideProgress();

		Intent it = getIntent();
		Bundle bundle = new Bundle();
		
		NPSPLog.i("set code and message "+code +"  "+message);
		bundle.putInt(NPSamsungPay.code, code);
		bundle.putString(NPSamsungPay.message, message);
		
		// Only success carries the original extras and the trade id back to the caller.
		if(code == ErrorCode_Success)
		{
			bundle.putBundle("Data", extras);
			bundle.putString(NPSamsungPay.Tradeid, mTradeId);
		}
		
		it.putExtras(bundle);
		setResult(code, it);
		
		// mItemId and mUserId are cleared just before finish.
		mItemId = null;
		mUserId = null;
		
		NPSamsungPay.this.finish();
	}
	
	
	private void tradeIdCreate(String aItemId, String aAppId, OwnedProductVo productVo) {

		NPSPLog.d("CreateTradeid start");

		// Current epoch milliseconds go into both the ts parameter and the sign, so each request's
		// signature differs.
		String ts = String.valueOf(System.currentTimeMillis());
		
	    Map<String,String> params = new HashMap<String, String>();
	    params.put("GameUID", mUserId);
	    params.put("ItemID", aItemId);
	    // Fixed request values are OS type 1, the SamsungPay billing type, an empty Key and
	    // DBVersion 3.
	    params.put("OSType", "1");
	    params.put("BillingType", SP_BILLING_TYPE);
	    params.put("PackageName", getApplication().getPackageName());
	    params.put("AppID", aAppId);
	    params.put("Key", "");
	    params.put("DBVersion", DB_V3);
	    params.put("ts", ts);
	    // The sign is an MD5 of mUserId, billing type, package name, mItemId, ts and mAppId
	    // concatenated in that order.
	    params.put("sign", NPSPServerUtilities.MD5(mUserId+SP_BILLING_TYPE+getApplication().getPackageName()+mItemId+ts+mAppId));
	 
	    if (mOrderInfo != null ) params.put("GameOrder", mOrderInfo);
	    if (mServer != null)     params.put("ServerID", mServer);
	    if (mRole != null)       params.put("RoleID", mRole);
	    
	    HttpGetAsyncTask httpGetAsyncTask = new HttpGetAsyncTask(params, null);
		httpGetAsyncTask.execute(NPSPServerUtilities.getTradeInfoURL(mTestApiMode));
		try {
			
			// get() waits for the task to finish, so the response is handled here in sequence
			// rather than in a callback.
			String result = httpGetAsyncTask.get();			
			if (result != null)
			{
		        JSONObject jsonObj = new JSONObject(result);
		        int status = jsonObj.getInt("Status");
		        // Status -414 is checked before TradeID and maps to ErrorCode_NotGooglePlayer
		        // (-11).
		        if(status == -414){
		        	sendOnAldaTiaTradeSamaungFinished(ErrorCode_NotGooglePlayer, "Google Play Not Logined");
		        	return;
		        }
		        // Only the presence of TradeID is checked here; aldaTiaTradeInfoCreateFinished
		        // still rejects any Status other than 1.
		        if (jsonObj.has("TradeID")){

		        	final String aldaTiaTradeId = jsonObj.getString("TradeID");
		    		NPSPLog.i("TradeID : "+aldaTiaTradeId);
		            aldaTiaTradeInfoCreateFinished(jsonObj.getInt("Status"), aldaTiaTradeId, productVo);
		            
		        } else {
		        	sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerCreateTrade, "AldaTia TradeId Info Create Fail : " + status);
		        }
			} else {
				sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerCreateTrade, "AldaTia TradeId Info Create Fail" + " : " + "connect error");
			}
		} catch (Exception e) {
			NPSPLog.d("tradeIdCreate Exception : " + e.toString());
			sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerCreateTrade, "AldaTia TradeId Info Create Fail");
		}
	}
	
	   /**
	    * Status 1 stores the trade id in mTradeId, which onConsumePurchasedItems later saves and
	    * verifies, and sets up IapHelper before it is used.
	    */
	   private void aldaTiaTradeInfoCreateFinished(int status, String aTradeId, OwnedProductVo productVo) {
	        if (status == 1) {

	            NPSPLog.d("get tradeid success : " + aTradeId);

	            hideProgress();
	            
	            this.mTradeId = aTradeId;

		        mIapHelper = IapHelper.getInstance(this);
		        // Demo app mode selects the IAP test operation mode; otherwise production mode is
		        // used.
		        if (mDemoAppMode) {
		        	mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_TEST);
		        } else {
		        	mIapHelper.setOperationMode(HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
		        }
		        
	            // A null product comes from onCreate's first trade and starts a payment; a
	            // non-null one comes from onGetOwnedProducts and is consumed directly.
	            if (productVo == null)
	            {
	            	this.doPurchase(mItemId, aTradeId);
	            }
	            else
	            {
	            	NPSPLog.i("Consume Item : " + productVo.getItemId());
					purchaseInfoMap.put(productVo.getPurchaseId(), productVo.getJsonString());
					mIapHelper.consumePurchasedItems(productVo.getPurchaseId(), this);
				       	
	            }    
	        } else {
	            String errorMsg = "get tradeid failed status: " + status;
	            NPSPLog.d(errorMsg);
	            sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerCreateTrade, errorMsg);
	        }      
	    }		
	
    // SamsungIAP
    public void doPurchase(String aItemId, String aTradeId) {
    	// The trade id goes to startPayment with the item id, and the outcome arrives in
    	// onPayment.
    	mIapHelper.startPayment(aItemId, aTradeId, this);
    }
    
    /**
     * Posts one purchase for verification; showMsg decides whether the outcome ends the activity,
     * as it is false for startup retries and true after a fresh consume.
     */
    private void verifyReceiptInfo(String aPaymentId, String aOrdernote, String aReceipt, String aAldaTiaTradeId, String aItemId, final boolean showMsg){
        try {
            Map<String,String> params = new HashMap<String, String>();    
            String ts = String.valueOf(System.currentTimeMillis());
            
            params.put("tradeid", aAldaTiaTradeId);
            params.put("billingorder", aPaymentId);
            params.put("ordernote", aOrdernote);
            // The receipt field carries the Samsung purchase id.
            params.put("receipt", aReceipt);
            params.put("itemid", aItemId);
            params.put("BillingType", SP_BILLING_TYPE);            
            params.put("ts", ts);           
            // Same concatenation order as the trade request's sign, but with the item id passed in
            // rather than mItemId.
            params.put("sign", NPSPServerUtilities.MD5(mUserId+SP_BILLING_TYPE+getApplication().getPackageName()+aItemId+ts+mAppId));            
            // DBVersion is sent only for user ids containing an underscore, e.g. "ab_1" gets
            // DBVersion 3 and "ab1" sends none.
            if (mUserId.contains("_")) params.put("DBVersion", DB_V3);
            
            final String tradeId = aAldaTiaTradeId;
    		
            HttpPostAsyncTask httpPostAsyncTask = new HttpPostAsyncTask(params, null);
    		httpPostAsyncTask.execute(NPSPServerUtilities.getVerifyReceiptURL(mTestApiMode));
            NPSPLog.d("verifyReceiptInfo : "+ mUserId+SP_BILLING_TYPE+getApplication().getPackageName()+aItemId+ts+mAppId);
    		
    		try{
	    		String result = httpPostAsyncTask.get();
					
	            if (result != null){
	                JSONObject jsonResult = new JSONObject(result);
	                try {
	                    int status = jsonResult.getInt("Status");
	                    // Every parsed Status is also sent to the server as a debug log tagged
	                    // with the trade id.
	                    NPSPServerUtilities.sendDebugLogToServer("verifyReceipt onPostExecute", aAldaTiaTradeId, "Log", "code = " + status, mAppId, mUserId);
	                    // Status 1 and -410 both count as finished: the stored record for this
	                    // trade id is deleted and, with showMsg, success is reported; any other
	                    // status leaves the record for a later retry.
	                    if(status != 1 && status != -410){
	                    	if(showMsg)	sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerVerify, "VerifyReceipt fail : " + status);
	                    }
	                    else{
	                        NPSPLog.d("deleteVerifyFinish : "+tradeId);
	    	                NPSPBackGround.deleteVerifyFinishData(getApplicationContext(), tradeId);	    	                
	    	                if(showMsg)	sendOnAldaTiaTradeSamaungFinished(ErrorCode_Success, "VerifyReceipt success");
	                    }
	                } catch (Exception e) {
	                    e.printStackTrace();
	                    NPSPServerUtilities.sendDebugLogToServer("verifyReceipt onPostExecute", aAldaTiaTradeId, "Log", "Exception = " + e.toString(), mAppId, mUserId);               
	                	if(showMsg)	sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerVerify, "verifyReceipt onPostExecute");
	                } 
	            } else {
                    NPSPServerUtilities.sendDebugLogToServer("verifyReceipt onPostExecute", aAldaTiaTradeId, "Log", "JSONObject == null", mAppId, mUserId);
                	if(showMsg)	sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerVerify, "JSONObject == null");
	            }
    		}
    		catch (Exception e){
    			Log.d(TAG, e.toString());
    			if(showMsg)	sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerVerify, "Verify Receipt Info error");
    		}
        } catch (Exception e) {
            if(showMsg)	sendOnAldaTiaTradeSamaungFinished(ErrorCode_9sServerVerify, "Verify Receipt Info error");
        }
    }
    
    /**
     * The dialog is nulled after dismiss so showProgressbar builds a new one next time.
     */
    public void hideProgress() {

		if (customProgressDialog != null && customProgressDialog.isShowing()){

			customProgressDialog.dismiss();
			customProgressDialog = null;
		}
	}	
}
