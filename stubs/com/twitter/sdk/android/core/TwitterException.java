// Stand-in for Twitter's SDK error: no Twitter SDK here.
package com.twitter.sdk.android.core;

public class TwitterException extends RuntimeException {
    public TwitterException(String message) {
        super(message);
    }
}
