/*
 * Reports the success or failure of a numbered action, each carrying an extra string.
 */
package com.brireren.sdk.callback;

public interface ExtraActionCallback {

	void onSuccess(int actionId, String extra);

	void onError(int actionId, String extra);
}
