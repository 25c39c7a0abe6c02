/*
 * Keeps one process-wide error code and message in static fields that transports and sessions
 * overwrite on failure, so the last write wins; the code starts at 65535.
 */
package com.printer.sdk;

public final class PrinterErrors {
    private static int errorCode = 65535;
    private static String errorMessage = "未知错误";

    public PrinterErrors() {
    }

    public static int getErrorCode() {
        return errorCode;
    }

    public static void setErrorCode(int errCode) {
        errorCode = errCode;
    }

    public static void setErrorMessage(String message) {
        errorMessage = message;
    }
}
