/*
 * Hosts the Unity player and relays Android lifecycle, result, permission and configuration
 * callbacks to one BaseActivityFuncs helper, and passes named calls from Unity to that helper's
 * CustomFunc. The helper is created in onCreate, so every use of it checks for null first.
 * CallFromUnity turns Unity's all-string arguments into typed values, using a type code string as
 * the first argument. Back, whether by key or by onBackPressed, sends the task to the background.
 */
package com.vellavik.android.j1;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;

import com.unity3d.player.UnityPlayerActivity;

public class UnityMainActivity extends UnityPlayerActivity {
    Activity activity;
    BaseActivityFuncs baseFuncs;
    Handler mainHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created only after super.onCreate returns; until then the helper is null, which the
        // checks in the other relays guard against.
        this.baseFuncs = new BaseActivityFuncs(this);
        this.baseFuncs.SetLog(true);
        this.baseFuncs.onCreate(savedInstanceState);
        this.activity = this;
        Utils.HideNavigationBarOnCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.baseFuncs != null) {
            this.baseFuncs.onStart();
        }
    }

    @Override
    protected void onStop() {
        // Stop and destroy reach the helper before super runs, while start, resume, pause and the
        // others call super first.
        if (this.baseFuncs != null) {
            this.baseFuncs.onStop();
        }
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hiding is reapplied through Utils on focus changes, in addition to the call in onCreate.
        Utils.HideNavigationBarOnFocusChanged(hasFocus, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.baseFuncs != null) {
            this.baseFuncs.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.baseFuncs != null) {
            this.baseFuncs.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        if (this.baseFuncs != null) {
            this.baseFuncs.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (this.baseFuncs != null) {
            this.baseFuncs.onRestart();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (this.baseFuncs != null) {
            this.baseFuncs.onConfigurationChanged(newConfig);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.baseFuncs != null) {
            this.baseFuncs.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.baseFuncs != null) {
            this.baseFuncs.onSaveInstanceState(outState);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back sends the task to the background and the event still reaches super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            moveTaskToBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Same effect as the back key, with no super call here.
        moveTaskToBack(true);
    }

    @Override
    @SuppressLint({"Override"})
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (this.baseFuncs != null) {
            this.baseFuncs.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    static class PlatHandler extends Handler {
        public PlatHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            int cbType = msg.what;
            Log.i("Mx", "handle msg = " + cbType);
            switch (cbType) {
            }
        }
    }

    /**
     * Passes the arguments through unchanged, unlike CallFromUnity, which first converts them from
     * strings.
     */
    public void CustomFunc(String funcName, Object... funcParams) {
        if (this.baseFuncs != null) {
            this.baseFuncs.CustomFunc(funcName, funcParams);
        }
    }

    // strParams[0] holds one type char per following parameter: 'i' for int, 's' for string
    public void CallFromUnity(String funcName, String... strParams) {
        // A null array means no parameters, and the call falls through to CustomFunc with the name
        // alone.
        if (strParams != null) {
            if (strParams.length < 1) {
                Error("CallFromUnity strParams.length <  1");
                return;
            }
            // Example: strParams {"is", "3", "abc"} gives data {3, "abc"}, and {"i", "5"} for
            // TapjoySetUserLv gives {5}. The type string needs at least one char per value, or
            // charAt throws.
            String pTypes = strParams[0];
            Object[] data = new Object[strParams.length - 1];
            String result = "funcName = " + funcName;
            for (int i = 1; i < strParams.length; i++) {
                String p = strParams[i];
                int pIndex = i - 1;
                char nowType = pTypes.charAt(pIndex);
                if (nowType == 'i') {
                    result = result + ", p = " + p + ", type = int";
                    // Integer.parseInt throws NumberFormatException for text that is not a whole
                    // number, which ends the call before CustomFunc.
                    data[pIndex] = Integer.parseInt(p);
                } else if (nowType == 's') {
                    result = result + ", p = " + p + ", type = str";
                    data[pIndex] = p;
                } else {
                    // The slot stays null and the loop goes on, so the helper is still called.
                    Error("Not Support Yet.");
                }
            }
            Log.i("mx", "CallFromUnity --------------------------------" + result);
            if (this.baseFuncs != null) {
                this.baseFuncs.CustomFunc(funcName, data);
            }
            return;
        }
        if (this.baseFuncs != null) {
            this.baseFuncs.CustomFunc(funcName);
        }
    }

    void Error(String msg) {
        Log.e("mx", msg);
    }
}
