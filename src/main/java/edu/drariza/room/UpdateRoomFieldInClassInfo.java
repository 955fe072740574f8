/*
 * Wraps a map from integer keys to string values as an immutable protobuf message, used to update
 * room fields during class. The map is written as repeated tag-1 entries, with one key/value
 * record per entry. Builder holds a mutable map, and the constructor copies it into an immutable
 * one, so later changes to the builder do not reach a built message. As in the other messages,
 * unrecognised tags are kept as unknown bytes and written back on encode.
 */
package edu.drariza.room;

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

  /**
   * keyAdapter and adapter give the encodings of the map's keys and values, INT32 and STRING,
   * which match the map adapter inside the ProtoAdapter.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Map<Integer, String> room_field_map;

  public UpdateRoomFieldInClassInfo(Map<Integer, String> room_field_map) {
    this(room_field_map, ByteString.EMPTY);
  }

  public UpdateRoomFieldInClassInfo(Map<Integer, String> room_field_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Through Wire's Internal.immutableCopyOf, the stored map is an unmodifiable copy. A null map
    // is rejected with the field name in the message.
    this.room_field_map = Internal.immutableCopyOf("room_field_map", room_field_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // The builder gets its own mutable copy, so editing it leaves this message's map untouched.
    builder.room_field_map = Internal.copyOf(room_field_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateRoomFieldInClassInfo)) return false;
    UpdateRoomFieldInClassInfo o = (UpdateRoomFieldInClassInfo) other;
    // This compares room_field_map directly, without a null check, because the constructor never
    // stores null.
    return unknownFields().equals(o.unknownFields())
        && room_field_map.equals(o.room_field_map);
  }

  @Override
  public int hashCode() {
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
    // An empty map is left out, which gives "UpdateRoomFieldInClassInfo{}".
    if (!room_field_map.isEmpty()) builder.append(", room_field_map=").append(room_field_map);
    return builder.replace(0, 2, "UpdateRoomFieldInClassInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateRoomFieldInClassInfo, Builder> {
    public Map<Integer, String> room_field_map;

    public Builder() {
      // Starting with an empty mutable map lets decode call putAll on it straight away.
      room_field_map = Internal.newMutableMap();
    }

    public Builder room_field_map(Map<Integer, String> room_field_map) {
      // Null keys or values are rejected here, when the map is set, instead of later at build
      // time. The map itself is stored rather than copied until build().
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
     * The adapter encodes each entry as its own key/value record under the field's tag, and
     * decodes one such record at a time.
     */
    private final ProtoAdapter<Map<Integer, String>> room_field_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, ProtoAdapter.STRING);

    public ProtoAdapter_UpdateRoomFieldInClassInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateRoomFieldInClassInfo.class);
    }

    @Override
    public int encodedSize(UpdateRoomFieldInClassInfo value) {
      // The map adapter sizes every entry with its tag, so an empty map adds nothing beyond the
      // unknown bytes.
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
          case 1: {
            // Each tag-1 record holds one entry, which is merged into the map, so a repeated key
            // keeps the last value. For example, entries (7,"a") then (7,"b") give {7="b"}.
            builder.room_field_map.putAll(room_field_map.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateRoomFieldInClassInfo redact(UpdateRoomFieldInClassInfo value) {
      // The map is not marked for redaction, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
