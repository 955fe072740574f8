/*
 * Request message for a user's ban status, carrying a single room_id string field under tag 1,
 * with an adapter that reads and writes it in protobuf form. Values are read through public final
 * fields, and changed copies come from newBuilder() and build(). Bytes for tags other than 1 are
 * kept as unknown fields and written back out on encode.
 */
package edu.drariza.chat;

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

public final class GetUserBanStatusRequest extends AndroidMessage<GetUserBanStatusRequest, GetUserBanStatusRequest.Builder> {
  public static final ProtoAdapter<GetUserBanStatusRequest> ADAPTER = new ProtoAdapter_GetUserBanStatusRequest();

  public static final Parcelable.Creator<GetUserBanStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder's starting value; the constructor does not substitute it for null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetUserBanStatusRequest(String room_id) {
    // Starts with no unknown fields.
    this(room_id, ByteString.EMPTY);
  }

  public GetUserBanStatusRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored as given, null included; a null room_id is left out of the encoding.
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserBanStatusRequest)) return false;
    GetUserBanStatusRequest o = (GetUserBanStatusRequest) other;
    // Unknown fields take part in equality along with room_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The seed is the unknown-field hash, then room_id is folded in with factor 37; the result
      // is cached unless it is 0.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // With a null room_id nothing is appended, and the result is "GetUserBanStatusRequest{}".
    return builder.replace(0, 2, "GetUserBanStatusRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserBanStatusRequest extends ProtoAdapter<GetUserBanStatusRequest> {
    public ProtoAdapter_GetUserBanStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserBanStatusRequest.class);
    }

    @Override
    public int encodedSize(GetUserBanStatusRequest value) {
      // Example: room_id "abc" takes 5 bytes (key, length, 3 characters), "" takes 2, and null
      // takes 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserBanStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserBanStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If tag 1 appears more than once, the last value is kept.
            builder.room_id(ProtoAdapter.STRING.decode(reader));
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
    public GetUserBanStatusRequest redact(GetUserBanStatusRequest value) {
      Builder builder = value.newBuilder();
      // Only the unknown fields are dropped; room_id is not marked for redaction and is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserBanStatusRequest, Builder> {
    public String room_id;

    public Builder() {
      // Decoding a message without tag 1 therefore yields "" rather than null.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserBanStatusRequest build() {
      return new GetUserBanStatusRequest(room_id, super.buildUnknownFields());
    }
  }
}
