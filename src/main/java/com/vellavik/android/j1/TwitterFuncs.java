/*
 * Runs a Twitter login on behalf of Unity and reports the active session's user id and name back
 * as a small JSON string. Init must run before TwitterLogin, because it initializes the Twitter
 * SDK and builds the shared callback. If Twitter has not been initialized, the core check fails
 * and the login is only logged as unsupported. TwitterLogin stores the Unity game object name that
 * the callback later messages, and onActivityResult must receive the host activity's results so
 * the auth client can finish the flow.
 */
package com.vellavik.android.j1;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.identity.TwitterAuthClient;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;
import com.unity3d.player.UnityPlayer;

public class TwitterFuncs implements ICustomFuncs {
    Activity activity;
    TwitterAuthClient authClient;
    /**
     * Built by Init and shared by every login. It reads gameObjectName at call time, so the name
     * from the latest TwitterLogin call wins.
     */
    Callback<TwitterSession> callback;
    String gameObjectName;
    String twitterConsumeKey = "YOUR_TWITTER_CONSUMER_KEY";
    String twitterConsumeSecret = "YOUR_TWITTER_CONSUMER_SECRET";

    @Override
    public String[] GetCustomFuncs() {
        return new String[]{"TwitterLogin"};
    }

    @Override
    public String[] GetStaticFuncs() {
        return null;
    }

    @Override
    public String[] GetActivityFuncs() {
        return null;
    }

    public TwitterFuncs(Activity _activity) {
        this.activity = _activity;
    }

    public void Init() {
        Log.i("mx", "init twitter");
        TwitterConfig config = new TwitterConfig.Builder(this.activity).logger(new DefaultLogger(Log.DEBUG)).twitterAuthConfig(new TwitterAuthConfig(this.twitterConsumeKey, this.twitterConsumeSecret)).debug(true).build();
        Twitter.initialize(config);
        this.callback = new Callback<TwitterSession>() {
            @Override
            public void success(Result<TwitterSession> result) {
                TwitterSession session = TwitterCore.getInstance().getSessionManager().getActiveSession();
                String userName = session.getUserName();
                long userId = session.getUserId();
                // Example: id 42 and name bob give {"Plat":"Twitter","Id":"42","Name":"bob"}.
                String resultMsg = "{\"Plat\":\"Twitter\",\"Id\":\"" + userId + "\",\"Name\":\"" + userName + "\"}";
                // An empty object name sends the result to the log instead of to Unity.
                if ("".equals(gameObjectName)) {
                    Log.i("mx", resultMsg);
                } else {
                    UnityPlayer.UnitySendMessage(gameObjectName, "TwitterLoginCallBack", resultMsg);
                }
            }

            @Override
            public void failure(TwitterException exception) {
                // Failure uses the same shape with empty Id and Name, so Unity gets one method
                // name for both outcomes.
                String resultMsg = "{\"Plat\":\"Twitter\",\"Id\":\"\",\"Name\":\"\"}";
                if ("".equals(gameObjectName)) {
                    Log.i("mx", resultMsg);
                } else {
                    UnityPlayer.UnitySendMessage(gameObjectName, "TwitterLoginCallBack", resultMsg);
                }
            }
        };
    }

    public void TwitterLogin(String gameObjectName) {
        this.gameObjectName = gameObjectName;
        if (IsTwitterCoreEnable()) {
            getTwitterAuthClient().authorize(this.activity, this.callback);
        } else {
            Log.e("mx", "twitter core not supported!");
        }
    }

    TwitterAuthClient getTwitterAuthClient() {
        if (this.authClient == null) {
            // Created lazily once per instance; the null check is repeated inside the lock, which
            // is taken on the TwitterLoginButton class.
            synchronized (TwitterLoginButton.class) {
                if (this.authClient == null) {
                    this.authClient = new TwitterAuthClient();
                }
            }
        }
        return this.authClient;
    }

    // TwitterCore.getInstance() throws IllegalStateException when Twitter has not been initialized
    private boolean IsTwitterCoreEnable() {
        boolean flag = false;
        try {
            TwitterCore.getInstance();
            flag = true;
        } catch (IllegalStateException e) {
        }
        return flag;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only results carrying the auth client's own request code are forwarded; others are
        // ignored here. Calling this also creates the client if it does not exist yet.
        if (requestCode == getTwitterAuthClient().getRequestCode()) {
            getTwitterAuthClient().onActivityResult(requestCode, resultCode, intent);
        }
    }
}
