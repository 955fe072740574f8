/*
 * Describes one video stream setting as an immutable Wire message with four optional int32 fields:
 * width, height, frame rate and bit rate. Values are made through the constructors, the Builder or
 * ADAPTER.decode, and newBuilder turns a message back into an editable Builder. ADAPTER writes the
 * fields in tag order 1 to 4, followed by any unknown fields kept from decoding. Equality, hashing
 * and toString all treat a null field as absent.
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

/**
 * A video stream setting: size, frame rate and bit rate, each an optional int32.
 */
public final class StreamConfig extends AndroidMessage<StreamConfig, StreamConfig.Builder> {
  public static final ProtoAdapter<StreamConfig> ADAPTER = new ProtoAdapter_StreamConfig();

  public static final Parcelable.Creator<StreamConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These zeros are only the Builder's starting values. The constructors store whatever they are
   * given, including null, and a null field is left out of the encoding altogether.
   */
  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_HEIGHT = 0;

  public static final Integer DEFAULT_FRAME_RATE = 0;

  public static final Integer DEFAULT_BIT_RATE = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer height;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer frame_rate;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bit_rate;

  /**
   * Passing null for any argument leaves that field unset, so it is skipped by encode, toString
   * and the hash.
   */
  public StreamConfig(Integer width, Integer height, Integer frame_rate, Integer bit_rate) {
    this(width, height, frame_rate, bit_rate, ByteString.EMPTY);
  }

  public StreamConfig(Integer width, Integer height, Integer frame_rate, Integer bit_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.width = width;
    this.height = height;
    this.frame_rate = frame_rate;
    this.bit_rate = bit_rate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.width = width;
    builder.height = height;
    builder.frame_rate = frame_rate;
    builder.bit_rate = bit_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StreamConfig)) return false;
    StreamConfig o = (StreamConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(width, o.width)
        && Internal.equals(height, o.height)
        && Internal.equals(frame_rate, o.frame_rate)
        && Internal.equals(bit_rate, o.bit_rate);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field after the first call. A result of 0 cannot be told
    // apart from "not computed", so in that case it is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (height != null ? height.hashCode() : 0);
      result = result * 37 + (frame_rate != null ? frame_rate.hashCode() : 0);
      result = result * 37 + (bit_rate != null ? bit_rate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (width != null) builder.append(", width=").append(width);
    if (height != null) builder.append(", height=").append(height);
    if (frame_rate != null) builder.append(", frame_rate=").append(frame_rate);
    if (bit_rate != null) builder.append(", bit_rate=").append(bit_rate);
    // Each present field adds ", name=value", and the replace turns the first ", " into the
    // prefix. For width 1280 and height 720 the result is StreamConfig{width=1280, height=720};
    // with all fields null it is StreamConfig{}.
    return builder.replace(0, 2, "StreamConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_StreamConfig extends ProtoAdapter<StreamConfig> {
    ProtoAdapter_StreamConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, StreamConfig.class);
    }

    @Override
    public int encodedSize(StreamConfig value) {
      // Each present field costs one tag byte plus its varint. For example, width 1280 takes 1 + 2
      // = 3 bytes, height 720 takes 3, frame_rate 30 takes 2 and bit_rate 1500 takes 3, for 11
      // bytes plus the unknown fields. A negative int32 is written as a 10-byte varint. This sum
      // must match what encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.height)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.frame_rate)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.bit_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamConfig value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.height);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.frame_rate);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.bit_rate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamConfig decode(ProtoReader reader) throws IOException {
      // The Builder starts every field at 0, so a tag missing from the bytes decodes as 0, not
      // null. A tag that appears twice keeps the last value read. Tags other than 1 to 4 are
      // stored as unknown fields.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.height(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.frame_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.bit_rate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StreamConfig redact(StreamConfig value) {
      // Only the unknown fields are removed. All four numeric fields are copied through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StreamConfig, Builder> {
    public Integer width;

    public Integer height;

    public Integer frame_rate;

    public Integer bit_rate;

    /**
     * Because of these defaults, new Builder().build() encodes all four fields as explicit zeros,
     * while the four-argument constructor given nulls encodes nothing.
     */
    public Builder() {
      width = DEFAULT_WIDTH;
      height = DEFAULT_HEIGHT;
      frame_rate = DEFAULT_FRAME_RATE;
      bit_rate = DEFAULT_BIT_RATE;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder height(Integer height) {
      this.height = height;
      return this;
    }

    public Builder frame_rate(Integer frame_rate) {
      this.frame_rate = frame_rate;
      return this;
    }

    public Builder bit_rate(Integer bit_rate) {
      this.bit_rate = bit_rate;
      return this;
    }

    @Override
    public StreamConfig build() {
      return new StreamConfig(width, height, frame_rate, bit_rate, super.buildUnknownFields());
    }
  }
}
