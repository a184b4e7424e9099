/*
 * Registry of each network channel's config, keyed by channel id, held in one eagerly created
 * instance; lookups fall back to the default config.
 */
package com.velrilio.sdk.strategy;

import com.velrilio.sdk.models.ChannelConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The config of each network channel, by channel id, as the strategy service (its caller) puts it
 * in configs. A channel without one gets the default config.
 */
public class ChannelConfigManager {
    private static final ChannelConfigManager instance = new ChannelConfigManager();

    /**
     * Public concurrent map, so the strategy service can write to it while adapters read; it
     * rejects null keys and values.
     */
    public final Map<Integer, ChannelConfig> configs = new ConcurrentHashMap<>();

    public static ChannelConfigManager getInstance() {
        return instance;
    }

    public ChannelConfig getChannelConfig(int channelId) {
        ChannelConfig config = configs.get(channelId);
        // Falls back to the default config instead of returning null, so callers can read its
        // fields without a check.
        return config != null ? config : ChannelConfig.getDefaultChannelConfig();
    }

    public boolean isSupportRepeatInit(int channelId) {
        // Boolean.TRUE.equals turns a null is_support_repeat_init into false instead of throwing
        // on unboxing.
        return Boolean.TRUE.equals(getChannelConfig(channelId).is_support_repeat_init);
    }
}
