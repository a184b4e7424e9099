/*
 * A singleton that reads two asset config texts once, when it is built, and returns JSON string
 * values from them. XMConfig supplies the app id, the app key, the ttAppId and free-form keys such
 * as the tap values. XMSDKConfig supplies the host and key strings. getAppKey and getTtAppId keep
 * their first non-null lookup. getAppId prefers a channel id from JRTTSdkHelper when a ttAppId is
 * set and otherwise falls back to the local appId.
 */
package com.brireren.sdk.config;

import android.text.TextUtils;

import com.brireren.sdk.XMApplication;
import com.brireren.sdk.other.JRTTSdkHelper;
import com.brireren.sdk.utils.JsonUtils;
import com.brireren.sdk.utils.LogUtils;

public class MetaManager {

    private String sdkInfoContent;
    private String sdkConfig;
    private static MetaManager metaManager;
    private String appId;
    private String appKey;
    private String ttAppId;

    private static final String LOCAL_FILE_NAME = "XMConfig";
    private static final String LOCAL_CONFIG_FILE_NAME = "XMSDKConfig";


    // sdkinfo str
    private static final String STR_APP_ID = "appId";
    private static final String STR_APP_KEY = "appKey";
    private static final String STR_TT_APP_ID = "ttAppId";

    // sdkconfig str
    private static final String STR_HOST = "host";
    private static final String STR_HOST_KEYS = "host_keys";
    private static final String STR_U_KEY = "u_key";

    private MetaManager() {

        // Both files are read only here, so a missing or unreadable asset leaves its field null
        // for every later lookup.
        sdkInfoContent = MetaConfig.getConfigContent(LOCAL_FILE_NAME);
        sdkConfig = MetaConfig.getConfigContent(LOCAL_CONFIG_FILE_NAME);

    }

    /**
     * The first call reads the assets through AppUtils' context. If that read fails, both texts
     * stay null for the life of the singleton.
     */
    public static synchronized MetaManager instance() {
        if (metaManager == null) {
            synchronized (MetaManager.class) {
                if (metaManager == null) {
                    metaManager = new MetaManager();
                }
            }
        }
        return metaManager;
    }

    /**
     * Read again from sdkConfig on each call rather than cached.
     */
    public String getHost() {
        return JsonUtils.getStringValue(sdkConfig, STR_HOST);
    }

    public String getStrHostKeys() {
        return JsonUtils.getStringValue(sdkConfig, STR_HOST_KEYS);
    }

    public String getStrUKey() {
        return JsonUtils.getStringValue(sdkConfig, STR_U_KEY);
    }

    public String getAppId() {
        //如果存在ttAppId，使用tt获取渠道号
        if (!TextUtils.isEmpty(getTtAppId())) {
            appId = JRTTSdkHelper.getChannelId(XMApplication.getContext());
            LogUtils.i("tt-channel:" + appId);
        }
        //如果无ttAppId或获取渠道失败 使用本地配置的渠道号
        if (TextUtils.isEmpty(appId)) {
            appId = JsonUtils.getStringValue(sdkInfoContent, STR_APP_ID);
            LogUtils.i("appId:" + appId);
        }
        return appId;
    }

    public String getAppKey() {
        // Any non-null result is cached, even an empty string, while a null result is looked up
        // again on the next call.
        if (appKey == null) {
            appKey = JsonUtils.getStringValue(sdkInfoContent, STR_APP_KEY);
            LogUtils.i("appKey:" + (TextUtils.isEmpty(appKey) ? "" : "******"));
        }
        return appKey;
    }

    public String getTtAppId() {
        if (ttAppId == null) {
            ttAppId = JsonUtils.getStringValue(sdkInfoContent, STR_TT_APP_ID);
            LogUtils.i("ttAppId:" + ttAppId);
        }
        return ttAppId;
    }

    public String getStringValue(String key) {
        String str = JsonUtils.getStringValue(sdkInfoContent, key);
        // Null and empty both become "", so the tap getters below never return null.
        if (TextUtils.isEmpty(str)) {
            str = "";
        }
        return str;
    }
    public String getTapClientId() {
        return getStringValue("tapClientId");
    }
    public String getTapClientToken() {
        return getStringValue("tapClientToken");
    }
    public String getTapAppId() {
        return getStringValue("tapAppId");
    }
}
