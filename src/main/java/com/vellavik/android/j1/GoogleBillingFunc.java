/*
 * Bridges Google Play in-app billing to Unity. Unity calls the public methods named by
 * GetCustomFuncs, and results go back through UnitySendMessage to the object and method names
 * stored by GoogleBillingCallBackParams, or most results only go to the log when no object name is
 * set. The constructor creates the IabHelper and starts asynchronous setup, whose callback sets
 * IsSupport; the pay, consume and query entry points return early while it is false. Purchases,
 * inventory queries and consumes all finish in IabHelper listeners, which check mHelper for null
 * because OnDestroy clears it. A consume that clashes with another running helper operation is
 * queued in allProductsFromServer and retried after the next single consume finishes.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.billingutil.IabBroadcastReceiver;
import com.google.billingutil.IabHelper;
import com.google.billingutil.IabResult;
import com.google.billingutil.Inventory;
import com.google.billingutil.Purchase;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class GoogleBillingFunc implements IabBroadcastReceiver.IabBroadcastListener, ICustomFuncs {

	/**
	 * Request code for the purchase activity started by launchPurchaseFlow.
	 */
	final int RC_REQUEST = 10001;
	final String TAG = "mx";
	String base64EncodedPublicKey = "true";
	/**
	 * False until the setup callback succeeds, and set false again if setup fails.
	 */
	boolean IsSupport;
	IabHelper mHelper;
	private Activity mContent;
	/**
	 * Unity object and method names, all null until GoogleBillingCallBackParams runs.
	 */
	String unityObjectName;
	String unityPaySupportStatus;
	String unityPaySuccessCallbackFunc;
	String unityPayFailCallbackFunc;
	String unityConsumeFinishCallbackFunc;
	IabBroadcastReceiver mBroadcastReceiver;
	/**
	 * Queue of purchase-data JSON strings whose consume could not start because another helper
	 * operation was running; mConsumeFinishedListener drains it from the front.
	 */
	List<String> allProductsFromServer = new ArrayList<String>();

	@Override
	public String[] GetCustomFuncs() {
		// Each name matches a public method of this class.
		return new String[]{
				"GoogleBillingCallBackParams",			//调用Unity函数返回结果
				"GoogleBillingAutoCheck",				//自动重发漏掉的订单
				"GoogleBillingStartPay",				//启动支付流程
				"GoogleBillingForceConsume",			//强制查询所有未消耗产品
				"GoogleBillingConsume"					//消耗某个商品
		};
	}

	@Override
	public String[] GetStaticFuncs() {
		return null;
	}

	@Override
	public String[] GetActivityFuncs() {
		return null;
	}
	
	public GoogleBillingFunc(Activity activity) {
		Log.i(TAG, "Creating IAB helper.");
		mHelper = new IabHelper(activity, base64EncodedPublicKey);

		// enable debug logging (for a production application, you should set
		// this to false).
		mHelper.enableDebugLogging(true);

		mContent = activity;
		// Stored before setup starts so the setup callback can pass this object to
		// IabBroadcastReceiver as its listener.
		_instance = this;
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		DoStartUp();
	}

	//广播Receiver 信息
	@Override
	public void receivedBroadcast() {
		// Received a broadcast notification that the inventory of items has
		// changed
		Log.i(TAG, "Received broadcast notification. Querying inventory.");
		try {
			// Reuses the listener that resends every owned purchase to Unity's success callback.
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error querying inventory. Another async operation in progress.");
		}
	}
	
	//UnityPlayer 接口
	public void GoogleBillingCallBackParams(String unityGBName, String unityPaySupportStatus,
			String unityPaySuccessCallBackFunc, String unityPayFailCallBackFunc, 
			String unityConsumeFinishCallbackFunc) {
		// Must run before results can reach Unity; the setup, purchase and inventory listeners
		// check unityObjectName for null or empty before sending.
		this.unityObjectName = unityGBName;
		this.unityPaySupportStatus = unityPaySupportStatus;
		this.unityPaySuccessCallbackFunc = unityPaySuccessCallBackFunc;
		this.unityPayFailCallbackFunc = unityPayFailCallBackFunc;
		this.unityConsumeFinishCallbackFunc = unityConsumeFinishCallbackFunc;
	}

	//UnityPlayer 接口
	public void GoogleBillingStartPay(String googleProductID, String payload){
		if (!IsSupport) {
			Log.e(TAG, "Not support google pay");
			return;
		}
		Log.i(TAG, "goodid = " + googleProductID + ", payload = " + payload);
		try {
			// payload goes to the helper as the developer payload; the outcome arrives in
			// mPurchaseFinishedListener once the activity result is passed on through
			// onActivityResult.
			mHelper.launchPurchaseFlow(mContent, googleProductID, RC_REQUEST,mPurchaseFinishedListener, payload);
		} catch (IabHelper.IabAsyncInProgressException e) {
			Log.e(TAG, "Error launching purchase flow. Another async operation in progress.");
			setWaitScreen(false);
		}
	}

	//UnityPlayer 接口
	public void GoogleBillingForceConsume(String playerID){
		if (!IsSupport){
			return;
		}
		try {
			// Queries owned purchases and consumes all of them in
			// mGotInventoryForceConsumeListener, without reporting them to Unity.
			mHelper.queryInventoryAsync(mGotInventoryForceConsumeListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error querying inventory. Another async operation in progress.");
		}
	}

	//UnityPlayer 接口
	public void GoogleBillingConsume(String googlePurchaseData){
		if (!IsSupport) {
			return;
		}
		// The consume is posted to a Handler on the main looper, so it runs on the main thread
		// whichever thread Unity calls from.
		Handler mainHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message inputMessage) {
				Log.i(TAG, "GoogleBillingConsume");
				try {	
					// Rebuilds a Purchase from the JSON string with an empty signature; malformed
					// JSON throws JSONException and the entry is logged and not queued again.
					Purchase p = new Purchase("inapp", googlePurchaseData, "");
					mHelper.consumeAsync(p, mConsumeFinishedListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					complain("Error consuming calling. Another async operation in progress.");
					//重新将订单信息加入队列
					allProductsFromServer.add(googlePurchaseData);
					setWaitScreen(false);
				} catch (JSONException e) {
					complain("Error consuming compose. Please check the purchasedata from server");
					e.printStackTrace();
					setWaitScreen(false);
				}
			}
		};
		Message s = new Message();		
		mainHandler.sendMessage(s);
	}

	//UnityPlayer
	public void GoogleBillingAutoCheck(String playerID){
		if (!IsSupport)
			return;
		Log.i(TAG, "DoAutoCheck" + playerID);
		try {
			// mGotInventoryListener resends each still-owned purchase through the success
			// callback.
			mHelper.queryInventoryAsync(mGotInventoryListener);
		} catch (IabHelper.IabAsyncInProgressException e) {
			complain("Error querying inventory. Another async operation in progress.");
		}
	}

	/**
	 * 初始化Google Billing
	 */
	private void DoStartUp() {
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.i(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.i(TAG, "Setup finished.");

				// On failure Unity gets the support-status method with an empty string, but only
				// if an object name was already stored by then.
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					complain("Problem setting up in-app billing: " + result);
					IsSupport = false;

					// Unity
					if (unityObjectName != null
							&& unityObjectName.length() > 0) {
						UnityPlayer.UnitySendMessage(unityObjectName,
								unityPaySupportStatus, "");
					}
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null)
					return;

				IsSupport = true;
				// Dynamically register for broadcast messages about
				// updated purchases, once IabHelper is set up.
				mBroadcastReceiver = new IabBroadcastReceiver(_instance);
				IntentFilter broadcastFilter = new IntentFilter(
						"com.android.vending.billing.PURCHASES_UPDATED");
				mContent.registerReceiver(mBroadcastReceiver, broadcastFilter);

				Log.i(TAG, "Setup successful. Querying inventory.");
				try {
					// This first query only logs the purchase count; nothing is sent to Unity or
					// consumed.
					mHelper.queryInventoryAsync(mGotInventoryNoneListener);
				} catch (IabHelper.IabAsyncInProgressException e) {
					complain("Error querying inventory. Another async operation in progress.");
				}
			}
		});
	}

	/**
	 * 强制查询并消耗所有未完成的订单
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryForceConsumeListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.i(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null)
				return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			// Every owned purchase is consumed in one multi-consume; if another operation is
			// running the exception is only printed and nothing is consumed, though the loop below
			// still logs each purchase.
			List<Purchase> purchase = inventory.getAllPurchases();

			try {
				mHelper.consumeAsync(purchase, mConsumeMultiFinishedListener);
			} catch (IabHelper.IabAsyncInProgressException e) {
				e.printStackTrace();
			}
			for(Purchase p: purchase){
				Log.i(TAG, "consume purchase = " + p.toString());
				
			}

			Log.e(TAG, "Force inventory was successful. purchase.size = "
					+ purchase.size());
			setWaitScreen(false);
			Log.i(TAG, "Initial inventory query finished.");
		}
	};

	/**
	 * Used only for the query started after setup succeeds.
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryNoneListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.i(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				complain("mHelper == null");
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			List<Purchase> purchase = inventory.getAllPurchases();

			Log.e(TAG, "Query inventory was successful. purchase.size = "
					+ purchase.size());
			setWaitScreen(false);
			Log.i(TAG, "Initial inventory query finished.");
		}
	};

	/**
	 * 查询未完成订单，并将每个订单回调给Unity
	 */
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		@Override
		public void onQueryInventoryFinished(IabResult result,
				Inventory inventory) {
			Log.i(TAG, "mGotInventoryListener Query inventory finished.");
			
			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) {
				complain("mHelper == null");
				return;
			}

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			List<Purchase> purchase = inventory.getAllPurchases();
			// Each owned purchase is sent as its original JSON, a "|" and its signature, the same
			// format as a fresh purchase; two owned items give two success callbacks.
			for (Purchase p : purchase){
				//Unity
				if (unityObjectName != null && unityObjectName.length() > 0) {
					UnityPlayer.UnitySendMessage(unityObjectName,
							unityPaySuccessCallbackFunc,
							p.getOriginalJson() + "|" + p.getSignature());
				} else {
					Log.i(TAG, "PayResult success" + p.getOriginalJson() + "|" + p.getSignature());
				}				
			}

			Log.e(TAG, "Query inventory was successful. purchase.size = "
					+ purchase.size());
			setWaitScreen(false);
			Log.i(TAG, "Initial inventory query finished.");
		}
	};

	/** Developer payload is not checked; every purchase is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}

	/**
	 * 购买结果返回通知
	 */
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.i(TAG, "Purchase finished: " + result + ", purchase: "
					+ purchase);
			// Set by the first failing check of three (disposed helper, failed result, payload
			// check); once it is true the later checks are skipped.
			boolean PurchaseError = false;

			// if we were disposed of in the meantime, treat it as an error.
			if (mHelper == null)
			{
				PurchaseError = true;
			}

			if (!PurchaseError)
			{
				if (result.isFailure()) {
					complain("Error purchasing: " + result);
					setWaitScreen(false);
					PurchaseError = true;
				}
			}
			if (!PurchaseError)
				{
				if (!verifyDeveloperPayload(purchase)) {
					complain("Error purchasing. Authenticity verification failed.");
					setWaitScreen(false);
					PurchaseError = true;
				}
			}
			Log.i(TAG, "PurchaseError = " + PurchaseError);

			// A successful result still takes the fail branch when PurchaseError is set; a success
			// arriving after OnDestroy reports result.getMessage() to the fail callback.
			if (result.isSuccess() && PurchaseError == false) {
				Log.i(TAG, "Purchase successful.");

				//Unity
				if (unityObjectName != null && unityObjectName.length() > 0) {
					UnityPlayer.UnitySendMessage(unityObjectName,
							unityPaySuccessCallbackFunc,
							purchase.getOriginalJson() + "|"
									+ purchase.getSignature());
				} else {
					Log.i(TAG,
							"payResult = success, msg = "
									+ purchase.getOriginalJson() + "|"
									+ purchase.getSignature());
				}
			} else {
				//Unity
				
				if (unityObjectName != null && unityObjectName.length() > 0){
					UnityPlayer.UnitySendMessage(unityObjectName, unityPayFailCallbackFunc, result.getMessage());
				}
				else
				{
					Log.i(TAG, "payResult = fail");
				}
				
				//补发未处理的订单
				if (result.getResponse() == 7)
				{
					Log.e(TAG, "ForceConsume");
					// Response code 7 starts a forced query-and-consume of every owned purchase,
					// with an empty player id.
					GoogleBillingForceConsume("");
				}
			}
		}
	};

	// We're being destroyed. It's important to dispose of the helper here!
	public void OnDestroy() {
		// Unregisters the receiver and disposes the helper; nulling mHelper makes later listener
		// callbacks return early or count as a purchase error.
		if (mBroadcastReceiver != null) {
			mContent.unregisterReceiver(mBroadcastReceiver);
		}

		Log.i(TAG, "Destroying helper.");
		if (mHelper != null) {
			mHelper.disposeWhenFinished();
			mHelper = null;
		}
	}

	/**
	 * 当前消耗完成通知
	 */
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.i(TAG, "Consumption finished. Purchase: " + purchase
					+ ", result: " + result);

			if (mHelper == null)
				return;

			/**
			 * 消耗完成，结束loading状态
			 */
			setWaitScreen(false);

			// Unity then receives the consumed purchase's original JSON through the
			// consume-finished method name.
			Log.i(TAG, "End consumption flow.");

			//Unity
			UnityPlayer.UnitySendMessage(unityObjectName, unityConsumeFinishCallbackFunc, purchase.getOriginalJson());

			//消耗多项订单，需要在消耗完成后，递归消耗剩余项
			if (allProductsFromServer != null && allProductsFromServer.size() > 0){
				// Takes the oldest queued entry and consumes it; that consume's completion returns
				// here, so the queue drains one item per finished consume, and two queued entries
				// need two more completions.
				String s = allProductsFromServer.remove(0);
				GoogleBillingConsume(s);
			}
		}
	};

	IabHelper.OnConsumeMultiFinishedListener mConsumeMultiFinishedListener = new IabHelper.OnConsumeMultiFinishedListener() {
		@Override
		public void onConsumeMultiFinished(List<Purchase> multiPurchases,List<IabResult> results) {
			if (mHelper == null)
				return;
			Log.i(TAG, "onConsumeMultiFinished SIZE = "
					+ multiPurchases.size());
			// multiPurchases and results are read by the same index, so the i-th result belongs to
			// the i-th purchase.
			for (int i = 0; i < multiPurchases.size(); i++) {
				Purchase p = multiPurchases.get(i);
				IabResult result = results.get(i);

				if (result.isSuccess()) {
					Log.i(TAG, "MultiConsumption successful.");

				} else {
					complain("multiConsumingError : " + result + ", p = "
							+ p.toString());
				}
			}
			/**
			 * 消耗完成，结束loading状态
			 */
			setWaitScreen(false);
			Log.i(TAG, "End consumption flow.");

		}

	};
	/**
	 * Set to this object in the constructor and handed to IabBroadcastReceiver as its listener.
	 */
	GoogleBillingFunc _instance;

	void setWaitScreen(boolean set) {
	}

	void complain(String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
	}

	String skuDetails;
	/**
	 * Returns true only when the helper exists, billing is supported and the helper handles the
	 * result; skuDetails is then taken from GetSkuDetail, and otherwise set to an empty string.
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        boolean ret = false;
        if (mHelper == null)
        {
        	skuDetails = "";
        }
        else if (!IsSupport)
        {
        	skuDetails = "";
        }
        else if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
        	skuDetails = "";
        }
        else {
	        Log.i("Mx", "onActivityResult handled by IABUtil.");
	        skuDetails = mHelper.GetSkuDetail(requestCode, resultCode, data);
	        ret = true;
        }
        return ret;
    }
	
	/**
	 * Returns the value stored by the latest onActivityResult, or null if none has run.
	 */
	public String GetSkuDetails()
	{
		return skuDetails;
	}
}
