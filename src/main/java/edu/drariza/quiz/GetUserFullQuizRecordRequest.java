/*
 * Request message holding a single room_id string as tag 1. It is created through Builder or the
 * constructors and serialized by the nested adapter, and CREATOR reuses that adapter for Android
 * parcels. Unrecognised tags met while decoding are kept as unknownFields and written back out on
 * encode.
 */
package edu.drariza.quiz;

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

public final class GetUserFullQuizRecordRequest extends AndroidMessage<GetUserFullQuizRecordRequest, GetUserFullQuizRecordRequest.Builder> {
  public static final ProtoAdapter<GetUserFullQuizRecordRequest> ADAPTER = new ProtoAdapter_GetUserFullQuizRecordRequest();

  public static final Parcelable.Creator<GetUserFullQuizRecordRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts room_id as this empty string, so a decoded request without tag 1 reports an
   * empty id, while the constructors keep null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public GetUserFullQuizRecordRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetUserFullQuizRecordRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    // Unknown bytes are copied so a rebuilt request keeps them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserFullQuizRecordRequest)) return false;
    GetUserFullQuizRecordRequest o = (GetUserFullQuizRecordRequest) other;
    // Preserved unknown bytes must match too, so equal room ids alone do not make two requests
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Cached in the base-class field; a computed hash of exactly 0 is not remembered and is
    // recomputed each call.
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
    // Dropping the first two characters removes the comma separator; a null room_id gives
    // GetUserFullQuizRecordRequest{}.
    return builder.replace(0, 2, "GetUserFullQuizRecordRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserFullQuizRecordRequest extends ProtoAdapter<GetUserFullQuizRecordRequest> {
    public ProtoAdapter_GetUserFullQuizRecordRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserFullQuizRecordRequest.class);
    }

    @Override
    public int encodedSize(GetUserFullQuizRecordRequest value) {
      // The string size covers the tag, the length prefix and the UTF-8 bytes; a null room_id adds
      // nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserFullQuizRecordRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserFullQuizRecordRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag 1 overwrites the earlier room id; other tags fall through to the
          // unknown-field buffer.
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
    public GetUserFullQuizRecordRequest redact(GetUserFullQuizRecordRequest value) {
      Builder builder = value.newBuilder();
      // room_id is kept as is; only the preserved unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserFullQuizRecordRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserFullQuizRecordRequest build() {
      return new GetUserFullQuizRecordRequest(room_id, super.buildUnknownFields());
    }
  }
}
