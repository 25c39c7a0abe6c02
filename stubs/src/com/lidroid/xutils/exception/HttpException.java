/*
 * Stand-in for xUtils 2's HttpException: the failure handed to RequestCallBack.onFailure (a network error,
 * or an HTTP status that is not 2xx). Written for this app; only what its callers need.
 */
package com.lidroid.xutils.exception;

/**
 * No status code is kept, unlike xUtils's getExceptionCode(); the status is only in the message
 * text.
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
