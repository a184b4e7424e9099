/*
 * Payment result callback: success, or failure carrying an error text.
 */
package com.brireren.sdk.callback;

public interface PayCallBack {

	/**
	 * 支付成功
	 */
	void onSuccess();

	/**
	 * 支付失败
	 */
	void onError(String error);

}
