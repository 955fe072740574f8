/*
 * Holds a request that names a room by its string id, and converts it to and from protobuf wire
 * form and Android parcels through a shared adapter. The adapter decodes tag 1 into a Builder and
 * builds an immutable request. It encodes tag 1 followed by any unknown-field bytes kept from
 * decoding. Edits go through newBuilder and build.
 */
package edu.drariza.dark;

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

public final class GetUserDarkRoomRequest extends AndroidMessage<GetUserDarkRoomRequest, GetUserDarkRoomRequest.Builder> {
  public static final ProtoAdapter<GetUserDarkRoomRequest> ADAPTER = new ProtoAdapter_GetUserDarkRoomRequest();

  public static final Parcelable.Creator<GetUserDarkRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts room_id at this empty string, so a request decoded without tag 1 has an empty
   * id, not null. The constructors themselves accept null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetUserDarkRoomRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetUserDarkRoomRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // Unknown fields are carried into the builder so that a rebuilt request still re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserDarkRoomRequest)) return false;
    GetUserDarkRoomRequest o = (GetUserDarkRoomRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The hash is cached, with 0 meaning not computed. With a null room_id the result is
      // unknownFields().hashCode() * 37.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // A null id appends nothing and gives GetUserDarkRoomRequest{}, while an id of "r1" gives
    // GetUserDarkRoomRequest{room_id=r1}.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    return builder.replace(0, 2, "GetUserDarkRoomRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserDarkRoomRequest extends ProtoAdapter<GetUserDarkRoomRequest> {
    public ProtoAdapter_GetUserDarkRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserDarkRoomRequest.class);
    }

    @Override
    public int encodedSize(GetUserDarkRoomRequest value) {
      // This size must match what encode writes: tag 1 plus the raw unknown-field bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserDarkRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserDarkRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier id, so the last one read wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are buffered by the reader and attached to the request after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserDarkRoomRequest redact(GetUserDarkRoomRequest value) {
      // room_id is kept unchanged, and redaction here only removes unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserDarkRoomRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = GetUserDarkRoomRequest.DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserDarkRoomRequest build() {
      return new GetUserDarkRoomRequest(room_id, super.buildUnknownFields());
    }
  }
}
