/*
 * Checks that ids and tokens come from the app's bundled assets when the APK has no channel entry,
 * and that a channel entry in the APK replaces the app id.
 */
package com.brireren.sdk.config;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MetaManagerTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void valuesComeFromTheShippedAssets() throws Exception {
        // With no entries the APK holds only a manifest, so nothing overrides the asset values.
        MetaConfigTest.useApk(folder);
        assertEquals("10001", Constants.getAppId());
        assertEquals("sample-app-key", Constants.getAppKey());
        assertEquals("sample-tap-client-token", MetaManager.instance().getTapClientToken());
        assertEquals("sample-u-key", MetaManager.instance().getStrUKey());
        // A missing key gives an empty string, not null.
        assertEquals("", MetaManager.instance().getStringValue("noSuchKey"));
    }

    @Test
    public void channelInTheApkOverridesAppId() throws Exception {
        MetaConfigTest.useApk(folder, "channel", "8888");
        assertEquals("8888", Constants.getAppId());
    }
}
