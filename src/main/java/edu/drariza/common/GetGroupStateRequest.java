/*
 * Holds a request naming a room and a group plus two 64-bit sequence numbers, and converts it to
 * and from protobuf bytes and Android parcels. Callers fill a Builder, whose constructor starts
 * every field at an empty string or zero, and build an immutable message; newBuilder copies one
 * back out for changes. The nested adapter writes the four fields under tags 1 to 4. When reading,
 * it sends each tag to the matching Builder setter and keeps tags it does not know as
 * unknown-field bytes.
 */
package edu.drariza.common;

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

public final class GetGroupStateRequest extends AndroidMessage<GetGroupStateRequest, GetGroupStateRequest.Builder> {
  public static final ProtoAdapter<GetGroupStateRequest> ADAPTER = new ProtoAdapter_GetGroupStateRequest();

  public static final Parcelable.Creator<GetGroupStateRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT constants mirror the Builder's starting values but are not read by it, so the
   * two must be edited together.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_GROUP_ID = "";

  /**
   * A boxed Long lets a field also be null, meaning absent and not written at all.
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
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long local_seq_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long server_seq_id;

  /**
   * Values are stored as passed; a null field is left out of encoding, two nulls compare equal,
   * and toString skips it.
   */
  public GetGroupStateRequest(String room_id, String group_id, Long local_seq_id,
      Long server_seq_id) {
    this(room_id, group_id, local_seq_id, server_seq_id, ByteString.EMPTY);
  }

  public GetGroupStateRequest(String room_id, String group_id, Long local_seq_id,
      Long server_seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.group_id = group_id;
    this.local_seq_id = local_seq_id;
    this.server_seq_id = server_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.group_id = group_id;
    builder.local_seq_id = local_seq_id;
    builder.server_seq_id = server_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupStateRequest)) return false;
    GetGroupStateRequest o = (GetGroupStateRequest) other;
    // All four fields and the unknown bytes must match, and the Long values compare by value
    // rather than by reference.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(local_seq_id, o.local_seq_id)
        && Internal.equals(server_seq_id, o.server_seq_id);
  }

  @Override
  public int hashCode() {
    // Computed once into the inherited cache unless the result is 0; the order of the
    // 37-multiplier steps fixes the hash values, so reordering these lines changes them.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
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
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (local_seq_id != null) builder.append(", local_seq_id=").append(local_seq_id);
    if (server_seq_id != null) builder.append(", server_seq_id=").append(server_seq_id);
    // Fields print in tag order; an empty string still prints, as "room_id=" with nothing after
    // it, because only null is skipped.
    return builder.replace(0, 2, "GetGroupStateRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetGroupStateRequest extends ProtoAdapter<GetGroupStateRequest> {
    public ProtoAdapter_GetGroupStateRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupStateRequest.class);
    }

    @Override
    public int encodedSize(GetGroupStateRequest value) {
      // Worked size: room_id "abc" costs 1 key byte, 1 length byte and 3 data bytes, 5 in all;
      // local_seq_id 300 costs 1 key byte plus a 2-byte varint, 3 in all; a negative INT64 takes a
      // 10-byte varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.local_seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.server_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupStateRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.local_seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.server_seq_id);
      // Unknown bytes go last, after the fields in ascending tag order, matching what encodedSize
      // counted.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupStateRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each recognized tag overwrites the Builder's value, so a tag seen twice keeps the last
      // value read, and any tag never seen keeps the Builder default.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.local_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.server_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // readUnknownField consumes the field's bytes and keeps them; without it the loop
            // would read the field's payload as the next tag.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetGroupStateRequest redact(GetGroupStateRequest value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetGroupStateRequest, Builder> {
    public String room_id;

    public String group_id;

    /**
     * The public fields may be set directly or through the chained setters; both reach build the
     * same way.
     */
    public Long local_seq_id;

    public Long server_seq_id;

    public Builder() {
      room_id = "";
      group_id = "";
      local_seq_id = 0L;
      server_seq_id = 0L;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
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
    public GetGroupStateRequest build() {
      // No checks happen here: null or negative values go straight into the message.
      return new GetGroupStateRequest(room_id, group_id, local_seq_id, server_seq_id, super.buildUnknownFields());
    }
  }
}
