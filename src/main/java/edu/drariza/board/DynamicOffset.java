/*
 * Holds an immutable pair of integer offsets, x and y, as a protobuf message that can also be
 * passed in Android parcels. The nested Builder collects field values, the private adapter reads
 * and writes protobuf bytes through that Builder, and build() turns the Builder into the immutable
 * instance, while newBuilder() goes the other way for edits. Tags the adapter does not model are
 * kept as unknown-field bytes, so decoding and re-encoding preserves them, and equals and hashCode
 * include them.
 */
package edu.drariza.board;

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

public final class DynamicOffset extends AndroidMessage<DynamicOffset, DynamicOffset.Builder> {
  /**
   * One shared codec used by the constructors, CREATOR and any enclosing message; the tags 1 and 2
   * it writes must match the WireField annotations below.
   */
  public static final ProtoAdapter<DynamicOffset> ADAPTER = new ProtoAdapter_DynamicOffset();

  public static final Parcelable.Creator<DynamicOffset> CREATOR
      = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts from these values, so a decoded message with an absent field reports 0
   * rather than null, although the public constructors still accept null.
   */
  public static final Integer DEFAULT_X_OFFSET = 0;

  public static final Integer DEFAULT_Y_OFFSET = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x_offset;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y_offset;

  public DynamicOffset(Integer x_offset, Integer y_offset) {
    this(x_offset, y_offset, ByteString.EMPTY);
  }

  /**
   * Pass ByteString.EMPTY, as the shorter constructor does, when there are no unmodelled tags to
   * carry.
   */
  public DynamicOffset(Integer x_offset, Integer y_offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x_offset = x_offset;
    this.y_offset = y_offset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x_offset = x_offset;
    builder.y_offset = y_offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DynamicOffset)) return false;
    DynamicOffset o = (DynamicOffset) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x_offset, o.x_offset)
        && Internal.equals(y_offset, o.y_offset);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a
    // combination that truly hashes to 0 is recomputed on every call. With unknown-field hash U,
    // x_offset 2 and y_offset 5 the result is (U*37+2)*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x_offset != null ? x_offset.hashCode() : 0);
      result = result * 37 + (y_offset != null ? y_offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x_offset != null) builder.append(", x_offset=").append(x_offset);
    if (y_offset != null) builder.append(", y_offset=").append(y_offset);
    // Each present field adds a leading ", " and replacing the first two characters swaps that
    // separator for the class name: x_offset 3 with y_offset null gives
    // "DynamicOffset{x_offset=3}", and with both null the empty buffer becomes "DynamicOffset{}".
    return builder.replace(0, 2, "DynamicOffset{").append('}').toString();
  }

  private static final class ProtoAdapter_DynamicOffset extends ProtoAdapter<DynamicOffset> {
    ProtoAdapter_DynamicOffset() {
      super(FieldEncoding.LENGTH_DELIMITED, DynamicOffset.class);
    }

    @Override
    public int encodedSize(DynamicOffset value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x_offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y_offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DynamicOffset value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x_offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y_offset);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DynamicOffset decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier
      // value, and other tags are set aside for the unknown-field bytes collected after the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x_offset(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y_offset(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DynamicOffset redact(DynamicOffset value) {
      // Neither offset is marked redacted, so redaction keeps both values and only drops the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DynamicOffset, Builder> {
    public Integer x_offset;

    public Integer y_offset;

    public Builder() {
      x_offset = DEFAULT_X_OFFSET;
      y_offset = DEFAULT_Y_OFFSET;
    }

    public Builder x_offset(Integer x_offset) {
      this.x_offset = x_offset;
      return this;
    }

    public Builder y_offset(Integer y_offset) {
      this.y_offset = y_offset;
      return this;
    }

    @Override
    public DynamicOffset build() {
      return new DynamicOffset(x_offset, y_offset, super.buildUnknownFields());
    }
  }
}
