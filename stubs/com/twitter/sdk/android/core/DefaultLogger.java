// Stand-in for Twitter's SDK logger: no Twitter SDK here.
package com.twitter.sdk.android.core;

public class DefaultLogger {
    public DefaultLogger(int level) {
    }
}
