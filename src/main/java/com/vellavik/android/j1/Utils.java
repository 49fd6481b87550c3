package com.vellavik.android.j1;

import android.app.Activity;
import android.view.View;

/**
 * Hides the navigation bar in immersive sticky mode, at create and again on each focus gain,
 * since the bar can come back when focus changes.
 */
public class Utils {
    static final int HIDE_NAVIGATION_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    public static void HideNavigationBarOnCreate(Activity activity) {
        activity.getWindow().getDecorView().setSystemUiVisibility(HIDE_NAVIGATION_FLAGS);
    }

    public static void HideNavigationBarOnFocusChanged(boolean hasFocus, Activity activity) {
        if (hasFocus) {
            HideNavigationBarOnCreate(activity);
        }
    }
}
