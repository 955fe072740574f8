/*
 * Holds a request that names one room by its id and converts it to and from protobuf bytes through
 * the nested adapter. Decoding fills a Builder that starts with an empty room_id, so bytes without
 * tag 1 give "" rather than null. Any other tag is kept as unknown bytes, and encode writes those
 * back out after room_id.
 */
package edu.drariza.follow;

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

public final class GetFullFollowRecordRequest extends AndroidMessage<GetFullFollowRecordRequest, GetFullFollowRecordRequest.Builder> {
  /**
   * This must stay declared above CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<GetFullFollowRecordRequest> ADAPTER = new ProtoAdapter_GetFullFollowRecordRequest();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<GetFullFollowRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetFullFollowRecordRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetFullFollowRecordRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetFullFollowRecordRequest)) return false;
    GetFullFollowRecordRequest o = (GetFullFollowRecordRequest) other;
    // Unknown bytes are compared as well, so messages with the same room_id but different extra
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not computed. For example, an
    // unknown-field hash of 3 and a room_id hash of 10 give 3*37+10 = 121.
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
    // When room_id is null the text is empty, replace clamps to length 0, and the output is
    // GetFullFollowRecordRequest{}.
    return builder.replace(0, 2, "GetFullFollowRecordRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetFullFollowRecordRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetFullFollowRecordRequest build() {
      return new GetFullFollowRecordRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetFullFollowRecordRequest extends ProtoAdapter<GetFullFollowRecordRequest> {
    public ProtoAdapter_GetFullFollowRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetFullFollowRecordRequest.class);
    }

    @Override
    public int encodedSize(GetFullFollowRecordRequest value) {
      // This sum must match what encode writes, because it sizes the length prefix when this
      // message is nested inside another.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetFullFollowRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetFullFollowRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier value, so the last occurrence wins.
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
    public GetFullFollowRecordRequest redact(GetFullFollowRecordRequest value) {
      // Since room_id is the only declared field, redaction removes nothing but the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
