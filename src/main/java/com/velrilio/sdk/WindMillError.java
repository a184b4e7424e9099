/*
 * Fixed adapter error codes, each paired with a message in its constructor and read back through
 * getErrorCode and getMessage.
 */
package com.velrilio.sdk;

/**
 * Errors that the SDK reports by code and message.
 */
public enum WindMillError {
    /**
     * The two codes differ by one: 600100 marks a load failure and 600101 a play failure.
     */
    ERROR_AD_ADAPTER_LOAD(600100, "adapter load ad error"),
    ERROR_AD_ADAPTER_PLAY(600101, "adapter play ad error");

    private final int errorCode;
    private final String message;

    WindMillError(int errorCode, String message) {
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
