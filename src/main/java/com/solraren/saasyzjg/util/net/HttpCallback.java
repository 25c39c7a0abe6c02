package com.solraren.saasyzjg.util.net;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

/**
 * Receives the result of an AsyncHttp.enqueue2 call on the mainHandler thread. For each request
 * only one of these two methods is called.
 */
public interface HttpCallback {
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
    void onResponse(Response response);

    /**
     * called when the request could not be executed due to cancellation, a
     * connectivity problem or timeout. Because networks can fail during an
     * exchange, it is possible that the remote server accepted the request
     * before the failure.
     *
     * @param request
     * @param e
     */
    void onError(Request request, Exception e);


}
