// Stand-in for a Play services connection result. SIGN_IN_REQUIRED has a resolution: it starts
// this stand-in's own sign-in intent for result (no real screen); any other error has none.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;

public class ConnectionResult {
    public static final int SERVICE_MISSING = 21;
    public static final int SIGN_IN_REQUIRED = 22;
    public static final String ACTION_SIGN_IN = "com.google.android.gms.common.SIGN_IN_STAND_IN";

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    public void startResolutionForResult(Activity activity, int requestCode)
            throws IntentSender.SendIntentException {
        activity.startActivityForResult(new Intent(ACTION_SIGN_IN), requestCode);
    }

    @Override
    public String toString() {
        return "ConnectionResult{errorCode=" + errorCode + "}";
    }
}
