/*
 * Checks that ChannelConfigManager returns the config held for a channel, and the default config
 * for a channel with none.
 */
package com.velrilio.sdk.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velrilio.sdk.models.ChannelConfig;

import org.junit.Test;

/**
 * V10: a channel's config, or the default for a channel without one.
 */
public class ChannelConfigManagerTest {

    @Test
    public void heldConfigOrTheDefault() {
        ChannelConfigManager manager = ChannelConfigManager.getInstance();
        // The manager is a shared instance, so the entry is removed in finally even if an
        // assertion fails.
        manager.configs.put(16, new ChannelConfig(true));
        try {
            assertTrue(manager.isSupportRepeatInit(16));
            // Channel 9 has no entry and gets the default config, which does not support repeat
            // init.
            assertFalse(manager.isSupportRepeatInit(9));
            assertEquals(ChannelConfig.getDefaultChannelConfig(), manager.getChannelConfig(9));
        } finally {
            manager.configs.clear();
        }
    }
}
