/*
 * Defines an immutable protobuf message that nests a RoomInfo under tag 1 and a RoomCustomInfo
 * under tag 2, and holds an int32 heartbeat_timeout_second under tag 3, on the Wire runtime. Its
 * adapter hands the nested fields to the ADAPTER constants of those two classes for sizing,
 * encoding, decoding and redaction. Decoding fills a Builder tag by tag, and build passes the
 * values and unknown fields to the four-argument constructor. CREATOR reuses the adapter for
 * Android parceling.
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

import okio.ByteString;

public final class RoomFieldInfo extends AndroidMessage<RoomFieldInfo, RoomFieldInfo.Builder> {
   public static final ProtoAdapter<RoomFieldInfo> ADAPTER;
   public static final Parcelable.Creator<RoomFieldInfo> CREATOR;
   private static final long serialVersionUID = 0;
   /**
    * Applied only by Builder; the constructors accept null, which toString then omits.
    */
   public static final Integer DEFAULT_HEARTBEAT_TIMEOUT_SECOND = 0;
   @WireField(
      adapter = "edu.drariza.common.RoomInfo#ADAPTER",
      tag = 1
   )
   public final RoomInfo room_info;
   @WireField(
      adapter = "edu.drariza.common.RoomCustomInfo#ADAPTER",
      tag = 2
   )
   public final RoomCustomInfo room_custom_info;
   @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
   )
   public final Integer heartbeat_timeout_second;

   public RoomFieldInfo(RoomInfo room_info, RoomCustomInfo room_custom_info, Integer heartbeat_timeout_second) {
      this(room_info, room_custom_info, heartbeat_timeout_second, ByteString.EMPTY);
   }

   public RoomFieldInfo(RoomInfo room_info, RoomCustomInfo room_custom_info, Integer heartbeat_timeout_second, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.room_info = room_info;
      this.room_custom_info = room_custom_info;
      this.heartbeat_timeout_second = heartbeat_timeout_second;
   }

   public RoomFieldInfo.Builder newBuilder() {
      RoomFieldInfo.Builder builder = new RoomFieldInfo.Builder();
      builder.room_info = this.room_info;
      builder.room_custom_info = this.room_custom_info;
      builder.heartbeat_timeout_second = this.heartbeat_timeout_second;
      builder.addUnknownFields(this.unknownFields());
      return builder;
   }

   public boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof RoomFieldInfo)) {
         return false;
      } else {
         RoomFieldInfo o = (RoomFieldInfo)other;
         // Unknown fields are checked first, then room_info, room_custom_info and
         // heartbeat_timeout_second in that order, stopping at the first mismatch.
         return !this.unknownFields().equals(o.unknownFields()) ? false : (Internal.equals(this.room_info, o.room_info) ? (Internal.equals(this.room_custom_info, o.room_custom_info) ? Internal.equals(this.heartbeat_timeout_second, o.heartbeat_timeout_second) : false) : false);
      }
   }

   public int hashCode() {
      // Cached in the inherited hashCode field like the other messages; each field is folded in
      // with a multiplier of 37, and a null field counts as 0.
      int result = this.hashCode;
      if (result == 0) {
         result = this.unknownFields().hashCode();
         result = result * 37 + (this.room_info != null ? this.room_info.hashCode() : 0);
         result = result * 37 + (this.room_custom_info != null ? this.room_custom_info.hashCode() : 0);
         result = result * 37 + (this.heartbeat_timeout_second != null ? this.heartbeat_timeout_second.hashCode() : 0);
         this.hashCode = result;
      }

      return result;
   }

   public String toString() {
      StringBuilder builder = new StringBuilder();
      if (this.room_info != null) {
         builder.append(", room_info=");
         builder.append(this.room_info);
      }

      if (this.room_custom_info != null) {
         builder.append(", room_custom_info=");
         builder.append(this.room_custom_info);
      }

      if (this.heartbeat_timeout_second != null) {
         builder.append(", heartbeat_timeout_second=");
         builder.append(this.heartbeat_timeout_second);
      }

      // With only heartbeat 30 set, the builder holds ", heartbeat_timeout_second=30" and the
      // result is RoomFieldInfo{heartbeat_timeout_second=30}.
      return builder.replace(0, 2, "RoomFieldInfo{").append('}').toString();
   }

   static {
      ADAPTER = new ProtoAdapter_RoomFieldInfo();
      CREATOR = AndroidMessage.newCreator(ADAPTER);
   }

   private static final class ProtoAdapter_RoomFieldInfo extends ProtoAdapter<RoomFieldInfo> {
      ProtoAdapter_RoomFieldInfo() {
         super(FieldEncoding.LENGTH_DELIMITED, RoomFieldInfo.class);
      }

      public int encodedSize(RoomFieldInfo value) {
         // Each term covers one tag and must match encode; for heartbeat 30 the INT32 term is 2
         // bytes, one key byte (3 << 3 | 0 = 24) plus one varint byte, while 300 needs two varint
         // bytes and makes it 3.
         return RoomInfo.ADAPTER.encodedSizeWithTag(1, value.room_info) + RoomCustomInfo.ADAPTER.encodedSizeWithTag(2, value.room_custom_info) + ProtoAdapter.INT32.encodedSizeWithTag(3, value.heartbeat_timeout_second) + value.unknownFields().size();
      }

      public void encode(ProtoWriter writer, RoomFieldInfo value) throws IOException {
         // Fields go out in tag order 1, 2, 3, followed by the unknown-field bytes kept from
         // decoding.
         RoomInfo.ADAPTER.encodeWithTag(writer, 1, value.room_info);
         RoomCustomInfo.ADAPTER.encodeWithTag(writer, 2, value.room_custom_info);
         ProtoAdapter.INT32.encodeWithTag(writer, 3, value.heartbeat_timeout_second);
         writer.writeBytes(value.unknownFields());
      }

      public RoomFieldInfo decode(ProtoReader reader) throws IOException {
         RoomFieldInfo.Builder builder = new RoomFieldInfo.Builder();
         long token = reader.beginMessage();

         while(true) {
            int tag = reader.nextTag();
            if (tag == -1) {
               builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
               return builder.build();
            }

            switch(tag) {
            case 1:
               // The nested adapter reads the embedded message; a repeated tag replaces the
               // earlier value rather than merging into it.
               builder.room_info(RoomInfo.ADAPTER.decode(reader));
               break;
            case 2:
               builder.room_custom_info(RoomCustomInfo.ADAPTER.decode(reader));
               break;
            case 3:
               // A message without tag 3 keeps the Builder's default of 0, not null.
               builder.heartbeat_timeout_second(ProtoAdapter.INT32.decode(reader));
               break;
            default:
               reader.readUnknownField(tag);
            }
         }
      }

      public RoomFieldInfo redact(RoomFieldInfo value) {
         RoomFieldInfo.Builder builder = value.newBuilder();
         // Each present nested message goes through its own adapter's redact before this level's
         // unknown fields are cleared; null ones stay null.
         if (builder.room_info != null) {
            builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
         }

         if (builder.room_custom_info != null) {
            builder.room_custom_info = RoomCustomInfo.ADAPTER.redact(builder.room_custom_info);
         }

         builder.clearUnknownFields();
         return builder.build();
      }
   }

   public static final class Builder extends Message.Builder<RoomFieldInfo, RoomFieldInfo.Builder> {
      public RoomInfo room_info;
      public RoomCustomInfo room_custom_info;
      public Integer heartbeat_timeout_second;

      public Builder() {
         // Sets the default 0, so messages built or decoded through Builder carry 0 when no
         // heartbeat is supplied.
         this.heartbeat_timeout_second = RoomFieldInfo.DEFAULT_HEARTBEAT_TIMEOUT_SECOND;
      }

      public RoomFieldInfo build() {
         return new RoomFieldInfo(this.room_info, this.room_custom_info, this.heartbeat_timeout_second, super.buildUnknownFields());
      }

      public RoomFieldInfo.Builder room_info(RoomInfo room_info) {
         this.room_info = room_info;
         return this;
      }

      public RoomFieldInfo.Builder room_custom_info(RoomCustomInfo room_custom_info) {
         this.room_custom_info = room_custom_info;
         return this;
      }

      public RoomFieldInfo.Builder heartbeat_timeout_second(Integer heartbeat_timeout_second) {
         this.heartbeat_timeout_second = heartbeat_timeout_second;
         return this;
      }
   }
}
