/*
 * Round-trips MediationChannel and ChannelConfig through their ADAPTER encode and decode and
 * checks that unknown fields are kept. withUnknown appends an extra field to a valid encoding. The
 * checks then show that the decoded message keeps the field, is no longer equal to the original,
 * encodes back to the same bytes, and matches the original again once the unknown fields are
 * dropped.
 */
package com.velrilio.sdk.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/**
 * V10: the channel messages encode, decode and compare, unknown fields kept.
 */
public class ChannelMessagesTest {
    /** Tag 20, varint 5: a field that neither message knows. */
    private static final byte[] UNKNOWN = {(byte) 0xA0, 0x01, 0x05};

    /**
     * Puts the extra field after the encoded message; decode reads it as one more field of that
     * message.
     */
    private static byte[] withUnknown(byte[] encoded) {
        byte[] bytes = new byte[encoded.length + UNKNOWN.length];
        System.arraycopy(encoded, 0, bytes, 0, encoded.length);
        System.arraycopy(UNKNOWN, 0, bytes, encoded.length, UNKNOWN.length);
        return bytes;
    }

    @Test
    public void mediationChannelRoundTrips() throws Exception {
        MediationChannel channel = new MediationChannel.Builder().channel_id(16).name("net16").is_custom(true)
                .ad_class("com.example.Adapter").ratio(-3).countdown_auto_close_timer(5).build();
        byte[] encoded = MediationChannel.ADAPTER.encode(channel);
        assertEquals(channel, MediationChannel.ADAPTER.decode(encoded));

        byte[] bytes = withUnknown(encoded);
        MediationChannel decoded = MediationChannel.ADAPTER.decode(bytes);
        // Unknown fields take part in equality, so the decoded copy differs from the channel built
        // directly.
        assertNotEquals(channel, decoded);
        assertArrayEquals(bytes, MediationChannel.ADAPTER.encode(decoded));
        // redact yields a message equal to the original, so the unknown field is gone.
        assertEquals(channel, MediationChannel.ADAPTER.redact(decoded));
    }

    @Test
    public void channelConfigRoundTrips() throws Exception {
        ChannelConfig config = new ChannelConfig(true);
        byte[] bytes = withUnknown(ChannelConfig.ADAPTER.encode(config));
        ChannelConfig decoded = ChannelConfig.ADAPTER.decode(bytes);
        assertNotEquals(config, decoded);
        assertEquals(true, decoded.is_support_repeat_init);
        assertArrayEquals(bytes, ChannelConfig.ADAPTER.encode(decoded));
        // Clearing unknown fields through the builder gives back a config equal to the original.
        assertEquals(config, decoded.newBuilder().clearUnknownFields().build());
    }
}
