// Stand-in for the Tapjoy ad service: there is no ad server here, so connect fails; the other calls
// are logged.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    static final String TAG = "Tapjoy";
    static boolean pushNotificationDisabled;

    public static void setDebugEnabled(boolean enable) {
        Log.i(TAG, "setDebugEnabled " + enable);
    }

    public static void setGcmSender(String senderId) {
        Log.i(TAG, "setGcmSender " + senderId);
    }

    public static void connect(Context context, String sdkKey, Hashtable<String, Object> flags,
            TJConnectListener listener) {
        Log.i(TAG, "connect " + sdkKey + ": no ad server here");
        listener.onConnectFailure();
    }

    public static boolean isPushNotificationDisabled() {
        return pushNotificationDisabled;
    }

    public static void setPushNotificationDisabled(boolean disabled) {
        pushNotificationDisabled = disabled;
    }

    public static void onActivityStart(Activity activity) {
        Log.i(TAG, "onActivityStart " + activity.getClass().getSimpleName());
    }

    public static void onActivityStop(Activity activity) {
        Log.i(TAG, "onActivityStop " + activity.getClass().getSimpleName());
    }

    public static void setUserLevel(int level) {
        Log.i(TAG, "setUserLevel " + level);
    }

    public static void trackPurchase(String skuDetails, String purchaseData, String dataSignature,
            String campaignId) {
        Log.i(TAG, "trackPurchase " + skuDetails + " " + purchaseData + " " + dataSignature);
    }
}
