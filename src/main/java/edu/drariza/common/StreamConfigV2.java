/*
 * Holds six optional int32 settings (display width and height, rtc width and height, frame rate
 * and bit rate) as an immutable Wire protobuf message that can also be passed through Android
 * parcels. Values are staged in Builder, whose constructor starts every field at 0, and build()
 * freezes them together with any unknown-field bytes. The nested adapter converts instances to
 * protobuf bytes and back, using the same tags 1 to 6 declared on the fields. Because decode fills
 * a fresh Builder, a field missing from the input comes out as 0. newBuilder copies an instance
 * back into a Builder for edits.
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

public final class StreamConfigV2 extends AndroidMessage<StreamConfigV2, StreamConfigV2.Builder> {

  /**
   * Must stay declared before CREATOR, because static fields initialize in textual order and
   * newCreator receives ADAPTER's value at that point; the same codec serves encoding, decoding
   * and parceling.
   */
  public static final ProtoAdapter<StreamConfigV2> ADAPTER = new ProtoAdapter_StreamConfigV2();

  public static final Parcelable.Creator<StreamConfigV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder's constructor, so a message made through a public
   * constructor may hold nulls instead.
   */
  public static final Integer DEFAULT_DISPLAY_WIDTH = 0;

  public static final Integer DEFAULT_DISPLAY_HEIGHT = 0;

  public static final Integer DEFAULT_RTC_WIDTH = 0;

  public static final Integer DEFAULT_RTC_HEIGHT = 0;

  public static final Integer DEFAULT_FRAME_RATE = 0;

  public static final Integer DEFAULT_BIT_RATE = 0;

  /**
   * Tag 1 must match the tag used for display_width in encodedSize, encode and decode below; a
   * null value is left out of the encoded bytes.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer display_width;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer display_height;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rtc_width;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rtc_height;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer frame_rate;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer bit_rate;

  /**
   * Convenience form for a message with no unknown fields; null arguments are stored as given and
   * are not replaced by the defaults.
   */
  public StreamConfigV2(Integer display_width, Integer display_height, Integer rtc_width, Integer rtc_height, Integer frame_rate, Integer bit_rate) {
    this(display_width, display_height, rtc_width, rtc_height, frame_rate, bit_rate, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of tags this class does not recognize, so they survive a decode
   * followed by a re-encode.
   */
  public StreamConfigV2(Integer display_width, Integer display_height, Integer rtc_width, Integer rtc_height, Integer frame_rate, Integer bit_rate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.display_width = display_width;
    this.display_height = display_height;
    this.rtc_width = rtc_width;
    this.rtc_height = rtc_height;
    this.frame_rate = frame_rate;
    this.bit_rate = bit_rate;
  }

  @Override
  public Builder newBuilder() {
    // Copies the values and unknown fields, so building again with no changes gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.display_width = display_width;
    builder.display_height = display_height;
    builder.rtc_width = rtc_width;
    builder.rtc_height = rtc_height;
    builder.frame_rate = frame_rate;
    builder.bit_rate = bit_rate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown fields are compared as well, so two messages with the same six values but different
    // extra bytes are not equal.
    if (other == this) return true;
    if (!(other instanceof StreamConfigV2)) return false;
    StreamConfigV2 o = (StreamConfigV2) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(display_width, o.display_width)
        && Internal.equals(display_height, o.display_height)
        && Internal.equals(rtc_width, o.rtc_width)
        && Internal.equals(rtc_height, o.rtc_height)
        && Internal.equals(frame_rate, o.frame_rate)
        && Internal.equals(bit_rate, o.bit_rate);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field, where 0 means not yet
    // computed, so a hash that really is 0 is recomputed on every call. Example: if the
    // unknown-field hash is h and display_width is 1280, the first step gives h*37+1280; int
    // overflow simply wraps.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (display_width != null ? display_width.hashCode() : 0);
      result = result * 37 + (display_height != null ? display_height.hashCode() : 0);
      result = result * 37 + (rtc_width != null ? rtc_width.hashCode() : 0);
      result = result * 37 + (rtc_height != null ? rtc_height.hashCode() : 0);
      result = result * 37 + (frame_rate != null ? frame_rate.hashCode() : 0);
      result = result * 37 + (bit_rate != null ? bit_rate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each set field is prefixed with ", ", and the replace below swaps the first two characters
    // for the class name. So width 1280 alone prints StreamConfigV2{display_width=1280}, and with
    // no fields set the name is inserted into the empty buffer, giving StreamConfigV2{}.
    if (display_width != null) builder.append(", display_width=").append(display_width);
    if (display_height != null) builder.append(", display_height=").append(display_height);
    if (rtc_width != null) builder.append(", rtc_width=").append(rtc_width);
    if (rtc_height != null) builder.append(", rtc_height=").append(rtc_height);
    if (frame_rate != null) builder.append(", frame_rate=").append(frame_rate);
    if (bit_rate != null) builder.append(", bit_rate=").append(bit_rate);
    return builder.replace(0, 2, "StreamConfigV2{").append('}').toString();
  }

  /**
   * Mutable staging area: fields may be assigned directly or through the setters, each of which
   * returns this for chaining.
   */
  public static final class Builder extends Message.Builder<StreamConfigV2, Builder> {

    public Integer display_width;

    public Integer display_height;

    public Integer rtc_width;

    public Integer rtc_height;

    public Integer frame_rate;

    public Integer bit_rate;

    /**
     * Starting at 0 is why decode yields 0, not null, for any tag absent from the input.
     */
    public Builder() {
      display_width = DEFAULT_DISPLAY_WIDTH;
      display_height = DEFAULT_DISPLAY_HEIGHT;
      rtc_width = DEFAULT_RTC_WIDTH;
      rtc_height = DEFAULT_RTC_HEIGHT;
      frame_rate = DEFAULT_FRAME_RATE;
      bit_rate = DEFAULT_BIT_RATE;
    }

    public Builder display_width(Integer display_width) {
      this.display_width = display_width;
      return this;
    }

    public Builder display_height(Integer display_height) {
      this.display_height = display_height;
      return this;
    }

    public Builder rtc_width(Integer rtc_width) {
      this.rtc_width = rtc_width;
      return this;
    }

    public Builder rtc_height(Integer rtc_height) {
      this.rtc_height = rtc_height;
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
    public StreamConfigV2 build() {
      // buildUnknownFields returns whatever addUnknownFields collected, so extra tags found by
      // decode end up in the built message.
      return new StreamConfigV2(display_width, display_height, rtc_width, rtc_height, frame_rate, bit_rate, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StreamConfigV2 extends ProtoAdapter<StreamConfigV2> {
    public ProtoAdapter_StreamConfigV2() {
      // LENGTH_DELIMITED means that, when nested inside another message, this one is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, StreamConfigV2.class);
    }

    @Override
    public int encodedSize(StreamConfigV2 value) {
      // Must count exactly what encode writes, field by field plus the raw unknown bytes, because
      // a writer sizes the length prefix from this value; a null field adds 0, while a negative
      // int32 takes ten bytes as a varint.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.display_width)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.display_height)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rtc_width)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.rtc_height)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.frame_rate)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.bit_rate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StreamConfigV2 value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.display_width);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.display_height);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rtc_width);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.rtc_height);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.frame_rate);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.bit_rate);
      // Unknown bytes are appended last, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StreamConfigV2 decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs beginMessage with endMessageAndGetUnknownFields, and nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears twice, the later value overwrites the earlier one, so the last
          // occurrence wins.
          case 1: builder.display_width(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.display_height(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.rtc_width(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.rtc_height(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.frame_rate(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.bit_rate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognized tags are read past here, and the reader keeps them to hand back when
            // the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StreamConfigV2 redact(StreamConfigV2 value) {
      // Because no field is marked for redaction, the six values are kept and only the unknown
      // fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
