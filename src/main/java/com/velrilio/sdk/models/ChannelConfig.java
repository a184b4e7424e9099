/*
 * Wire protobuf message holding one optional boolean at tag 1, with a binary codec adapter, an
 * Android Parcelable creator built on that adapter, and a mutable builder. Decoding reads tags
 * until the message ends and fills a builder. Unrecognised tags are kept as unknown fields, which
 * newBuilder, equality, hashing and re-encoding all carry along; only redact drops them.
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

public final class ChannelConfig extends AndroidMessage<ChannelConfig, ChannelConfig.Builder> {
   public static final ProtoAdapter<ChannelConfig> ADAPTER;

   public static final Parcelable.Creator<ChannelConfig> CREATOR;

   public static final Boolean DEFAULT_IS_SUPPORT_REPEAT_INIT;

   @WireField(
           adapter = "com.squareup.wire.ProtoAdapter#BOOL",
           tag = 1
   )
   public final Boolean is_support_repeat_init;

   static {
      ADAPTER = new ChannelConfig.ProtoAdapter_ChannelConfig();
      // ADAPTER must already be assigned here, because the creator is built from it.
      CREATOR = AndroidMessage.newCreator(ADAPTER);
      DEFAULT_IS_SUPPORT_REPEAT_INIT = false;
   }

   public static ChannelConfig getDefaultChannelConfig() {
      ChannelConfig.Builder builder = new ChannelConfig.Builder();
      builder.is_support_repeat_init(DEFAULT_IS_SUPPORT_REPEAT_INIT);
      return builder.build();
   }

   public ChannelConfig(Boolean is_support_repeat_init) {
      this(is_support_repeat_init, ByteString.EMPTY);
   }

   public ChannelConfig(Boolean is_support_repeat_init, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.is_support_repeat_init = is_support_repeat_init;
   }

   public ChannelConfig.Builder newBuilder() {
      ChannelConfig.Builder builder = new ChannelConfig.Builder();
      builder.is_support_repeat_init = this.is_support_repeat_init;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof ChannelConfig)) {
         return false;
      } else {
         ChannelConfig config = (ChannelConfig) other;
         // Two configs with the same flag but different unknown-field bytes are unequal, and
         // Internal.equals treats two nulls as equal.
         return !this.unknownFields().equals(config.unknownFields()) ? false : Internal.equals(this.is_support_repeat_init, config.is_support_repeat_init);
      }
   }

   public int hashCode() {
      // The hash is cached in the inherited field, with 0 meaning not yet computed, so a genuine
      // hash of 0 is recomputed on every call. The result is the flag's hash (0 if null) plus 37
      // times the unknown-fields hash.
      int result = this.hashCode;
      if (result == 0) {
         int unknownHash = this.unknownFields().hashCode() * 37;
         Boolean value = this.is_support_repeat_init;
         if (value != null) {
            result = value.hashCode();
         } else {
            result = 0;
         }

         result += unknownHash;
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if (this.is_support_repeat_init != null) {
         builder.append(", is_support_repeat_init=");
         builder.append(this.is_support_repeat_init);
      }

      // Each present field is appended with a leading ", ", so replacing the first two characters
      // turns that separator into the prefix, giving for example
      // "ChannelConfig{is_support_repeat_init=true}". When the flag is null the buffer is empty
      // and the result is "ChannelConfig{}".
      builder.replace(0, 2, "ChannelConfig{");
      builder.append('}');
      return builder.toString();
   }

   private static final class ProtoAdapter_ChannelConfig extends ProtoAdapter<ChannelConfig> {
      public ProtoAdapter_ChannelConfig() {
         super(FieldEncoding.LENGTH_DELIMITED, ChannelConfig.class);
      }

      public int encodedSize(ChannelConfig value) {
         // Wire returns size 0 for a null value, so an absent flag adds no bytes, matching encode
         // below, which writes nothing for null.
         return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.is_support_repeat_init) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, ChannelConfig value) throws IOException {
         ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.is_support_repeat_init);
         writer.writeBytes(value.unknownFields());
      }

      public ChannelConfig decode(ProtoReader reader) throws IOException {
         ChannelConfig.Builder builder = new ChannelConfig.Builder();
         // The token from beginMessage must be passed to endMessage once nextTag reports the end.
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               reader.endMessage(token);
               return builder.build();
            }

            if (tag != 1) {
               FieldEncoding encoding = reader.peekFieldEncoding();
               // Unknown fields are decoded with their own wire encoding, so they can be written
               // back unchanged.
               builder.addUnknownField(tag, encoding, encoding.rawProtoAdapter().decode(reader));
            } else {
               // If tag 1 appears more than once, the last value read wins.
               builder.is_support_repeat_init(ProtoAdapter.BOOL.decode(reader));
            }
         }
      }

      public ChannelConfig redact(ChannelConfig value) {
         ChannelConfig.Builder builder = value.newBuilder();
         // Redaction strips only the unknown fields and keeps the flag.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<ChannelConfig, ChannelConfig.Builder> {
      public Boolean is_support_repeat_init;

      public Builder() {
         // The flag starts as false, so a built message has null here only if null is set
         // explicitly.
         this.is_support_repeat_init = ChannelConfig.DEFAULT_IS_SUPPORT_REPEAT_INIT;
      }

      public ChannelConfig.Builder is_support_repeat_init(Boolean is_support_repeat_init) {
         this.is_support_repeat_init = is_support_repeat_init;
         return this;
      }

      public ChannelConfig build() {
         return new ChannelConfig(this.is_support_repeat_init, super.buildUnknownFields());
      }
   }
}
