/*
 * Defines a Wire protobuf message that carries a room id (tag 1) and a gesture id (tag 2) for
 * Android. Instances are immutable, the nested Builder makes new ones, and the private adapter
 * converts them to and from bytes; CREATOR reuses that adapter for Parcelable. Decoding starts
 * from a fresh Builder, so a field missing from the input comes out as an empty string. Tags the
 * adapter does not know are kept as unknown fields and written back out on encode.
 */
package edu.drariza.gesture;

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

public final class UserGestureRecordRequest extends AndroidMessage<UserGestureRecordRequest, UserGestureRecordRequest.Builder> {
  public static final ProtoAdapter<UserGestureRecordRequest> ADAPTER = new ProtoAdapter_UserGestureRecordRequest();

  public static final Parcelable.Creator<UserGestureRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equal to the value the Builder starts with, so an unset field reads as "" rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GESTURE_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gesture_id;

  public UserGestureRecordRequest(String room_id, String gesture_id) {
    this(room_id, gesture_id, ByteString.EMPTY);
  }

  /**
   * Stores the arguments as given, nulls included; only the Builder and decode supply the ""
   * defaults.
   */
  public UserGestureRecordRequest(String room_id, String gesture_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.gesture_id = gesture_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.gesture_id = gesture_id;
    // Carrying unknown fields over means that newBuilder().build() re-encodes to the same bytes as
    // this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserGestureRecordRequest)) return false;
    UserGestureRecordRequest o = (UserGestureRecordRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(gesture_id, o.gesture_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a result
    // that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (gesture_id != null ? gesture_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (gesture_id != null) builder.append(", gesture_id=").append(gesture_id);
    // Each part starts with ", ", and replace swaps the first two characters for the class prefix;
    // with both fields null the builder is empty and the result is "UserGestureRecordRequest{}".
    return builder.replace(0, 2, "UserGestureRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserGestureRecordRequest, Builder> {
    public String room_id;

    public String gesture_id;

    public Builder() {
      // These defaults are also the starting state for decode, which fills only the tags present
      // in the input.
      room_id = "";
      gesture_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder gesture_id(String gesture_id) {
      this.gesture_id = gesture_id;
      return this;
    }

    @Override
    public UserGestureRecordRequest build() {
      return new UserGestureRecordRequest(room_id, gesture_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserGestureRecordRequest extends ProtoAdapter<UserGestureRecordRequest> {
    public ProtoAdapter_UserGestureRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UserGestureRecordRequest.class);
    }

    @Override
    public int encodedSize(UserGestureRecordRequest value) {
      // This must count exactly the bytes that encode writes, since Wire uses it for length
      // prefixes when the message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.gesture_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserGestureRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.gesture_id);
      // Unknown fields are appended after the known tags as the raw bytes kept from decoding.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserGestureRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag simply overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.gesture_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips over the field's bytes and records them so that endMessageAndGetUnknownFields
            // can return them.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back here to close this message's scope in the
      // reader.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserGestureRecordRequest redact(UserGestureRecordRequest value) {
      Builder builder = value.newBuilder();
      // Neither field is marked as redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
