/*
 * Stand-in for xUtils 2's ResponseInfo: what RequestCallBack.onSuccess receives. result is the response body
 * as a String for HttpUtils.send, or the written File for HttpUtils.download.
 */
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
