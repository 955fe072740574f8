/*
 * Builds the request that ends a room and closes it. It carries the room id under tag 1 and a
 * free-text close reason under tag 2, both protobuf strings encoded through Wire and passable as
 * an Android Parcelable. Fields are final; newBuilder copies them with any unknown fields, and
 * build produces the changed copy. The nested adapter decodes into a fresh builder whose defaults
 * are empty strings, so an absent field decodes as an empty string.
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

import okio.ByteString;

public final class FinishAndCloseRoomRequest extends AndroidMessage<FinishAndCloseRoomRequest, FinishAndCloseRoomRequest.Builder> {
  public static final ProtoAdapter<FinishAndCloseRoomRequest> ADAPTER = new ProtoAdapter_FinishAndCloseRoomRequest();

  /**
   * Kept after ADAPTER so the creator captures a non-null adapter during static initialisation.
   */
  public static final Parcelable.Creator<FinishAndCloseRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_CLOSE_REASON = "";

  /**
   * 房间 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 关闭原因
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String close_reason;

  /**
   * Passes no unknown fields; values are stored as given, including null.
   */
  public FinishAndCloseRoomRequest(String room_id, String close_reason) {
    this(room_id, close_reason, ByteString.EMPTY);
  }

  public FinishAndCloseRoomRequest(String room_id, String close_reason, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.close_reason = close_reason;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.close_reason = close_reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FinishAndCloseRoomRequest)) return false;
    FinishAndCloseRoomRequest o = (FinishAndCloseRoomRequest) other;
    // Internal.equals treats two nulls as equal, so a request built with null fields equals
    // another with the same nulls but not one holding empty strings.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(close_reason, o.close_reason);
  }

  @Override
  public int hashCode() {
    // A computed 0 cannot be told apart from not yet cached, so it is rebuilt on each call. The
    // fold order is unknown fields, room_id, then close_reason, with each step multiplying by 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (close_reason != null ? close_reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (close_reason != null) builder.append(", close_reason=").append(close_reason);
    // For example, room_id "a" and close_reason "" give ", room_id=a, close_reason=" and then
    // "FinishAndCloseRoomRequest{room_id=a, close_reason=}".
    return builder.replace(0, 2, "FinishAndCloseRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FinishAndCloseRoomRequest, Builder> {
    public String room_id;

    public String close_reason;

    public Builder() {
      room_id = "";
      close_reason = "";
    }

    /**
     * 房间 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 关闭原因
     */
    public Builder close_reason(String close_reason) {
      this.close_reason = close_reason;
      return this;
    }

    @Override
    public FinishAndCloseRoomRequest build() {
      return new FinishAndCloseRoomRequest(room_id, close_reason, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FinishAndCloseRoomRequest extends ProtoAdapter<FinishAndCloseRoomRequest> {
    public ProtoAdapter_FinishAndCloseRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, FinishAndCloseRoomRequest.class);
    }

    @Override
    public int encodedSize(FinishAndCloseRoomRequest value) {
      // Must agree with encode, which writes the same two tags followed by the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.close_reason)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FinishAndCloseRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.close_reason);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FinishAndCloseRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order, and a tag seen twice overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.close_reason(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are read past here and come back through
            // endMessageAndGetUnknownFields, so re-encoding keeps them.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FinishAndCloseRoomRequest redact(FinishAndCloseRoomRequest value) {
      // Both strings count as ordinary data here, so redaction only strips unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
