// Stand-in for the billing service: no real store here; it answers unpaid (unless a test
// calls letStorePay(true)), later on the main looper.
package com.google.billingutil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public class IabHelper {
    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException() {
            super("Another async operation is in progress");
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final HashMap<String, Purchase> mOwned = new HashMap<>();
    private boolean mDebugLog;
    private boolean mDisposed;
    private boolean mStorePays;
    private boolean mAsyncInProgress;
    private Integer mLastRequestCode; // null until a purchase flow is launched
    private String mLastSku;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    // Test hook: purchase flows are paid only after letStorePay(true).
    public void letStorePay(boolean pays) {
        mStorePays = pays;
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        answer(false, () -> listener.onIabSetupFinished(new IabResult(0, "Setup successful.")));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync();
        Inventory inv = new Inventory(mOwned.values());
        answer(true, () -> listener.onQueryInventoryFinished(new IabResult(0, "Success"), inv));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData)
            throws IabAsyncInProgressException {
        startAsync();
        mLastRequestCode = requestCode;
        mLastSku = sku;
        IabResult result = mOwned.containsKey(sku) ? new IabResult(7, "Item already owned")
                : mStorePays ? new IabResult(0, "Success") : new IabResult(1, "User canceled");
        Purchase p = result.isSuccess() ? makePurchase(sku, extraData) : null;
        if (p != null) {
            mOwned.put(sku, p);
        }
        answer(true, () -> listener.onIabPurchaseFinished(result, p));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync();
        IabResult result = consume(purchase);
        answer(true, () -> listener.onConsumeFinished(purchase, result));
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener)
            throws IabAsyncInProgressException {
        startAsync();
        List<Purchase> ps = new ArrayList<>(purchases);
        List<IabResult> rs = new ArrayList<>();
        for (Purchase p : ps) {
            rs.add(consume(p));
        }
        answer(true, () -> listener.onConsumeMultiFinished(ps, rs));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mLastRequestCode != null && requestCode == mLastRequestCode;
    }

    public String GetSkuDetail(int requestCode, int resultCode, Intent data) {
        return !handleActivityResult(requestCode, resultCode, data) ? ""
                : "{\"productId\":" + JSONObject.quote(mLastSku) + ",\"type\":\"inapp\"}";
    }

    public void disposeWhenFinished() {
        mDisposed = true;
    }

    private void startAsync() throws IabAsyncInProgressException {
        if (mAsyncInProgress) {
            throw new IabAsyncInProgressException();
        }
        mAsyncInProgress = true;
    }

    // Posts an answer; the in-progress flag is cleared just before the listener runs.
    private void answer(boolean async, Runnable call) {
        mHandler.post(() -> {
            if (async) {
                mAsyncInProgress = false;
            }
            if (!mDisposed) {
                call.run();
            }
        });
    }

    private IabResult consume(Purchase p) {
        if (p != null && mOwned.remove(p.getSku()) != null) {
            return new IabResult(0, "Consumed " + p.getSku());
        }
        return new IabResult(8, "Item not owned");
    }

    private Purchase makePurchase(String sku, String payload) {
        try {
            JSONObject o = new JSONObject().put("productId", sku)
                    .put("developerPayload", payload == null ? "" : payload)
                    .put("purchaseTime", System.currentTimeMillis())
                    .put("purchaseToken", UUID.randomUUID().toString())
                    .put("packageName", mContext.getPackageName())
                    .put("purchaseState", 0);
            return new Purchase("inapp", o.toString(), "");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
