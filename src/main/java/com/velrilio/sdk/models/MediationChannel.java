/*
 * Defines an immutable protobuf message, built on the Wire runtime, that carries one mediation
 * channel's settings as fourteen optional scalar fields plus any unknown fields seen while
 * decoding. Values are gathered in the nested Builder, which starts from the DEFAULT_ constants,
 * and build() freezes them into a message through the fifteen-argument constructor. The private
 * adapter writes fields in ascending tag order and reads them back into a fresh Builder. It keeps
 * unrecognized tags so they survive a decode and re-encode. The same adapter backs Android Parcel
 * support through CREATOR, and newBuilder() copies a message back into a Builder for edits.
 */
package com.velrilio.sdk.models;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import okio.ByteString;

import java.io.IOException;

/**
 * Instances are value objects: every field is final and public. Equality and hashing cover all
 * fourteen fields and the unknown-field bytes.
 */
public final class MediationChannel extends AndroidMessage<MediationChannel, MediationChannel.Builder> {
    /**
     * Single shared codec for this type. CREATOR, the superclass constructor and equality of
     * unknown fields all depend on it, so it must be initialized before any instance is built.
     */
    public static final ProtoAdapter<MediationChannel> ADAPTER = new ProtoAdapter_MediationChannel();

    /**
     * Parcel support goes through ADAPTER, so a parceled message is written and read with the same
     * protobuf encoding as the adapter below.
     */
    public static final Parcelable.Creator<MediationChannel> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    /**
     * These defaults are applied only by the Builder constructor. The message constructors store
     * whatever they receive, including null, so code that builds a message directly gets no
     * defaults.
     */
    public static final Integer DEFAULT_CHANNEL_ID = 0;

    public static final String DEFAULT_NAME = "";

    public static final Integer DEFAULT_AD_EXPIRE_TIME = 0;

    public static final Boolean DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK = false;

    /**
     * The only default that is not zero, false or empty: a Builder starts with is_ready = 1.
     */
    public static final Integer DEFAULT_IS_READY = 1;

    public static final Boolean DEFAULT_IS_CUSTOM = false;

    public static final String DEFAULT_AD_INIT_CLASS = "";

    public static final String DEFAULT_AD_CLASS = "";

    public static final Integer DEFAULT_FILL_TYPE = 0;

    public static final String DEFAULT_CUR = "";

    public static final Integer DEFAULT_RATIO = 0;

    public static final String DEFAULT_MODULE_NAME = "";
    public static final Boolean DEFAULT_ENABLE_CLICK_AUTO_CLOSE = false;

    public static final Integer DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER = 0;


    /**
     * uint32 fields are held in a signed Java Integer, so wire values above 2147483647 appear here
     * as negative numbers.
     */
    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer channel_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String name;

    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer ad_expire_time;

