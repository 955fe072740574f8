/*
 * Holds one protobuf map of int32 keys to string values and converts it between protobuf bytes,
 * Android parcels and Java objects. ADAPTER does the byte work. Its decode fills a fresh Builder
 * tag by tag and then builds, and its encode writes the map under tag 1 followed by any unknown
 * fields kept from decoding. The message is immutable: newBuilder hands its map to a Builder as a
 * mutable copy, and build makes a new message from that Builder. CREATOR restores parcelled
 * messages through ADAPTER.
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

public final class UpdateRoomFieldInClassInfo extends AndroidMessage<UpdateRoomFieldInClassInfo, UpdateRoomFieldInClassInfo.Builder> {
  public static final ProtoAdapter<UpdateRoomFieldInClassInfo> ADAPTER = new ProtoAdapter_UpdateRoomFieldInClassInfo();

  public static final Parcelable.Creator<UpdateRoomFieldInClassInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<Integer, String> room_field_map;

  public UpdateRoomFieldInClassInfo(Map<Integer, String> room_field_map) {
    this(room_field_map, ByteString.EMPTY);
  }

  public UpdateRoomFieldInClassInfo(Map<Integer, String> room_field_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // The map is copied into an unmodifiable form, so later changes to the caller's or a Builder's
    // map leave this message unchanged.
    this.room_field_map = Internal.immutableCopyOf("room_field_map", room_field_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets a mutable copy, since the message's own map can't be edited.
    builder.room_field_map = Internal.copyOf(room_field_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateRoomFieldInClassInfo)) return false;
    UpdateRoomFieldInClassInfo o = (UpdateRoomFieldInClassInfo) other;
    return unknownFields().equals(o.unknownFields())
        && room_field_map.equals(o.room_field_map);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed; a message whose
    // hash really is 0 is recomputed on each call and gets the same answer.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + room_field_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", name=", and replace then swaps the first two characters
    // for the class prefix. With {1=a} this gives
    // "UpdateRoomFieldInClassInfo{room_field_map={1=a}}"; with an empty map the empty builder
    // becomes "UpdateRoomFieldInClassInfo{}".
    if (!room_field_map.isEmpty()) builder.append(", room_field_map=").append(room_field_map);
    return builder.replace(0, 2, "UpdateRoomFieldInClassInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateRoomFieldInClassInfo, Builder> {
    public Map<Integer, String> room_field_map;

    public Builder() {
      room_field_map = Internal.newMutableMap();
    }

    /**
     * The given map is stored without copying after checking it holds no null entries; build makes
     * the unmodifiable copy.
     */
    public Builder room_field_map(Map<Integer, String> room_field_map) {
      Internal.checkElementsNotNull(room_field_map);
      this.room_field_map = room_field_map;
      return this;
    }

    @Override
    public UpdateRoomFieldInClassInfo build() {
      return new UpdateRoomFieldInClassInfo(room_field_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateRoomFieldInClassInfo extends ProtoAdapter<UpdateRoomFieldInClassInfo> {
    /**
     * Each tag-1 record on the wire is one map entry; this adapter reads and writes those entry
     * records.
     */
    private final ProtoAdapter<Map<Integer, String>> room_field_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, ProtoAdapter.STRING);

    public ProtoAdapter_UpdateRoomFieldInClassInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateRoomFieldInClassInfo.class);
    }

    @Override
    public int encodedSize(UpdateRoomFieldInClassInfo value) {
      // This must add up exactly the parts that encode writes, or the length written for an
      // enclosing message would not match the bytes that follow.
      return room_field_map.encodedSizeWithTag(1, value.room_field_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateRoomFieldInClassInfo value) throws IOException {
      room_field_map.encodeWithTag(writer, 1, value.room_field_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateRoomFieldInClassInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each entry record is merged into the builder's map with putAll, so a key seen twice
          // keeps the last value read.
          case 1: builder.room_field_map.putAll(room_field_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Tags this class doesn't know were skipped into the reader and are attached here, so encode
      // writes them back after the map.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateRoomFieldInClassInfo redact(UpdateRoomFieldInClassInfo value) {
      // No field is marked for redaction, so only the unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
