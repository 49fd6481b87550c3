// Stand-in for Twitter's SDK entry point: no Twitter SDK here.
package com.twitter.sdk.android.core;

import android.util.Log;

public final class Twitter {
    /** Each call makes a fresh TwitterCore, so a fresh session manager with no session. */
    public static void initialize(TwitterConfig config) {
        Log.i("Twitter", "initialize");
        TwitterCore.instance = new TwitterCore();
    }
}
