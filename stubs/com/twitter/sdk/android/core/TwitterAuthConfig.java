// Stand-in for Twitter's consumer key and secret: no Twitter SDK here.
package com.twitter.sdk.android.core;

public class TwitterAuthConfig {
    public TwitterAuthConfig(String key, String secret) {
    }
}
