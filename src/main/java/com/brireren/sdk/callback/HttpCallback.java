/*
 * Network request callbacks: subclasses must handle success and error, while the start and end
 * hooks are optional and do nothing by default.
 */
package com.brireren.sdk.callback;

public abstract class HttpCallback {

	/**
	 * 网络请求开始
	 */
	public void onHttpStart() {
	}

	/**
	 * 网络请求成功返回
	 */
	public abstract void onHttpSuccess(String result);

	/**
	 * 网络请求失败或出错
	 */
	public abstract void onHttpError(String error);

	/**
	 * 网络请求结束回调
	 */
	public void onHttpEnd() {
	}
}
