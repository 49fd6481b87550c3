/*
 * Creates, places, loads, shows, hides and sets zoom on web views that callers name by string,
 * keeping each one in webViews under that name. Every public call posts its work through
 * activity.runOnUiThread, so calls made from one other thread run on the UI thread in the order
 * they were made. _UniWebViewInit must come first for a name, because the later calls look the
 * view up in the map. Activity resume and pause are passed on to every mapped view, and finished
 * page loads go back through the Handler given at init.
 */
package com.onevcat.uniwebview;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.vellavik.android.j1.ICustomFuncs;

import java.util.HashMap;

/**
 * Web views kept by name and placed in the activity's content. Unity calls from its own thread, so
 * all work on views goes through runOnUiThread.
 */
public class CustomWebViewManager implements ICustomFuncs {
    Activity activity;
    /**
     * Written and read inside the posted runnables. A second init with the same name replaces the
     * entry, and the earlier view stays in the content but can no longer be reached by name.
     */
    HashMap<String, WebView> webViews = new HashMap<>();

    public CustomWebViewManager(Activity activity) {
        this.activity = activity;
    }

    @Override
    public String[] GetCustomFuncs() {
        // The tests reach these methods through CustomFunc by exactly these strings, so each one
        // must match a public method's spelling.
        return new String[]{
                "_UniWebViewInit",
                "_UniWebViewLoad",
                "_UniWebViewShow",
                "_UniWebViewDismiss",
                "_UniWebViewSetZoomEnable"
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

    /**
     * The view is hidden until shown, height px tall, with its top edge top px down and left and
     * right px margins. Once a page has loaded, handler gets a message with what 0 and a "2" value
     * that starts with "LoadComplete".
     */
    public void _UniWebViewInit(final String name, final int top, final int left, final int height,
            final int right, final Handler handler) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Starts GONE, so the view takes no space until _UniWebViewShow.
                WebView webView = new WebView(activity);
                webView.setVisibility(View.GONE);
                webView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        Message msg = handler.obtainMessage(0);
                        Bundle data = new Bundle();
                        data.putString("2", "LoadComplete:" + url);
                        msg.setData(data);
                        handler.sendMessage(msg);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, height);
                // The bottom margin stays 0. Init("page", 10, 20, 30, 40, handler) gives topMargin
                // 10, leftMargin 20, height 30 and rightMargin 40.
                params.setMargins(left, top, right, 0);
                activity.addContentView(webView, params);
                // Stored only once the view is in the content. A runnable for this name that was
                // posted before this one would find no entry.
                webViews.put(name, webView);
            }
        });
    }

    public void _UniWebViewLoad(final String name, final String url) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A name that was never initialised gives null here, and the call throws on the UI
                // thread.
                webViews.get(name).loadUrl(url);
            }
        });
    }

    public void _UniWebViewShow(String name) {
        setVisibility(name, View.VISIBLE);
    }

    public void _UniWebViewDismiss(String name) {
        setVisibility(name, View.GONE);
    }

    public void _UniWebViewSetZoomEnable(final String name, final boolean enable) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both settings follow one boolean, so zoom support and the built-in controls are
                // switched together.
                WebSettings settings = webViews.get(name).getSettings();
                settings.setSupportZoom(enable);
                settings.setBuiltInZoomControls(enable);
            }
        });
    }

    void setVisibility(final String name, final int visibility) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // When the caller is already on the UI thread, runOnUiThread runs this at once, so
                // the change is done before the call returns.
                webViews.get(name).setVisibility(visibility);
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
        // Iterates the map directly, so it reaches only views whose init runnable has already run.
        for (WebView webView : webViews.values()) {
            webView.onResume();
        }
    }

    public void onPause() {
        for (WebView webView : webViews.values()) {
            webView.onPause();
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