    @WireField(
        tag = 4,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_extra_close_callback;

    /**
     * Declared out of tag order, but only the tag number decides its position on the wire. Encode
     * and size both place it last, as tag 14.
     */
    @WireField(
        tag = 14,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer is_ready;

    @WireField(
        tag = 5,
        adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean is_custom;

    @WireField(
        tag = 6,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ad_init_class;

    @WireField(
        tag = 7,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String ad_class;

    @WireField(
        tag = 8,
        adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer fill_type;

    @WireField(
        tag = 9,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String cur;

    /**
     * The only signed field. Under protobuf varint rules a negative int32 takes ten bytes on the
     * wire, while a small positive ratio such as 5 takes one.
     */
    @WireField(
        tag = 10,
        adapter = "com.squareup.wire.ProtoAdapter#INT32"
    )
    public final Integer ratio;

    @WireField(
        tag = 11,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String module_name;

    @WireField(
            tag = 12,
            adapter = "com.squareup.wire.ProtoAdapter#BOOL"
    )
    public final Boolean enable_click_auto_close;

    @WireField(
            tag = 13,
            adapter = "com.squareup.wire.ProtoAdapter#UINT32"
    )
    public final Integer countdown_auto_close_timer;

    /**
     * Convenience constructor for messages with no unknown fields. Note the argument order:
     * is_ready comes last, not in its declared position, and mixing it up with the neighbouring
     * Integer arguments compiles silently.
     */
    public MediationChannel(Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, Boolean is_custom, String ad_init_class, String ad_class, Integer fill_type, String cur, Integer ratio, String module_name,Boolean enable_click_auto_close,Integer countdown_auto_close_timer,Integer is_ready) {
        this(channel_id,name,ad_expire_time,enable_extra_close_callback,is_custom,ad_init_class,ad_class,fill_type,cur,ratio,module_name,enable_click_auto_close,countdown_auto_close_timer,is_ready,ByteString.EMPTY);
    }


    /**
     * Full constructor used by Builder.build(). Arguments are stored as given, with no null checks
     * or defaulting.
     */
    public MediationChannel(
        Integer channel_id, String name, Integer ad_expire_time, Boolean enable_extra_close_callback, Boolean is_custom,
        String ad_init_class, String ad_class, Integer fill_type, String cur, Integer ratio, String module_name,
        Boolean enable_click_auto_close, Integer countdown_auto_close_timer, Integer is_ready, ByteString unknownFields) {
        // Hands the adapter and unknown-field bytes to the Wire base class, which serves them
        // later through unknownFields().
        super(ADAPTER, unknownFields);
        this.channel_id = channel_id;
        this.name = name;
        this.ad_expire_time = ad_expire_time;
        this.enable_extra_close_callback = enable_extra_close_callback;
        this.is_ready = is_ready;
        this.is_custom = is_custom;
        this.ad_init_class = ad_init_class;
        this.ad_class = ad_class;
        this.fill_type = fill_type;
        this.cur = cur;
        this.ratio = ratio;
        this.module_name = module_name;
        this.enable_click_auto_close = enable_click_auto_close;
        this.countdown_auto_close_timer = countdown_auto_close_timer;

    }

    /**
     * Copies every field, including nulls, into a new Builder, so build() on an unchanged copy
     * yields an equal message. The Builder's defaults are overwritten here, not kept.
     */
    @Override
    public Builder newBuilder() {
        Builder builder = new Builder();
        builder.channel_id = channel_id;
        builder.name = name;
        builder.ad_expire_time = ad_expire_time;
        builder.enable_extra_close_callback = enable_extra_close_callback;
        builder.is_ready = is_ready;
        builder.is_custom = is_custom;
        builder.ad_init_class = ad_init_class;
        builder.ad_class = ad_class;
        builder.fill_type = fill_type;
        builder.cur = cur;
        builder.ratio = ratio;
        builder.module_name = module_name;
        builder.enable_click_auto_close = enable_click_auto_close;
        builder.countdown_auto_close_timer = countdown_auto_close_timer;

        // Carries the unknown fields over, so edits made through the builder keep them in the
        // rebuilt message.
        builder.addUnknownFields(unknownFields());
        return builder;
    }

    /**
     * Two messages are equal only if the unknown-field bytes also match. A message decoded with an
     * extra tag therefore differs from one built with the same known values.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof MediationChannel)) return false;
        MediationChannel o = (MediationChannel) other;
        // Internal.equals treats two nulls as equal, so an unset field matches only another unset
        // field, not its default value.
        return unknownFields().equals(o.unknownFields())
            && Internal.equals(channel_id, o.channel_id)
            && Internal.equals(name, o.name)
            && Internal.equals(ad_expire_time, o.ad_expire_time)
            && Internal.equals(enable_extra_close_callback, o.enable_extra_close_callback)
            && Internal.equals(is_ready, o.is_ready)
            && Internal.equals(is_custom, o.is_custom)
            && Internal.equals(ad_init_class, o.ad_init_class)
            && Internal.equals(ad_class, o.ad_class)
            && Internal.equals(fill_type, o.fill_type)
            && Internal.equals(cur, o.cur)
            && Internal.equals(ratio, o.ratio)
            && Internal.equals(module_name, o.module_name)
            && Internal.equals(enable_click_auto_close, o.enable_click_auto_close)
            && Internal.equals(countdown_auto_close_timer, o.countdown_auto_close_timer);
    }

    @Override
    public int hashCode() {
        // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
        // message whose real hash is 0 is recomputed on every call, which is correct but not
        // cached.
        int result = hashCode;
        // Safe to cache because all fields are final; a null field contributes 0 before the next
        // multiply by 37.
        if (result == 0) {
            result = unknownFields().hashCode();
            result = result * 37 + (channel_id != null ? channel_id.hashCode() : 0);
            result = result * 37 + (name != null ? name.hashCode() : 0);
            result = result * 37 + (ad_expire_time != null ? ad_expire_time.hashCode() : 0);
            result = result * 37 + (enable_extra_close_callback != null ? enable_extra_close_callback.hashCode() : 0);
            result = result * 37 + (is_ready != null ? is_ready.hashCode() : 0);
            result = result * 37 + (is_custom != null ? is_custom.hashCode() : 0);
            result = result * 37 + (ad_init_class != null ? ad_init_class.hashCode() : 0);
            result = result * 37 + (ad_class != null ? ad_class.hashCode() : 0);
            result = result * 37 + (fill_type != null ? fill_type.hashCode() : 0);
            result = result * 37 + (cur != null ? cur.hashCode() : 0);
            result = result * 37 + (ratio != null ? ratio.hashCode() : 0);
            result = result * 37 + (module_name != null ? module_name.hashCode() : 0);
            result = result * 37 + (enable_click_auto_close != null ? enable_click_auto_close.hashCode() : 0);
            result = result * 37 + (countdown_auto_close_timer != null ? countdown_auto_close_timer.hashCode() : 0);

            // Field order here must match equals in content, though not in sequence, to keep the
            // equals/hashCode contract.
            hashCode = result;
        }
        return result;
    }

    @Override
    public String toString() {
        // Only non-null fields are printed, each prefixed with ", ".
        StringBuilder builder = new StringBuilder();
        if (channel_id != null) builder.append(", channel_id=").append(channel_id);
        if (name != null) builder.append(", name=").append(name);
        if (ad_expire_time != null) builder.append(", ad_expire_time=").append(ad_expire_time);
        if (enable_extra_close_callback != null) builder.append(", enable_extra_close_callback=").append(enable_extra_close_callback);
        if (is_ready != null) builder.append(", is_ready=").append(is_ready);
        if (is_custom != null) builder.append(", is_custom=").append(is_custom);
        if (ad_init_class != null) builder.append(", ad_init_class=").append(ad_init_class);
        if (ad_class != null) builder.append(", ad_class=").append(ad_class);
        if (fill_type != null) builder.append(", fill_type=").append(fill_type);
        if (cur != null) builder.append(", cur=").append(cur);
        if (ratio != null) builder.append(", ratio=").append(ratio);
        if (module_name != null) builder.append(", module_name=").append(module_name);
        if (enable_click_auto_close != null) builder.append(", enable_click_auto_close=").append(enable_click_auto_close);
        if (countdown_auto_close_timer != null) builder.append(", countdown_auto_close_timer=").append(countdown_auto_close_timer);
        // Replaces the leading ", " with the type name. For example channel_id=5 and name "a" give
        // ", channel_id=5, name=a", which becomes "MediationChannel{channel_id=5, name=a}". If
        // every field is null, the empty builder still yields "MediationChannel{}", because
        // replace clamps the end index to the length.
        return builder.replace(0, 2, "MediationChannel{").append('}').toString();
    }

    /**
     * Codec that maps between MediationChannel and protobuf bytes. The Integer, String and Boolean
     * adapters it calls must match the types in each field's WireField annotation.
     */
    private static final class ProtoAdapter_MediationChannel extends ProtoAdapter<MediationChannel> {
        public ProtoAdapter_MediationChannel() {
            // LENGTH_DELIMITED means that when this message is nested in another, it is written as
            // a length prefix followed by its bytes.
            super(FieldEncoding.LENGTH_DELIMITED, MediationChannel.class);
        }

        @Override
        public int encodedSize(MediationChannel value) {
            // The size must equal exactly what encode writes. Null fields add nothing, and unknown
            // fields add their raw byte length, so any field added to encode must be added here
            // too.
            return ProtoAdapter.UINT32.encodedSizeWithTag(1, value.channel_id)
                + ProtoAdapter.STRING.encodedSizeWithTag(2, value.name)
                + ProtoAdapter.UINT32.encodedSizeWithTag(3, value.ad_expire_time)
                + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.enable_extra_close_callback)
                + ProtoAdapter.BOOL.encodedSizeWithTag(5, value.is_custom)
                + ProtoAdapter.STRING.encodedSizeWithTag(6, value.ad_init_class)
                + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ad_class)
                + ProtoAdapter.UINT32.encodedSizeWithTag(8, value.fill_type)
                + ProtoAdapter.STRING.encodedSizeWithTag(9, value.cur)
                + ProtoAdapter.INT32.encodedSizeWithTag(10, value.ratio)
                + ProtoAdapter.STRING.encodedSizeWithTag(11, value.module_name)
                + ProtoAdapter.BOOL.encodedSizeWithTag(12, value.enable_click_auto_close)
                + ProtoAdapter.UINT32.encodedSizeWithTag(13, value.countdown_auto_close_timer)
                + ProtoAdapter.UINT32.encodedSizeWithTag(14, value.is_ready)
                + value.unknownFields().size();
        }

        /**
         * Writes known fields in ascending tag order, then the saved unknown-field bytes
         * unchanged. Null fields are skipped by encodeWithTag.
         */
        @Override
        public void encode(ProtoWriter writer, MediationChannel value) throws IOException {
            ProtoAdapter.UINT32.encodeWithTag(writer, 1, value.channel_id);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, value.name);
            ProtoAdapter.UINT32.encodeWithTag(writer, 3, value.ad_expire_time);
            ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.enable_extra_close_callback);
            ProtoAdapter.BOOL.encodeWithTag(writer, 5, value.is_custom);
            ProtoAdapter.STRING.encodeWithTag(writer, 6, value.ad_init_class);
            ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ad_class);
            ProtoAdapter.UINT32.encodeWithTag(writer, 8, value.fill_type);
            ProtoAdapter.STRING.encodeWithTag(writer, 9, value.cur);
            ProtoAdapter.INT32.encodeWithTag(writer, 10, value.ratio);
            ProtoAdapter.STRING.encodeWithTag(writer, 11, value.module_name);
            ProtoAdapter.BOOL.encodeWithTag(writer, 12, value.enable_click_auto_close);
            ProtoAdapter.UINT32.encodeWithTag(writer, 13, value.countdown_auto_close_timer);
            ProtoAdapter.UINT32.encodeWithTag(writer, 14, value.is_ready);
            // Unknown fields go last, so on a round trip any unrecognized tags move after tag 14
            // rather than staying where they first appeared.
            writer.writeBytes(value.unknownFields());
        }

        /**
         * Reads fields in any order into a Builder. If a tag repeats, the later value wins because
         * each setter overwrites.
         */
        @Override
        public MediationChannel decode(ProtoReader reader) throws IOException {
            // Starting from a fresh Builder means any tag missing from the input takes its
            // default. Input without tag 14 decodes with is_ready = 1, not null.
            Builder builder = new Builder();
            // The token from beginMessage must be passed to endMessage, which closes this
            // message's bounds in the reader.
            long token = reader.beginMessage();
            // nextTag returns -1 once the message's bytes are used up, ending the loop.
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (tag) {
                    case 1: builder.channel_id(ProtoAdapter.UINT32.decode(reader)); break;
                    case 2: builder.name(ProtoAdapter.STRING.decode(reader)); break;
                    case 3: builder.ad_expire_time(ProtoAdapter.UINT32.decode(reader)); break;
                    case 4: builder.enable_extra_close_callback(ProtoAdapter.BOOL.decode(reader)); break;
                    case 5: builder.is_custom(ProtoAdapter.BOOL.decode(reader)); break;
                    case 6: builder.ad_init_class(ProtoAdapter.STRING.decode(reader)); break;
                    case 7: builder.ad_class(ProtoAdapter.STRING.decode(reader)); break;
                    case 8: builder.fill_type(ProtoAdapter.UINT32.decode(reader)); break;
                    case 9: builder.cur(ProtoAdapter.STRING.decode(reader)); break;
                    case 10: builder.ratio(ProtoAdapter.INT32.decode(reader)); break;
                    case 11: builder.module_name(ProtoAdapter.STRING.decode(reader)); break;
                    case 12: builder.enable_click_auto_close(ProtoAdapter.BOOL.decode(reader)); break;
                    case 13: builder.countdown_auto_close_timer(ProtoAdapter.UINT32.decode(reader)); break;
                    case 14: builder.is_ready(ProtoAdapter.UINT32.decode(reader)); break;
                    // Unrecognized tag: its raw value is read with the generic adapter for its
                    // wire encoding and kept. This consumes the bytes so the reader stays aligned,
                    // and it lets encode write the value back out.
                    default: {
                        FieldEncoding fieldEncoding = reader.peekFieldEncoding();
                        Object value = fieldEncoding.rawProtoAdapter().decode(reader);
                        builder.addUnknownField(tag, fieldEncoding, value);
                    }
                }
            }
            // Must run after the loop and before build(), or the reader would be left inside this
            // message.
            reader.endMessage(token);
            return builder.build();
        }

        /**
         * Redaction here only drops unknown fields. None of the fourteen known fields is marked
         * redacted, so all of them pass through.
         */
        @Override
        public MediationChannel redact(MediationChannel value) {
            Builder builder = value.newBuilder();
            builder.clearUnknownFields();
            return builder.build();
        }
    }

    /**
     * Mutable and not synchronized; fields may be set directly or through the chained setters,
     * each of which returns this.
     */
    public static final class Builder extends Message.Builder<MediationChannel, Builder> {
        public Integer channel_id;

        public String name;

        public Integer ad_expire_time;

        public Boolean enable_extra_close_callback;

        public Integer is_ready;

        public Boolean is_custom;

        public String ad_init_class;

        public String ad_class;

        public Integer fill_type;

        public String cur;

        public Integer ratio;

        public String module_name;

        public Boolean enable_click_auto_close;

        public Integer countdown_auto_close_timer;

        /**
         * Every field starts at its DEFAULT_ constant, so build() on an untouched Builder gives
         * empty strings, zeros, false and is_ready = 1 rather than nulls.
         */
        public Builder() {
            channel_id = DEFAULT_CHANNEL_ID;
            name = DEFAULT_NAME;
            ad_expire_time = DEFAULT_AD_EXPIRE_TIME;
            enable_extra_close_callback = DEFAULT_ENABLE_EXTRA_CLOSE_CALLBACK;
            is_ready = DEFAULT_IS_READY;
            is_custom = DEFAULT_IS_CUSTOM;
            ad_init_class = DEFAULT_AD_INIT_CLASS;
            ad_class = DEFAULT_AD_CLASS;
            fill_type = DEFAULT_FILL_TYPE;
            cur = DEFAULT_CUR;
            ratio = DEFAULT_RATIO;
            module_name = DEFAULT_MODULE_NAME ;
            enable_click_auto_close = DEFAULT_ENABLE_CLICK_AUTO_CLOSE;
            countdown_auto_close_timer = DEFAULT_COUNTDOWN_AUTO_CLOSE_TIMER;
        }

        public Builder channel_id(Integer channel_id) {
            this.channel_id = channel_id;
            return this;
        }

        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder ad_expire_time(Integer ad_expire_time) {
            this.ad_expire_time = ad_expire_time;
            return this;
        }

        public Builder enable_extra_close_callback(Boolean enable_extra_close_callback) {
            this.enable_extra_close_callback = enable_extra_close_callback;
            return this;
        }

        /**
         * Accepts null, which build() stores as is; the default of 1 then no longer applies.
         */
        public Builder is_ready(Integer is_ready) {
            this.is_ready = is_ready;
            return this;
        }

        public Builder is_custom(Boolean is_custom) {
            this.is_custom = is_custom;
            return this;
        }

        public Builder ad_init_class(String ad_init_class) {
            this.ad_init_class = ad_init_class;
            return this;
        }

        public Builder ad_class(String ad_class) {
            this.ad_class = ad_class;
            return this;
        }

        public Builder fill_type(Integer fill_type) {
            this.fill_type = fill_type;
            return this;
        }

        public Builder cur(String cur) {
            this.cur = cur;
            return this;
        }

        public Builder ratio(Integer ratio) {
            this.ratio = ratio;
            return this;
        }

        public Builder module_name(String module_name) {
            this.module_name = module_name;
            return this;
        }

        /**
         * Takes a primitive boolean, unlike the other setters, so this field cannot be set back to
         * null through it. Passing a null Boolean here throws on unboxing before the assignment.
         */
        public Builder enable_click_auto_close(boolean enable_click_auto_close) {
            this.enable_click_auto_close = enable_click_auto_close;
            return this;
        }

        public Builder countdown_auto_close_timer(Integer countdown_auto_close_timer) {
            this.countdown_auto_close_timer = countdown_auto_close_timer;
            return this;
        }


        @Override
        public MediationChannel build() {
            // buildUnknownFields collects what decode or newBuilder added. is_ready is passed last
            // to match the constructor's parameter order.
            return new MediationChannel(channel_id, name, ad_expire_time, enable_extra_close_callback, is_custom, ad_init_class, ad_class, fill_type, cur, ratio, module_name,enable_click_auto_close,countdown_auto_close_timer,is_ready,super.buildUnknownFields());
        }
    }
}
