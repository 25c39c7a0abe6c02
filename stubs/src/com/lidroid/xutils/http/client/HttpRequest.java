/*
 * Stand-in for xUtils 2's HttpRequest: here only the holder of the HttpMethod enum that HttpUtils.send takes.
 * Written for this app; only what its callers need.
 */
package com.lidroid.xutils.http.client;

public final class HttpRequest {

    /**
     * Only GET and POST, where xUtils also has PUT, DELETE, HEAD and others.
     */
    public enum HttpMethod {
        GET, POST
    }

    private HttpRequest() {
    }
}
