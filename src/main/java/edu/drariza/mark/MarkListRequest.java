/*
 * Carries a request keyed by room_id with two int32 values, offset and limit, as an immutable
 * protobuf message that Android can parcel. Builder supplies defaults of "" and 0. The nested
 * adapter encodes the three fields in tag order and decodes them back into a Builder, keeping
 * unrecognised tags as unknownFields that are written out again on encode. The file gives offset
 * and limit no meaning beyond carrying them; nothing here checks their ranges or their relation to
 * each other.
 */
package edu.drariza.mark;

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

public final class MarkListRequest extends AndroidMessage<MarkListRequest, MarkListRequest.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because static fields initialise in order and CREATOR reads
   * ADAPTER.
   */
  public static final ProtoAdapter<MarkListRequest> ADAPTER = new ProtoAdapter_MarkListRequest();

  public static final Parcelable.Creator<MarkListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults duplicate the literals in the Builder constructor, so the two must be changed
   * together.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_OFFSET = 0;

  public static final Integer DEFAULT_LIMIT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * INT32 follows the protobuf varint rules. A negative offset or limit such as -1 takes 10 bytes
   * plus the key byte, while 20 takes 1 byte plus the key.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  /**
   * Values are stored as given, including null or negative numbers.
   */
  public MarkListRequest(String room_id, Integer offset, Integer limit) {
    this(room_id, offset, limit, ByteString.EMPTY);
  }

  public MarkListRequest(String room_id, Integer offset, Integer limit, ByteString unknownFields) {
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
    // Copying unknown fields keeps a rebuilt message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof MarkListRequest)) return false;
    MarkListRequest o = (MarkListRequest) other;
    // Unknown bytes take part in equality alongside room_id, offset and limit.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(offset, o.offset)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 is treated as "not computed", so a true 0 hash is recomputed each time.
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
    // The first ", " is replaced by the prefix. For example, room_id "r1" with offset 0 and limit
    // 20 gives "MarkListRequest{room_id=r1, offset=0, limit=20}".
    return builder.replace(0, 2, "MarkListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<MarkListRequest, Builder> {
    public String room_id;

    public Integer offset;

    public Integer limit;

    public Builder() {
      room_id = "";
      offset = 0;
      limit = 0;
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
    public MarkListRequest build() {
      return new MarkListRequest(room_id, offset, limit, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_MarkListRequest extends ProtoAdapter<MarkListRequest> {
    ProtoAdapter_MarkListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, MarkListRequest.class);
    }

    @Override
    public int encodedSize(MarkListRequest value) {
      // For example, room_id "abc", offset 0 and limit 20 give 5 + 2 + 2 = 9 bytes plus any
      // unknown bytes. The string costs 1 key byte, 1 length byte and 3 data bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, MarkListRequest value) throws IOException {
      // Defaults are still encoded, so offset 0 produces two bytes rather than being left out.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.limit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public MarkListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // When a tag repeats, the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          // Fields this class does not declare are skipped here but collected by
          // endMessageAndGetUnknownFields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public MarkListRequest redact(MarkListRequest value) {
      // Only unknown fields are removed; room_id, offset and limit survive redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
