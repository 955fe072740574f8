/*
 * Carries a start position, an end position, a duration and a stay duration as 32-bit integers in
 * an immutable Wire protocol-buffer message that can also travel in an Android Parcel. The nested
 * adapter writes tags 1 to 4 in order but accepts them in any order when decoding, and it stores
 * unrecognized tags as unknown fields. Unknown fields carry through newBuilder and re-encoding.
 * The Builder starts every field at its DEFAULT constant, so decoding overwrites only the tags
 * present in the input.
 */
package edu.drariza.room;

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

public final class VideoDuration extends AndroidMessage<VideoDuration, VideoDuration.Builder> {
  public static final ProtoAdapter<VideoDuration> ADAPTER = new ProtoAdapter_VideoDuration();

  public static final Parcelable.Creator<VideoDuration> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder uses these defaults, so a message decoded from empty input has all four fields
   * equal to 0 rather than null.
   */
  public static final Integer DEFAULT_START_POS = 0;

  public static final Integer DEFAULT_END_POS = 0;

  public static final Integer DEFAULT_DURATION = 0;

  public static final Integer DEFAULT_STAY_DURATION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer start_pos;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer end_pos;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer duration;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer stay_duration;

  /**
   * This form carries no unknown fields, and a null argument is kept as null and is not encoded.
   */
  public VideoDuration(Integer start_pos, Integer end_pos, Integer duration, Integer stay_duration) {
    this(start_pos, end_pos, duration, stay_duration, ByteString.EMPTY);
  }

  public VideoDuration(Integer start_pos, Integer end_pos, Integer duration,
      Integer stay_duration, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.start_pos = start_pos;
    this.end_pos = end_pos;
    this.duration = duration;
    this.stay_duration = stay_duration;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.start_pos = start_pos;
    builder.end_pos = end_pos;
    builder.duration = duration;
    builder.stay_duration = stay_duration;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VideoDuration)) return false;
    VideoDuration o = (VideoDuration) other;
    // Unknown fields count toward equality, so two messages with the same four values but
    // different extra tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(start_pos, o.start_pos)
        && Internal.equals(end_pos, o.end_pos)
        && Internal.equals(duration, o.duration)
        && Internal.equals(stay_duration, o.stay_duration);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the base message's hashCode field, where 0 means not computed. For
    // example, with unknown-field hash U, start 1, end 2, duration 1 and stay null, the result is
    // ((U*37+1)*37+2)*37+1, then *37+0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (start_pos != null ? start_pos.hashCode() : 0);
      result = result * 37 + (end_pos != null ? end_pos.hashCode() : 0);
      result = result * 37 + (duration != null ? duration.hashCode() : 0);
      result = result * 37 + (stay_duration != null ? stay_duration.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (start_pos != null) builder.append(", start_pos=").append(start_pos);
    if (end_pos != null) builder.append(", end_pos=").append(end_pos);
    if (duration != null) builder.append(", duration=").append(duration);
    if (stay_duration != null) builder.append(", stay_duration=").append(stay_duration);
    // Dropping the leading comma and space turns start 5 with the other fields null into
    // VideoDuration{start_pos=5}.
    return builder.replace(0, 2, "VideoDuration{").append('}').toString();
  }

  private static final class ProtoAdapter_VideoDuration extends ProtoAdapter<VideoDuration> {
    public ProtoAdapter_VideoDuration() {
      super(FieldEncoding.LENGTH_DELIMITED, VideoDuration.class);
    }

    @Override
    public int encodedSize(VideoDuration value) {
      // INT32 values are varints, so a negative value costs ten bytes plus the tag, while a null
      // costs nothing. The sum must match what encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.start_pos)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.end_pos)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.duration)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.stay_duration)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VideoDuration value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.start_pos);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.end_pos);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.duration);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.stay_duration);
      // Unknown bytes are written after the four known tags, so unrecognized data is passed on
      // unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VideoDuration decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message, and a repeated tag overwrites the earlier
      // value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.start_pos(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.end_pos(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.duration(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.stay_duration(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The reader buffers the bytes of this unread tag, and they are attached below using
            // the token from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VideoDuration redact(VideoDuration value) {
      // This keeps all four integers and removes only the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<VideoDuration, Builder> {
    public Integer start_pos;

    public Integer end_pos;

    public Integer duration;

    public Integer stay_duration;

    public Builder() {
      // Starting from the defaults means build yields non-null fields unless a setter was given
      // null.
      start_pos = DEFAULT_START_POS;
      end_pos = DEFAULT_END_POS;
      duration = DEFAULT_DURATION;
      stay_duration = DEFAULT_STAY_DURATION;
    }

    public Builder start_pos(Integer start_pos) {
      this.start_pos = start_pos;
      return this;
    }

    public Builder end_pos(Integer end_pos) {
      this.end_pos = end_pos;
      return this;
    }

    public Builder duration(Integer duration) {
      this.duration = duration;
      return this;
    }

    public Builder stay_duration(Integer stay_duration) {
      this.stay_duration = stay_duration;
      return this;
    }

    @Override
    public VideoDuration build() {
      // buildUnknownFields gathers the bytes added through addUnknownFields, as done by decode and
      // newBuilder.
      return new VideoDuration(start_pos, end_pos, duration, stay_duration, super.buildUnknownFields());
    }
  }
}
