/*
 * Holds a circle's colour, width, radius and centre as an immutable protobuf message, and the
 * nested adapter turns it to and from bytes. ADAPTER and CREATOR share that adapter. decode fills
 * a Builder tag by tag and then builds, newBuilder copies a message back into a Builder, and
 * redact passes the centre through Point's adapter. Unrecognised tags are kept as unknown-field
 * bytes, written again after the known fields and counted in equals and hashCode.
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

/**
 * Immutable Wire message for a circle: a colour string, a line width, a radius and the centre
 * point.
 */
public final class Circle extends AndroidMessage<Circle, Circle.Builder> {
  public static final ProtoAdapter<Circle> ADAPTER = new ProtoAdapter_Circle();

  /**
   * Parcelling goes through ADAPTER, so a Circle in a Parcel travels as its protobuf bytes,
   * unknown fields included.
   */
  public static final Parcelable.Creator<Circle> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder constructor applies these defaults. A Circle made directly through a
   * constructor may hold null in any field.
   */
  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_WIDTH = 0;

  public static final Integer DEFAULT_RADIUS = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer radius;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER"
  )
  public final Point center;

  public Circle(String color, Integer width, Integer radius, Point center) {
    this(color, width, radius, center, ByteString.EMPTY);
  }

  public Circle(String color, Integer width, Integer radius, Point center, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    this.radius = radius;
    this.center = center;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.radius = radius;
    builder.center = center;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Circle)) return false;
    Circle o = (Circle) other;
    // Unknown bytes take part in equality, so two circles with the same colour, width, radius and
    // centre but different unrecognised bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && Internal.equals(radius, o.radius)
        && Internal.equals(center, o.center);
  }

  @Override
  public int hashCode() {
    // A stored hash of 0 means it has not been computed yet. Each field is folded in as result *
    // 37 plus its hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + (radius != null ? radius.hashCode() : 0);
      result = result * 37 + (center != null ? center.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (radius != null) builder.append(", radius=").append(radius);
    if (center != null) builder.append(", center=").append(center);
    // Each present field starts with ", ", and replacing the first two characters turns that
    // separator into the prefix. Colour red and width 3 give "Circle{color=red, width=3}". With
    // all fields null the builder is empty, the replace only inserts, and the result is
    // "Circle{}".
    return builder.replace(0, 2, "Circle{").append('}').toString();
  }

  private static final class ProtoAdapter_Circle extends ProtoAdapter<Circle> {
    ProtoAdapter_Circle() {
      super(FieldEncoding.LENGTH_DELIMITED, Circle.class);
    }

    @Override
    public int encodedSize(Circle value) {
      // A null field adds 0 bytes. A colour of "red" costs 1 key byte, 1 length byte and 3 bytes,
      // so 5. A width of 2 costs 2. With radius and center null and no unknown bytes, the total is
      // 7.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.radius)
          + Point.ADAPTER.encodedSizeWithTag(4, value.center)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Circle value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.radius);
      Point.ADAPTER.encodeWithTag(writer, 4, value.center);
      // Unknown bytes always go last, so a field that arrived between known tags moves to the end
      // when the message is encoded again.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Circle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields after the
      // loop. nextTag returns -1 once the message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A tag that appears twice overwrites the earlier value, so the last one wins. An absent
          // colour keeps the Builder default of "", and an absent width or radius keeps 0, but an
          // absent center stays null.
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.radius(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.center(Point.ADAPTER.decode(reader)); break;
          default: {
            // The skipped bytes are recorded by the reader and come back from
            // endMessageAndGetUnknownFields, so they survive a decode and encode round trip.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Circle redact(Circle value) {
      Builder builder = value.newBuilder();
      // Only center is redacted. Colour, width and radius stay as they are, and the unknown bytes
      // are dropped.
      if (builder.center != null) builder.center = Point.ADAPTER.redact(builder.center);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Circle, Builder> {
    public String color;

    public Integer width;

    public Integer radius;

    public Point center;

    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      radius = DEFAULT_RADIUS;
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder radius(Integer radius) {
      this.radius = radius;
      return this;
    }

    public Builder center(Point center) {
      this.center = center;
      return this;
    }

    @Override
    public Circle build() {
      return new Circle(color, width, radius, center, super.buildUnknownFields());
    }
  }
}
