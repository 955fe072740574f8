/*
 * Carries one point as three INT32 coordinates, x, y and z, as an immutable protobuf message on
 * the Wire runtime; StopwatchPosition holds two of them as its corners. The Builder starts every
 * coordinate at 0, so points built through it or decoded by ADAPTER hold 0 for any coordinate not
 * supplied, while the constructors accept null. ADAPTER writes the coordinates in tag order and
 * then appends unrecognised tags kept from decoding. CREATOR reuses ADAPTER for Android parceling.
 */
package edu.drariza.stopwatch;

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

public final class StopwatchPositionPoint extends AndroidMessage<StopwatchPositionPoint, StopwatchPositionPoint.Builder> {
  public static final ProtoAdapter<StopwatchPositionPoint> ADAPTER = new ProtoAdapter_StopwatchPositionPoint();

  public static final Parcelable.Creator<StopwatchPositionPoint> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used as Builder defaults, so a decoded point missing a coordinate reads as 0 and cannot be
   * told apart from one that sent 0 explicitly.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  public static final Integer DEFAULT_Z = 0;

  /**
   * Boxed, so a point created through the constructor can leave a coordinate null, and encode then
   * skips it; through the Builder it is 0 unless set to null explicitly.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer x;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer y;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer z;

  public StopwatchPositionPoint(Integer x, Integer y, Integer z) {
    this(x, y, z, ByteString.EMPTY);
  }

  /**
   * unknownFields keeps the bytes of unrecognised tags so re-encoding reproduces them; the
   * three-argument constructor supplies ByteString.EMPTY.
   */
  public StopwatchPositionPoint(Integer x, Integer y, Integer z, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.z = z;
  }

  /**
   * Copies the coordinates and unknown bytes into a fresh Builder, overwriting the Builder
   * constructor's zero defaults, with null if this point holds null.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.z = z;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StopwatchPositionPoint)) return false;
    StopwatchPositionPoint o = (StopwatchPositionPoint) other;
    // Unknown bytes count, so points with equal x, y and z but different extra tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y)
        && Internal.equals(z, o.z);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, using 0 as the marker for not yet
    // computed; this holds because the coordinates are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      result = result * 37 + (z != null ? z.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    if (z != null) builder.append(", z=").append(z);
    // Each non-null coordinate is appended with a ", " prefix that replace(0, 2, ...) turns into
    // the class name, so x=1, y=2, z=null gives StopwatchPositionPoint{x=1, y=2}.
    return builder.replace(0, 2, "StopwatchPositionPoint{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopwatchPositionPoint, Builder> {
    public Integer x;

    public Integer y;

    public Integer z;

    public Builder() {
      x = DEFAULT_X;
      y = DEFAULT_Y;
      z = DEFAULT_Z;
    }

    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    public Builder z(Integer z) {
      this.z = z;
      return this;
    }

    @Override
    public StopwatchPositionPoint build() {
      return new StopwatchPositionPoint(x, y, z, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopwatchPositionPoint extends ProtoAdapter<StopwatchPositionPoint> {
    public ProtoAdapter_StopwatchPositionPoint() {
      super(FieldEncoding.LENGTH_DELIMITED, StopwatchPositionPoint.class);
    }

    @Override
    public int encodedSize(StopwatchPositionPoint value) {
      // A coordinate costs a one-byte key plus its varint, so x = 5 takes 2 bytes. A negative
      // INT32 is sign-extended to a 10-byte varint, so x = -1 takes 11 bytes, and null adds
      // nothing.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.z)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopwatchPositionPoint value) throws IOException {
      // Zero coordinates from the Builder defaults are still written because only null is skipped,
      // so (0, 0, 0) encodes to 6 bytes.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.z);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopwatchPositionPoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage and the matching endMessageAndGetUnknownFields(token) bound this point's
      // bytes when it is nested in StopwatchPosition; the builder receives the unknown bytes
      // before build.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.z(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are read and buffered so nothing inside the point's byte range is
            // left unread.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StopwatchPositionPoint redact(StopwatchPositionPoint value) {
      // No coordinate is treated as sensitive, so redaction only strips the unknown bytes from a
      // copy and keeps x, y and z.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
