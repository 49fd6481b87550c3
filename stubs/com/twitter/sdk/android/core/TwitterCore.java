// Stand-in for Twitter's SDK core: no Twitter SDK here.
package com.twitter.sdk.android.core;

public class TwitterCore {
    static volatile TwitterCore instance;

    private final SessionManager sessionManager = new SessionManager();

    TwitterCore() {
    }

    public static TwitterCore getInstance() {
        TwitterCore core = instance;
        if (core == null) {
            throw new IllegalStateException("Twitter.initialize has not run");
        }
        return core;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }
}
