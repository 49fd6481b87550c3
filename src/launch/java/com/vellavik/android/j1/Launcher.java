package com.vellavik.android.j1;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;

/**
 * Starts the project under Robolectric, which plays the Android host, and prints the log.
 * demo: launches MainActivity and clicks each view id named in -Dclick (comma separated).
 * unity: launches UnityMainActivity and makes each call in -Dcalls through CallFromUnity, as Unity
 * would: calls are separated by ';', and the name, the type string and each argument by '|'.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    HashMap<WebView, String> loadedPages = new HashMap<>();

    @Before
    public void logToConsole() {
        ShadowLog.stream = System.out;
    }

    @Test
    public void demo() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        host(activity);
        for (String id : System.getProperty("click", "").split(",")) {
            if (!id.isEmpty()) {
                activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()))
                        .performClick();
                host(activity);
            }
        }
    }

    @Test
    public void unity() {
        UnityMainActivity activity = Robolectric.buildActivity(UnityMainActivity.class).setup().get();
        host(activity);
        for (String call : System.getProperty("calls", "").split(";")) {
            if (!call.isEmpty()) {
                String[] parts = call.split("\\|", -1);
                activity.CallFromUnity(parts[0], Arrays.copyOfRange(parts, 1, parts.length));
                host(activity);
            }
        }
    }

    /** The host's part: runs what waits on the main looper and finishes each page a web view loads. */
    void host(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        finishLoads(activity.getWindow().getDecorView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    void finishLoads(View view) {
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            String url = shadowOf(webView).getLastLoadedUrl();
            if (url != null && !url.equals(loadedPages.put(webView, url))) {
                shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                finishLoads(group.getChildAt(i));
            }
        }
    }
}
