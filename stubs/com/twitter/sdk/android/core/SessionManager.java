// Stand-in for Twitter's session store: no Twitter SDK here; only a test sets a session.
package com.twitter.sdk.android.core;

public class SessionManager {
    private volatile TwitterSession activeSession;

    public TwitterSession getActiveSession() {
        return activeSession;
    }

    /** Test hook: sets (or with null clears) the signed-in session. */
    public void setActiveSession(TwitterSession session) {
        activeSession = session;
    }
}
