// Stand-in for Twitter's login button: no Twitter SDK here; callers only lock on the class.
package com.twitter.sdk.android.core.identity;

public class TwitterLoginButton {
}
