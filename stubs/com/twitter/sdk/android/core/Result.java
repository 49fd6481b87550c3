// Stand-in for Twitter's SDK result: no Twitter SDK here.
package com.twitter.sdk.android.core;

public class Result<T> {
    public final T data;

    public Result(T data) {
        this.data = data;
    }
}
