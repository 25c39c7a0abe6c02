/*
 * Stand-in for xUtils 2's HttpUtils: send and download hand the request to OkHttp 2 (its own threads, through
 * enqueue) and report to the RequestCallBack on the Android main thread: onStart, then onLoading (download
 * only), then onSuccess or onFailure. A POST carries the RequestParams as a form body (an empty body without
 * them); a GET carries none. There is no cache: the cache expiry is kept and otherwise ignored.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class HttpUtils {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private long currentHttpCacheExpiry;

    public HttpUtils() {
    }

    public void configCurrentHttpCacheExpiry(long expiry) {
        currentHttpCacheExpiry = expiry;
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /**
     * Unlike xUtils 2, whose send returns an HttpHandler that the caller can cancel, this stub
     * returns nothing, so once a request starts it cannot be stopped and its callbacks always
     * arrive.
     */
    public <T> void send(HttpRequest.HttpMethod method, String url, RequestParams params, final RequestCallBack<T> callBack) {
        RequestBody body = null;
        if (method == HttpRequest.HttpMethod.POST) {
            body = params != null ? params.formBody() : RequestBody.create(null, new byte[0]);
        }
        Request request = new Request.Builder().url(url).method(method.name(), body).build();
        postStart(callBack);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postFailure(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    postFailure(callBack, new HttpException(response.code() + " " + response.message()), response.message());
                    return;
                }
                String result;
                try {
                    result = response.body().string();
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e), e.getMessage());
                    return;
                }
                postSuccess(callBack, new ResponseInfo<T>((T) result));
            }
        });
    }

    /** GETs url into the file at target, reporting progress through onLoading as the bytes arrive. */
    public void download(String url, final String target, final RequestCallBack<File> callBack) {
        Request request = new Request.Builder().url(url).build();
        postStart(callBack);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                postFailure(callBack, new HttpException(e), e.getMessage());
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    response.body().close();
                    postFailure(callBack, new HttpException(response.code() + " " + response.message()), response.message());
                    return;
                }
                File file = new File(target);
                long total = response.body().contentLength();
                InputStream in = response.body().byteStream();
                OutputStream out = null;
                try {
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    long current = 0;
                    long reportedPercent = -1;
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        // One report per whole percent; with no known length only the last one below.
                        if (total > 0 && current * 100 / total != reportedPercent) {
                            reportedPercent = current * 100 / total;
                            postLoading(callBack, total, current);
                        }
                    }
                    if (total <= 0) {
                        postLoading(callBack, total, current);
                    }
                } catch (IOException e) {
                    postFailure(callBack, new HttpException(e), e.getMessage());
                    return;
                } finally {
                    in.close();
                    if (out != null) {
                        out.close();
                    }
                }
                postSuccess(callBack, new ResponseInfo<File>(file));
            }
        });
    }

    private void postStart(final RequestCallBack<?> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
    }

    private void postLoading(final RequestCallBack<?> callBack, final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, false);
            }
        });
    }

    private <T> void postSuccess(final RequestCallBack<T> callBack, final ResponseInfo<T> info) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(info);
            }
        });
    }

    private void postFailure(final RequestCallBack<?> callBack, final HttpException error, final String msg) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, msg);
            }
        });
    }
}
