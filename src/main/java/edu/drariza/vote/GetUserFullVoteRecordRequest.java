/*
 * Defines an immutable protobuf request that carries one string, room_id, as field 1. Instances
 * come from the constructors or from the nested Builder, whose field starts as "". The private
 * adapter held in ADAPTER writes room_id and then any unknown bytes. It decodes into a fresh
 * Builder, so an absent field stays "", and it keeps unrecognised tags as unknown fields so they
 * survive a round trip. CREATOR reads instances back from a Parcel through the same adapter.
 */
package edu.drariza.vote;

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

public final class GetUserFullVoteRecordRequest extends AndroidMessage<GetUserFullVoteRecordRequest, GetUserFullVoteRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserFullVoteRecordRequest> ADAPTER = new ProtoAdapter_GetUserFullVoteRecordRequest();

  public static final Parcelable.Creator<GetUserFullVoteRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the Builder's starting value, but the public constructors do not apply it, so passing
   * null keeps room_id null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetUserFullVoteRecordRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetUserFullVoteRecordRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetUserFullVoteRecordRequest)) return false;
    GetUserFullVoteRecordRequest o = (GetUserFullVoteRecordRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // hashCode is a cached field in the base message, and 0 means not yet computed; a message
    // whose computed hash is 0 is therefore recomputed on every call.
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
    // Each field is appended with a leading ", ", and replace(0, 2, ...) swaps that first
    // separator for the class name. For example, room_id "r1" gives
    // "GetUserFullVoteRecordRequest{room_id=r1}", while a null room_id leaves the builder empty
    // and gives "GetUserFullVoteRecordRequest{}".
    return builder.replace(0, 2, "GetUserFullVoteRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserFullVoteRecordRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserFullVoteRecordRequest build() {
      return new GetUserFullVoteRecordRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserFullVoteRecordRequest extends ProtoAdapter<GetUserFullVoteRecordRequest> {
    public ProtoAdapter_GetUserFullVoteRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserFullVoteRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserFullVoteRecordRequest value) {
      // Must count exactly what encode writes, because this size becomes the length prefix when
      // the message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserFullVoteRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserFullVoteRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; any tag other than 1 is kept as an unknown
      // field instead of failing the decode.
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
    public GetUserFullVoteRecordRequest redact(GetUserFullVoteRecordRequest value) {
      // room_id is not redacted; the result differs from the input only by having no unknown
      // fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
