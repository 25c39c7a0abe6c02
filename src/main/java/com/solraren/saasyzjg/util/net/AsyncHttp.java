package com.solraren.saasyzjg.util.net;

import android.os.Handler;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Wraps one shared OkHttpClient and hands every result to an HttpCallback through mainHandler, so
 * callers never handle OkHttp's worker threads themselves.
 */
public class AsyncHttp {


    /**
     * Shared by every enqueue2 call, so the 60-second connect and read timeouts below apply to all
     * of them.
     */
    private static final OkHttpClient client;

    static {
        client = new OkHttpClient();
        client.setConnectTimeout(60, TimeUnit.SECONDS);
        client.setReadTimeout(60, TimeUnit.SECONDS);
        // With retry off, a failed connection attempt goes straight to onError instead of being
        // tried again on another route.
        client.setRetryOnConnectionFailure(false);
    }


    /**
     * 主线程Handler ，用于将工作线程切换至主线程
     */
    private static Handler mainHandler = new Handler();

    /**
     * Returns at once. Later, exactly one of callback.onResponse or callback.onError runs on the
     * thread of mainHandler. That Handler is created without a Looper argument, so this class must
     * first be loaded on a thread that has a Looper.
     */
    public static void enqueue2(Request request, final HttpCallback callback) {


        // OkHttp runs these methods on its own worker thread, so both only forward to the dispatch
        // methods.
        client.newCall(request).enqueue(new Callback() {
            /**
             * called when the request could not be executed due to cancellation, a
             * connectivity problem or timeout. Because networks can fail during an
             * exchange, it is possible that the remote server accepted the request
             * before the failure.
             *
             * @param request
             * @param e
             */

            @Override
            public void onFailure(Request request, final IOException e) {
                dispatchFailure(request, e, callback);
            }

            /**
             * called when the HTTP response was successfully returned by the remote
             * server. The callback may proceed to read the response body with {@link
             * Response#body}. The response is still live until its response body is
             * closed with {@code response.body().close()}. The recipient of the callback
             * may even consume the response body on another thread.
             * <p/>
             * <p>Note that transport-layer success (receiving a HTTP response code,
             * headers and body) does not necessarily indicate application-layer
             * success: {@code response} may still indicate an unhappy HTTP response
             * code like 404 or 500.
             *
             * @param response
             */
            @Override
            public void onResponse(final Response response) {
                dispatchResponse(response, callback);
            }
        });
    }

    /**
     * 将错误返回主线程
     *
     * @param request
     * @param e
     * @param callback
     */
    private static void dispatchFailure(final Request request, final Exception e, final HttpCallback callback) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
            }
        });
    }

    /**
     * 将结果返回主线程
     *
     * @param response
     * @param callback
     */
    private static void dispatchResponse(final Response response, final HttpCallback callback) {
        // The body is neither read nor closed here. callback.onResponse owns the live response and
        // must close its body.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(response);
            }
        });
    }
}
