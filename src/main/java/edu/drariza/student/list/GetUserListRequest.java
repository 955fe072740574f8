/*
 * Carries a room id with an offset and a limit, each nullable, and converts them to and from
 * protobuf bytes through the Wire library. The message is immutable. Builder supplies defaults of
 * an empty string and zeros, decode fills a Builder from tags 1 to 3, and build produces the
 * message. Unrecognised tags are kept as unknown bytes and written back after the known fields,
 * and CREATOR parcels the message through the same ADAPTER.
 */
package edu.drariza.student.list;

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

public final class GetUserListRequest extends AndroidMessage<GetUserListRequest, GetUserListRequest.Builder> {
  /**
   * Declared before CREATOR because newCreator reads it during static initialisation.
   */
  public static final ProtoAdapter<GetUserListRequest> ADAPTER = new ProtoAdapter_GetUserListRequest();

  public static final Parcelable.Creator<GetUserListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * Only Builder applies these defaults; a message made with the public constructors can still
   * hold null, which equals, hashCode and toString each handle.
   */
  public static final Integer DEFAULT_OFFSET = 0;

  public static final Integer DEFAULT_LIMIT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  /**
   * Both INT32 fields are written as varints, so a negative value takes ten bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  public GetUserListRequest(String room_id, Integer offset, Integer limit) {
    this(room_id, offset, limit, ByteString.EMPTY);
  }

  public GetUserListRequest(String room_id, Integer offset, Integer limit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.offset = offset;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.offset = offset;
    builder.limit = limit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserListRequest)) return false;
    GetUserListRequest o = (GetUserListRequest) other;
    // Unknown bytes are part of equality, so a decoded request carrying extra tags differs from
    // one built with the same three fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    // Zero in the inherited cache means not yet computed; a hash that truly works out to 0 is
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (offset != null) builder.append(", offset=").append(offset);
    if (limit != null) builder.append(", limit=").append(limit);
    // Traced example: room_id "r1", offset 0, limit null builds ", room_id=r1, offset=0", and
    // swapping its first two characters for the prefix yields GetUserListRequest{room_id=r1,
    // offset=0}.
    return builder.replace(0, 2, "GetUserListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserListRequest, Builder> {
    public String room_id;

    public Integer offset;

    public Integer limit;

    /**
     * These defaults make a bare build() produce room_id "", offset 0 and limit 0 rather than
     * nulls.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      offset = DEFAULT_OFFSET;
      limit = DEFAULT_LIMIT;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public GetUserListRequest build() {
      return new GetUserListRequest(room_id, offset, limit, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserListRequest extends ProtoAdapter<GetUserListRequest> {
    public ProtoAdapter_GetUserListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserListRequest.class);
    }

    @Override
    public int encodedSize(GetUserListRequest value) {
      // Sizes must match encode exactly: the three tagged fields plus the captured unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.limit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag overwrites the earlier value, so the last occurrence wins.
          case 2: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The field is skipped but kept by the reader; endMessageAndGetUnknownFields below
            // returns it so a re-encode writes it back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserListRequest redact(GetUserListRequest value) {
      Builder builder = value.newBuilder();
      // No field here has a redact step, so redaction only drops the unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
