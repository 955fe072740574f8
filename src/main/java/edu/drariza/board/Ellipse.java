/*
 * Describes an ellipse by a color string, an integer width and an ordered list of Point messages,
 * as an immutable protobuf message usable in Android parcels. The Builder gathers values and
 * build() freezes them into an instance; the private adapter decodes into a Builder, appending one
 * Point per tag-3 entry, and encodes the fields in tag order. newBuilder() reopens an instance for
 * edits, and unknown-field bytes are kept through decode, encode, equals and hashCode.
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
import java.util.List;

import okio.ByteString;

public final class Ellipse extends AndroidMessage<Ellipse, Ellipse.Builder> {
  /**
   * Shared codec for constructors, CREATOR and enclosing messages; Points themselves go through
   * Point.ADAPTER, once per element.
   */
  public static final ProtoAdapter<Ellipse> ADAPTER = new ProtoAdapter_Ellipse();

  public static final Parcelable.Creator<Ellipse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_WIDTH = 0;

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

  /**
   * Repeated field: each Point is written as its own tag-3 entry, and their order is kept both
   * ways.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public Ellipse(String color, Integer width, List<Point> points) {
    this(color, width, points, ByteString.EMPTY);
  }

  /**
   * The list is wrapped through immutableCopyOf under the name "points", so the instance exposes
   * it read-only.
   */
  public Ellipse(String color, Integer width, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.points = Internal.copyOf(points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Ellipse)) return false;
    Ellipse o = (Ellipse) other;
    // points is compared with List.equals, so the same points in another order make the ellipses
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result with 0 as not yet computed; the list hash
    // depends on point order, matching equals.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    // An empty list is left out like a null scalar, and the replace turns the first ", " into the
    // class name, so color "red" alone gives "Ellipse{color=red}".
    if (!points.isEmpty()) builder.append(", points=").append(points);
    return builder.replace(0, 2, "Ellipse{").append('}').toString();
  }

  private static final class ProtoAdapter_Ellipse extends ProtoAdapter<Ellipse> {
    ProtoAdapter_Ellipse() {
      super(FieldEncoding.LENGTH_DELIMITED, Ellipse.class);
    }

    @Override
    public int encodedSize(Ellipse value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Ellipse value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Ellipse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-3 occurrence appends one Point to the Builder's list rather than replacing
          // it, so N encoded entries yield N points in the same order.
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Ellipse redact(Ellipse value) {
      Builder builder = value.newBuilder();
      // Each Point is passed through Point.ADAPTER's redaction before unknown fields are cleared
      // here; color and width are kept unchanged.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Ellipse, Builder> {
    public String color;

    public Integer width;

    public List<Point> points;

    /**
     * The list starts empty and mutable so the decoder can append to it entry by entry.
     */
    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      points = Internal.newMutableList();
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    /**
     * Every element is checked for null first, and the caller's list is then stored as given, so
     * later changes the caller makes to it before build() show up in the built ellipse.
     */
    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public Ellipse build() {
      return new Ellipse(color, width, points, super.buildUnknownFields());
    }
  }
}
