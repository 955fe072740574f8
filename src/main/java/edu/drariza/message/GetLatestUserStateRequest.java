/*
 * Defines a protobuf request message, built on the Wire library, with a room id (tag 1) and two
 * INT64 sequence numbers (tags 2 and 3). Messages can be built in code, decoded from protobuf
 * bytes, or parceled on Android through a creator backed by the same adapter. Decoding reads tags
 * until the message ends: known tags are routed to Builder setters, and all other tags are kept as
 * unknown fields that encode writes back after the known ones. The Builder's defaults ("" and 0)
 * apply only to messages made through it, which includes every decoded message.
 */
package edu.drariza.message;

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

public final class GetLatestUserStateRequest extends AndroidMessage<GetLatestUserStateRequest, GetLatestUserStateRequest.Builder> {
  public static final ProtoAdapter<GetLatestUserStateRequest> ADAPTER = new ProtoAdapter_GetLatestUserStateRequest();

  /**
   * AndroidMessage.newCreator ties Parcelable support to ADAPTER, so the parcel holds the protobuf
   * encoding.
   */
  public static final Parcelable.Creator<GetLatestUserStateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * Used only by the Builder; a direct constructor call can still leave this field null.
   */
  public static final Long DEFAULT_LOCAL_SEQ_ID = 0L;

  public static final Long DEFAULT_SERVER_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long local_seq_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long server_seq_id;

  public GetLatestUserStateRequest(String room_id, Long local_seq_id, Long server_seq_id) {
    // Convenience form for messages built in code, which have no unknown fields.
    this(room_id, local_seq_id, server_seq_id, ByteString.EMPTY);
  }

  public GetLatestUserStateRequest(String room_id, Long local_seq_id, Long server_seq_id,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.local_seq_id = local_seq_id;
    this.server_seq_id = server_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.local_seq_id = local_seq_id;
    builder.server_seq_id = server_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetLatestUserStateRequest)) return false;
    GetLatestUserStateRequest o = (GetLatestUserStateRequest) other;
    // Messages compare equal only if their unknown-field bytes match as well as all three declared
    // fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(local_seq_id, o.local_seq_id)
        && Internal.equals(server_seq_id, o.server_seq_id);
  }

  @Override
  public int hashCode() {
    // Reads the memoized hash; 0 means not yet computed. A null field contributes 0, and each step
    // multiplies the running result by 37 before adding the next term.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (local_seq_id != null ? local_seq_id.hashCode() : 0);
      result = result * 37 + (server_seq_id != null ? server_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (local_seq_id != null) builder.append(", local_seq_id=").append(local_seq_id);
    if (server_seq_id != null) builder.append(", server_seq_id=").append(server_seq_id);
    // The first ", " is replaced by "GetLatestUserStateRequest{", so local_seq_id 7 alone prints
    // as "GetLatestUserStateRequest{local_seq_id=7}", and no fields at all prints as
    // "GetLatestUserStateRequest{}".
    return builder.replace(0, 2, "GetLatestUserStateRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetLatestUserStateRequest, Builder> {
    public String room_id;

    public Long local_seq_id;

    public Long server_seq_id;

    /**
     * Presets all three fields, so absent tags decode to "" and 0 rather than null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      local_seq_id = DEFAULT_LOCAL_SEQ_ID;
      server_seq_id = DEFAULT_SERVER_SEQ_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder local_seq_id(Long local_seq_id) {
      this.local_seq_id = local_seq_id;
      return this;
    }

    public Builder server_seq_id(Long server_seq_id) {
      this.server_seq_id = server_seq_id;
      return this;
    }

    @Override
    public GetLatestUserStateRequest build() {
      // buildUnknownFields packs the tags decode kept aside, so they are written again on encode.
      return new GetLatestUserStateRequest(room_id, local_seq_id, server_seq_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetLatestUserStateRequest extends ProtoAdapter<GetLatestUserStateRequest> {
    ProtoAdapter_GetLatestUserStateRequest() {
      // LENGTH_DELIMITED is the wire type this message uses when it appears as a field inside
      // another message.
      super(FieldEncoding.LENGTH_DELIMITED, GetLatestUserStateRequest.class);
    }

    @Override
    public int encodedSize(GetLatestUserStateRequest value) {
      // Adds the tagged size of each field and the raw unknown bytes; this must stay in step with
      // encode below.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.local_seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.server_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetLatestUserStateRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.local_seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.server_seq_id);
      // Unknown bytes go last, after the known tags, exactly as they were kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetLatestUserStateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag signals the end with -1; a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.local_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.server_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognized tags are buffered by the reader instead of raising an error.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetLatestUserStateRequest redact(GetLatestUserStateRequest value) {
      // Starts from a full copy so the three declared fields pass through, then removes only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
