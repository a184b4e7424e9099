/*
 * Exit notification with separate callbacks for a game-side exit and an SDK-side exit.
 */
package com.brireren.sdk.callback;

public interface ExitCallBack {

	void onGameExit();

	void onSdkExit();
}
