/*
 * Holds an immutable point of three optional 32-bit integers, x, y and z, stored under protobuf
 * tags 1, 2 and 3, and keeps any unrecognized fields as raw bytes. The nested adapter decodes by
 * filling a Builder tag by tag and then calling build. It encodes the known fields in tag order
 * and then the kept unknown bytes. newBuilder copies a Point into a Builder so that an altered
 * copy can be built, since an instance never changes. CREATOR reuses the same adapter, so Android
 * parcels carry the protobuf encoding.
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

public final class Point extends AndroidMessage<Point, Point.Builder> {
  /**
   * One shared adapter serves the constructors, CREATOR and Position's nested corners.
   */
  public static final ProtoAdapter<Point> ADAPTER = new ProtoAdapter_Point();

  public static final Parcelable.Creator<Point> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder applies these defaults, so a Point made through a constructor keeps any nulls it
   * was given.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  public static final Integer DEFAULT_Z = 0;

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

  public Point(Integer x, Integer y, Integer z) {
    this(x, y, z, ByteString.EMPTY);
  }

  public Point(Integer x, Integer y, Integer z, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.z = z;
  }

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
    if (!(other instanceof Point)) return false;
    Point o = (Point) other;
    // Unknown bytes count toward equality, so equal coordinates with different unrecognized fields
    // are not equal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y)
        && Internal.equals(z, o.z);
  }

  @Override
  public int hashCode() {
    // hashCode is the inherited cache, and 0 means not yet computed, so a point whose hash really
    // is 0 recomputes it on each call. For x=1, y=2, z=3 and unknown hash u: ((u*37+1)*37+2)*37+3
    // = u*50653+1446.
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
    // Each present field was added with a leading ", ", and replacing the first two characters
    // swaps that separator for the prefix. x=1 and z=3 give Point{x=1, z=3}, and no fields give
    // Point{}.
    return builder.replace(0, 2, "Point{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Point, Builder> {
    public Integer x;

    public Integer y;

    public Integer z;

    /**
     * A fresh Builder holds 0 for every coordinate, so decoded bytes that lack a tag yield 0 there
     * rather than null.
     */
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
    public Point build() {
      return new Point(x, y, z, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Point extends ProtoAdapter<Point> {
    public ProtoAdapter_Point() {
      super(FieldEncoding.LENGTH_DELIMITED, Point.class);
    }

    @Override
    public int encodedSize(Point value) {
      // The result must match the bytes encode writes, because an enclosing message such as
      // Position uses it as the nested point's length prefix.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.z)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Point value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.z);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Point decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds, and nextTag returns -1 once its end is reached.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last one wins.
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.z(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The raw bytes of an unrecognized tag are collected by the reader and attached after
            // the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Point redact(Point value) {
      Builder builder = value.newBuilder();
      // No Point field is marked for redaction, so only the unknown bytes are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
