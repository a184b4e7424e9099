/*
 * Holds the SDK version string and passes app id and key lookups to the MetaManager singleton.
 */
package com.brireren.sdk.config;

public class Constants {
	public static final String SDK_VERSION = "1.3.0";
	public static String getAppId() {
		return MetaManager.instance().getAppId();
	}
	public static String getAppKey() {
		return MetaManager.instance().getAppKey();
	}

}
