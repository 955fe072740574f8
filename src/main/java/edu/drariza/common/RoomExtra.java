/*
 * Defines an immutable protobuf message holding a string-to-string map, custom_conf, under tag 1,
 * on the Wire runtime. A map adapter, built once in the nested adapter's constructor, handles the
 * entries. Decoding gathers them into a Builder, and build passes that map to the constructor,
 * which stores the result of Internal.immutableCopyOf. Unknown fields survive a decode-then-encode
 * round trip and count in equals and hashCode, and CREATOR reuses the adapter for Android
 * parceling.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class RoomExtra extends AndroidMessage<RoomExtra, RoomExtra.Builder> {
   public static final ProtoAdapter<RoomExtra> ADAPTER;
   public static final Parcelable.Creator<RoomExtra> CREATOR;
   private static final long serialVersionUID = 0;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
   )
   public final Map<String, String> custom_conf;

   public RoomExtra(Map<String, String> custom_conf) {
      this(custom_conf, ByteString.EMPTY);
   }

   public RoomExtra(Map<String, String> custom_conf, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.custom_conf = Internal.immutableCopyOf("custom_conf", custom_conf);
   }

   public RoomExtra.Builder newBuilder() {
      RoomExtra.Builder builder = new RoomExtra.Builder();
      builder.custom_conf = Internal.copyOf(this.custom_conf);
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof RoomExtra)) {
         return false;
      } else {
         RoomExtra o = (RoomExtra)other;
         // custom_conf is used without a null check here, in hashCode and in toString.
         return !this.unknownFields().equals(o.unknownFields()) ? false : this.custom_conf.equals(o.custom_conf);
      }
   }

   public int hashCode() {
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + this.custom_conf.hashCode();
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      // An empty map prints nothing, so a message with no entries shows as RoomExtra{}; one entry
      // k to v shows as RoomExtra{custom_conf={k=v}}.
      if (!this.custom_conf.isEmpty()) {
         builder.append(", custom_conf=");
         builder.append(this.custom_conf);
      }

      return builder.replace(0, 2, "RoomExtra{").append('}').toString();
   }

   static {
      ADAPTER = new RoomExtra.ProtoAdapter_RoomExtra();
      CREATOR = AndroidMessage.newCreator(ADAPTER);
   }

   private static final class ProtoAdapter_RoomExtra extends ProtoAdapter<RoomExtra> {
      private final ProtoAdapter<Map<String, String>> custom_conf;

      ProtoAdapter_RoomExtra() {
         super(FieldEncoding.LENGTH_DELIMITED, RoomExtra.class);
         // Created once per adapter and reused for every size, encode and decode call.
         this.custom_conf = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, ProtoAdapter.STRING);
      }

      public int encodedSize(RoomExtra value) {
         // Must sum the same parts that encode writes, the tagged map entries and the
         // unknown-field bytes, since Wire uses this size as the length prefix when the message is
         // nested.
         return this.custom_conf.encodedSizeWithTag(1, value.custom_conf) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, RoomExtra value) throws IOException {
         this.custom_conf.encodeWithTag(writer, 1, value.custom_conf);
         writer.writeBytes(value.unknownFields());
      }

      public RoomExtra decode(ProtoReader reader) throws IOException {
         RoomExtra.Builder builder = new RoomExtra.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            switch(tag) {
            case 1:
               // Protobuf writes a map as a repeated field with one entry per key, so tag 1 can
               // arrive many times; each decoded piece is merged with putAll, and a key seen twice
               // keeps its later value.
               builder.custom_conf.putAll(this.custom_conf.decode(reader));
               break;
            default:
               reader.readUnknownField(tag);
            }
         }
      }

      public RoomExtra redact(RoomExtra value) {
         RoomExtra.Builder builder = value.newBuilder();
         // The map entries are kept; only the unknown fields are removed.
         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<RoomExtra, RoomExtra.Builder> {
      /**
       * Starts as a fresh mutable map so decode can putAll into it without a setter call.
       */
      public Map<String, String> custom_conf = Internal.newMutableMap();

      public Builder() {
      }

      public RoomExtra build() {
         return new RoomExtra(this.custom_conf, super.buildUnknownFields());
      }

      public RoomExtra.Builder custom_conf(Map<String, String> custom_conf) {
         // The setter stores the caller's map itself, so changes made to that map before build are
         // what build sees.
         Internal.checkElementsNotNull(custom_conf);
         this.custom_conf = custom_conf;
         return this;
      }
   }
}
