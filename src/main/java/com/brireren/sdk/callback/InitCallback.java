/*
 * Initialization result callback: onSuccess with no data, or onError with a message.
 */
package com.brireren.sdk.callback;

public interface InitCallback {

    /**
     * 初始化统一回调
     */
    public void onSuccess();
    public void onError(String error);
}
