/*
 * Holds an immutable protobuf message for one point: x, y, a 64-bit ts and six more 32-bit integer
 * attributes, all under tags 1 to 9. It follows the same Wire pattern as the other messages here:
 * the adapter encodes in ascending tag order, decodes tags in any order through Builder, and keeps
 * unrecognised tags in unknownFields. Every field is boxed, so a Point made through a constructor
 * may hold nulls. One made through Builder or decode starts each field at zero instead. Picture
 * and PointList embed it as a repeated field through ADAPTER.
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

public final class Point extends AndroidMessage<Point, Point.Builder> {
  /**
   * Declared before CREATOR so that newCreator receives an initialised adapter, since static
   * fields initialise in order.
   */
  public static final ProtoAdapter<Point> ADAPTER = new ProtoAdapter_Point();

  public static final Parcelable.Creator<Point> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants hold the same zeros the Builder constructor assigns to its fields.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  public static final Long DEFAULT_TS = 0L;

  public static final Integer DEFAULT_PRESSURE = 0;

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_PC_WIDTH = 0;

  public static final Integer DEFAULT_POSITION = 0;

  public static final Integer DEFAULT_RADIUS_X = 0;

  public static final Integer DEFAULT_RADIUS_Y = 0;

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
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long ts;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer pressure;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer pc_width;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer position;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer radius_x;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer radius_y;

  public Point(Integer x, Integer y, Long ts, Integer pressure, Integer width, Integer pc_width,
      Integer position, Integer radius_x, Integer radius_y) {
    this(x, y, ts, pressure, width, pc_width, position, radius_x, radius_y, ByteString.EMPTY);
  }

  public Point(Integer x, Integer y, Long ts, Integer pressure, Integer width, Integer pc_width,
      Integer position, Integer radius_x, Integer radius_y, ByteString unknownFields) {
    // Values are stored exactly as passed, nulls included, with no range checks.
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.ts = ts;
    this.pressure = pressure;
    this.width = width;
    this.pc_width = pc_width;
    this.position = position;
    this.radius_x = radius_x;
    this.radius_y = radius_y;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.ts = ts;
    builder.pressure = pressure;
    builder.width = width;
    builder.pc_width = pc_width;
    builder.position = position;
    builder.radius_x = radius_x;
    builder.radius_y = radius_y;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Point)) return false;
    Point o = (Point) other;
    // Internal.equals compares each pair null-safely, so two nulls count as equal but null and 0
    // do not.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y)
        && Internal.equals(ts, o.ts)
        && Internal.equals(pressure, o.pressure)
        && Internal.equals(width, o.width)
        && Internal.equals(pc_width, o.pc_width)
        && Internal.equals(position, o.position)
        && Internal.equals(radius_x, o.radius_x)
        && Internal.equals(radius_y, o.radius_y);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the next field's hash, with null counting as 0.
      // Suppose unknownFields hashes to h, x is 3 and y is 4: after x the result is h*37+3, and
      // after y it is (h*37+3)*37+4. The result is cached in the inherited field, where 0 means
      // not yet computed.
      result = unknownFields().hashCode();
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (pressure != null ? pressure.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (pc_width != null ? pc_width.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      result = result * 37 + (radius_x != null ? radius_x.hashCode() : 0);
      result = result * 37 + (radius_y != null ? radius_y.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    if (ts != null) builder.append(", ts=").append(ts);
    if (pressure != null) builder.append(", pressure=").append(pressure);
    if (width != null) builder.append(", width=").append(width);
    if (pc_width != null) builder.append(", pc_width=").append(pc_width);
    if (position != null) builder.append(", position=").append(position);
    if (radius_x != null) builder.append(", radius_x=").append(radius_x);
    if (radius_y != null) builder.append(", radius_y=").append(radius_y);
    // Only non-null fields are printed, each after ", ", and the leading ", " is swapped for the
    // prefix. For example, x=1, y=2 and the rest null gives "Point{x=1, y=2}". If every field is
    // null the result is "Point{}".
    return builder.replace(0, 2, "Point{").append('}').toString();
  }

  private static final class ProtoAdapter_Point extends ProtoAdapter<Point> {
    public ProtoAdapter_Point() {
      super(FieldEncoding.LENGTH_DELIMITED, Point.class);
    }

    @Override
    public int encodedSize(Point value) {
      // Must add up to exactly what encode writes, since Picture and PointList use it for the
      // length prefix of each nested Point. Under the protobuf varint rules, a negative INT32 such
      // as -1 takes ten bytes, the same as an INT64.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.ts)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.pressure)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.pc_width)
          + ProtoAdapter.INT32.encodedSizeWithTag(7, value.position)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.radius_x)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.radius_y)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Point value) throws IOException {
      // Fields are written in ascending tag order followed by the raw unknown bytes. A reader that
      // follows protobuf rules accepts the tags in any order, as decode below does.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.ts);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.pressure);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.pc_width);
      ProtoAdapter.INT32.encodeWithTag(writer, 7, value.position);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.radius_x);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.radius_y);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Point decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1. A tag that appears twice keeps its last value, and a tag
      // that never appears keeps the Builder default of 0.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.ts(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.pressure(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.pc_width(ProtoAdapter.INT32.decode(reader)); break;
          case 7: builder.position(ProtoAdapter.INT32.decode(reader)); break;
          case 8: builder.radius_x(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.radius_y(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unknown tags are read and kept so that re-encoding does not lose them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Point redact(Point value) {
      // No field of Point is handled specially, so redacting only removes the unknown fields and
      // keeps every value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Point, Builder> {
    public Integer x;

    public Integer y;

    public Long ts;

    public Integer pressure;

    public Integer width;

    public Integer pc_width;

    public Integer position;

    public Integer radius_x;

    public Integer radius_y;

    /**
     * All fields start at zero rather than null, so a message decoded without, for example, tag 7
     * reports position 0.
     */
    public Builder() {
      x = 0;
      y = 0;
      ts = 0L;
      pressure = 0;
      width = 0;
      pc_width = 0;
      position = 0;
      radius_x = 0;
      radius_y = 0;
    }

    /**
     * The setters accept null and return this, so calls can be chained.
     */
    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    public Builder ts(Long ts) {
      this.ts = ts;
      return this;
    }

    public Builder pressure(Integer pressure) {
      this.pressure = pressure;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder pc_width(Integer pc_width) {
      this.pc_width = pc_width;
      return this;
    }

    public Builder position(Integer position) {
      this.position = position;
      return this;
    }

    public Builder radius_x(Integer radius_x) {
      this.radius_x = radius_x;
      return this;
    }

    public Builder radius_y(Integer radius_y) {
      this.radius_y = radius_y;
      return this;
    }

    @Override
    public Point build() {
      // Unknown fields collected through addUnknownFields are passed into the new message.
      return new Point(x, y, ts, pressure, width, pc_width, position, radius_x, radius_y, super.buildUnknownFields());
    }
  }
}
