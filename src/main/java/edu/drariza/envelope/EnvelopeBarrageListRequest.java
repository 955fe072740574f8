/*
 * Defines an immutable protobuf request message carrying two id strings and two 32-bit integers, a
 * page size and an offset, for Wire encoding and Android parcelling. Callers either use a
 * constructor, which takes values as given, or a Builder, whose constructor seeds empty strings
 * and zeros. The nested adapter decodes through that same Builder, so fields missing from the
 * input come out as those defaults. Unrecognised tags travel as unknown fields through decode,
 * newBuilder and encode.
 */
package edu.drariza.envelope;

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

public final class EnvelopeBarrageListRequest extends AndroidMessage<EnvelopeBarrageListRequest, EnvelopeBarrageListRequest.Builder> {
  /**
   * Shared codec used by CREATOR, by the super constructor call, and by every encode and decode of
   * this type.
   */
  public static final ProtoAdapter<EnvelopeBarrageListRequest> ADAPTER = new ProtoAdapter_EnvelopeBarrageListRequest();

  public static final Parcelable.Creator<EnvelopeBarrageListRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_ENVELOPE_ID = "";

  /**
   * A Builder starts limit and offset at zero, and so does a decoded request that lacks tag 3 or
   * 4. Nothing here checks their sign or size.
   */
  public static final Integer DEFAULT_LIMIT = 0;

  public static final Integer DEFAULT_OFFSET = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 口令id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelope_id;

  /**
   * 一页展示数量
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  /**
   * 偏移
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  public EnvelopeBarrageListRequest(String room_id, String envelope_id, Integer limit,
      Integer offset) {
    // Passes ByteString.EMPTY, so a request made this way carries no unknown fields.
    this(room_id, envelope_id, limit, offset, ByteString.EMPTY);
  }

  public EnvelopeBarrageListRequest(String room_id, String envelope_id, Integer limit,
      Integer offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.envelope_id = envelope_id;
    this.limit = limit;
    this.offset = offset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.envelope_id = envelope_id;
    builder.limit = limit;
    builder.offset = offset;
    // Keeps the unrecognised bytes when the request is copied into a Builder.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeBarrageListRequest)) return false;
    EnvelopeBarrageListRequest o = (EnvelopeBarrageListRequest) other;
    // Unknown fields are compared first, so requests with the same known fields but different
    // unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(envelope_id, o.envelope_id)
        && Internal.equals(limit, o.limit)
        && Internal.equals(offset, o.offset);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
    // computed. Each of the five parts is folded in as hash*37+part; if each part hashes to 1, the
    // steps are 1, 38, 1407, 52060, 1926221.
    int result = hashCode;
    if (result == 0) {
      int hash = 0;
      hash = hash * 37 + unknownFields().hashCode();
      hash = hash * 37 + (room_id != null ? room_id.hashCode() : 0);
      hash = hash * 37 + (envelope_id != null ? envelope_id.hashCode() : 0);
      hash = hash * 37 + (limit != null ? limit.hashCode() : 0);
      hash = hash * 37 + (offset != null ? offset.hashCode() : 0);
      result = hash;
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (envelope_id != null) builder.append(", envelope_id=").append(envelope_id);
    if (limit != null) builder.append(", limit=").append(limit);
    if (offset != null) builder.append(", offset=").append(offset);
    // The first present field's leading ", " is replaced by the class name. For example, room_id
    // "r" and limit 10 give EnvelopeBarrageListRequest{room_id=r, limit=10}, and no fields give
    // EnvelopeBarrageListRequest{}.
    return builder.replace(0, 2, "EnvelopeBarrageListRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeBarrageListRequest, Builder> {
    public String room_id;

    public String envelope_id;

    public Integer limit;

    public Integer offset;

    /**
     * Seeds the defaults, so a request built without setting every field has empty ids and zero
     * paging values rather than nulls.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      envelope_id = DEFAULT_ENVELOPE_ID;
      limit = DEFAULT_LIMIT;
      offset = DEFAULT_OFFSET;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 口令id
     */
    public Builder envelope_id(String envelope_id) {
      this.envelope_id = envelope_id;
      return this;
    }

    /**
     * 一页展示数量
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    /**
     * 偏移
     */
    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    @Override
    public EnvelopeBarrageListRequest build() {
      // Attaches the unknown fields added to this Builder, including those collected by decode.
      return new EnvelopeBarrageListRequest(room_id, envelope_id, limit, offset, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeBarrageListRequest extends ProtoAdapter<EnvelopeBarrageListRequest> {
    public ProtoAdapter_EnvelopeBarrageListRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeBarrageListRequest.class);
    }

    @Override
    public int encodedSize(EnvelopeBarrageListRequest value) {
      // Must match encode exactly, because the length prefix written when this message is nested
      // comes from this total. In the INT32 encoding, a negative limit or offset takes a ten-byte
      // varint.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.envelope_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.limit)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeBarrageListRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.envelope_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.limit);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.offset);
      // Unrecognised bytes are written after the four known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeBarrageListRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads one tag at a time until nextTag returns -1. A field repeated in the input keeps its
      // last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.envelope_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unmodelled tags are skipped and buffered by the reader, which hands them to the
            // Builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeBarrageListRequest redact(EnvelopeBarrageListRequest value) {
      // Only the unknown fields are removed; the ids and paging values are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
