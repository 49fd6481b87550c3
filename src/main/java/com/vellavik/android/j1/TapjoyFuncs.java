/*
 * Connects the Tapjoy SDK as soon as an instance is built, then forwards activity start and stop,
 * a user level set by name, and purchase results to it. The constructor needs the host activity,
 * which the later start and stop calls reuse, and connect success or failure is only logged under
 * the "mx" tag.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class TapjoyFuncs implements ICustomFuncs {
    Activity _activity;
    String tapjoySDKKey = "YOUR_TAPJOY_SDK_KEY";
    String tapjoyPushSenderID = "YOUR_GCM_SENDER_ID";
    String TAG = "mx";

    @Override
    public String[] GetCustomFuncs() {
        // One name, matching the TapjoySetUserLv method below.
        return new String[]{"TapjoySetUserLv"};
    }

    @Override
    public String[] GetStaticFuncs() {
        return null;
    }

    @Override
    public String[] GetActivityFuncs() {
        return null;
    }

    public TapjoyFuncs(Activity activity) {
        this._activity = activity;
        try {
            // Passed empty, so connect runs with no extra flags.
            Hashtable<String, Object> connectFlags = new Hashtable<>();
            Tapjoy.setDebugEnabled(true);
            Tapjoy.setGcmSender(this.tapjoyPushSenderID);
            Tapjoy.connect(this._activity, this.tapjoySDKKey, connectFlags, new TJConnectListener() {
                @Override
                public void onConnectSuccess() {
                    Log.i(TAG, "Tapjoy init Successed");
                    if (Tapjoy.isPushNotificationDisabled()) {
                        Tapjoy.setPushNotificationDisabled(true);
                    }
                }

                @Override
                public void onConnectFailure() {
                    Log.e(TAG, "Tapjoy init Failed.");
                }
            });
        } catch (Exception e) {
            // Any exception thrown while setting up the connection is logged and swallowed, so
            // construction still completes.
            Log.i("mx", e.getLocalizedMessage());
        }
    }

    public void onStart() {
        Tapjoy.onActivityStart(this._activity);
    }

    public void onStop() {
        Tapjoy.onActivityStop(this._activity);
    }

    public void TapjoySetUserLv(int lv) {
        Log.i("mx", "SetUserLv" + lv);
        Tapjoy.setUserLevel(lv);
    }

    /**
     * Reports a purchase only when an intent came back. Missing or empty purchase data and
     * signature are replaced with fixed marker strings, so trackPurchase gets non-empty values for
     * both, and its last argument is passed as null.
     */
    public void onActivityResult(String skudetails, int requestCode, int resultCode, Intent intent) {
        if (intent != null) {
            String purchaseData = intent.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = intent.getStringExtra("INAPP_DATA_SIGNATURE");
            if (purchaseData == null || purchaseData.isEmpty()) {
                purchaseData = "Empty_Purchase_Data";
            }
            if (dataSignature == null || dataSignature.isEmpty()) {
                dataSignature = "Empty_Data_Signature";
            }
            Tapjoy.trackPurchase(skudetails, purchaseData, dataSignature, null);
        }
    }
}
