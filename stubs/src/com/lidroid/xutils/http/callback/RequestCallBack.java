/*
 * Stand-in for xUtils 2's RequestCallBack: the callback of HttpUtils.send and HttpUtils.download. Every method
 * is called on the Android main thread. onStart and onLoading do nothing unless overridden.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

    public void onStart() {
    }

    /** total is the body length (-1 when the server gives none); isUploading is always false here. */
    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
