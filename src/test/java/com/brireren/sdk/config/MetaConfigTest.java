/*
 * Robolectric tests of MetaConfig. useApk writes a temporary zip holding a manifest entry and
 * META-INF entries of Base64 text, then makes the app report that zip as its APK. The asset test
 * needs no APK.
 */
package com.brireren.sdk.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class MetaConfigTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Points the app's APK at a zip holding the given META-INF entries (name, text). */
    static void useApk(TemporaryFolder folder, String... entries) throws Exception {
        File apk = folder.newFile();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            // Entries come in name and text pairs; an odd count makes entries[i + 1] throw.
            for (int i = 0; i < entries.length; i += 2) {
                zip.putNextEntry(new ZipEntry("META-INF/" + entries[i]));
                // The text is stored Base64-encoded, so a passing test means MetaConfig decodes
                // it.
                zip.write(Base64.encode(entries[i + 1].getBytes(StandardCharsets.UTF_8), Base64.DEFAULT));
            }
        }
        // The change to sourceDir lasts for the rest of the test, so every later read of the APK
        // sees this zip.
        RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
    }

    @Test
    public void metaEntryIsFoundByPrefixAndDecoded() throws Exception {
        // The entry is named channel_ plus a suffix, yet the key channel finds it, so matching is
        // by name prefix.
        useApk(folder, "channel_huawei", "渠道7");
        assertEquals("渠道7", MetaConfig.getMetaConfig("channel"));
        assertNull(MetaConfig.getMetaConfig("other"));
    }

    @Test
    public void configContentReadsAnAssetAndMissingGivesNull() {
        assertTrue(MetaConfig.getConfigContent("XMSDKConfig").contains("\"host\": \"https://sdk.example.com\""));
        assertNull(MetaConfig.getConfigContent("NoSuchConfig"));
    }
}
