/*
 * A Wire protobuf message that holds one string, room_id, at tag 1, and can be sent through
 * Android parcels. Instances are immutable, so edits go through newBuilder() and then build(), and
 * the private adapter converts a message to bytes and back while keeping any unrecognized fields,
 * which it writes out again unchanged.
 */
package edu.drariza.courseware;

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

public final class GetNpyFrontierRequest extends AndroidMessage<GetNpyFrontierRequest, GetNpyFrontierRequest.Builder> {
  /**
   * This one shared adapter serves the constructor, CREATOR, and every encode and decode of this
   * type.
   */
  public static final ProtoAdapter<GetNpyFrontierRequest> ADAPTER = new ProtoAdapter_GetNpyFrontierRequest();

  public static final Parcelable.Creator<GetNpyFrontierRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetNpyFrontierRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetNpyFrontierRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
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
    if (!(other instanceof GetNpyFrontierRequest)) return false;
    GetNpyFrontierRequest o = (GetNpyFrontierRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The base message caches the hash in the hashCode field, and 0 means it has not been computed
    // yet. For room_id "a" the result is h * 37 + 97, where h is the hash of the unknown fields.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // Each field that is present is appended with a leading ", ", and replace(0, 2, ...) swaps
    // that first pair for the type name. If room_id is null, nothing is appended and the result is
    // GetNpyFrontierRequest{}.
    return builder.replace(0, 2, "GetNpyFrontierRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetNpyFrontierRequest, Builder> {
    public String room_id;

    public Builder() {
      // The builder starts at "", so decoding a message with no tag 1 gives "" rather than null.
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetNpyFrontierRequest build() {
      return new GetNpyFrontierRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetNpyFrontierRequest extends ProtoAdapter<GetNpyFrontierRequest> {
    public ProtoAdapter_GetNpyFrontierRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetNpyFrontierRequest.class);
    }

    @Override
    public int encodedSize(GetNpyFrontierRequest value) {
      // This must add up the same parts that encode writes, or any length prefix computed from it
      // will not match the bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetNpyFrontierRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetNpyFrontierRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. readUnknownField stores other tags,
      // endMessageAndGetUnknownFields returns them, and that call needs the token from
      // beginMessage.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetNpyFrontierRequest redact(GetNpyFrontierRequest value) {
      // room_id is kept, so redacting only drops unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
