/*
 * A code and message pair that is fixed once in the constructor; unlike WindMillError, it can
 * carry any code a network reports.
 */
package com.velrilio.sdk.base;

/**
 * An error that an adapter reports to its connector.
 */
public class WMAdapterError {
    private final int errorCode;
    private final String message;

    public WMAdapterError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
