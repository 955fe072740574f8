/*
 * Defines an immutable protocol-buffer message that holds a color string, an integer width and an
 * ordered list of Point messages, with a nested adapter and builder. The adapter writes the fields
 * in tag order 1, 2, 3 and then any unknown-field bytes. Its decode fills a Builder tag by tag,
 * and build() then freezes the Builder into a Rectangle. newBuilder and build form a
 * copy-edit-rebuild cycle: the builder gets a mutable copy of the points, and the constructor
 * takes an immutable copy again, so a built message never shares its list with a builder.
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

public final class Rectangle extends AndroidMessage<Rectangle, Rectangle.Builder> {
  public static final ProtoAdapter<Rectangle> ADAPTER = new ProtoAdapter_Rectangle();

  /**
   * Built from ADAPTER, so parceling goes through the same proto encoding that encode and decode
   * use.
   */
  public static final Parcelable.Creator<Rectangle> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public Rectangle(String color, Integer width, List<Point> points) {
    this(color, width, points, ByteString.EMPTY);
  }

  public Rectangle(String color, Integer width, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Stores an immutable copy, so later changes to the caller's list, such as a Builder's points,
    // never reach this message.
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
    if (!(other instanceof Rectangle)) return false;
    Rectangle o = (Rectangle) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // hashCode is the cached field from the Message base class. Zero means not yet computed, so a
    // message whose hash really comes out as 0 is recomputed on every call. All fields are final,
    // so a cached value stays valid for the object's lifetime.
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
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the prefix. Example: color "red", width 3 and no points give ",
    // color=red, width=3", which becomes "Rectangle{color=red, width=3}". With nothing appended,
    // the replace only inserts, giving "Rectangle{}".
    return builder.replace(0, 2, "Rectangle{").append('}').toString();
  }

  private static final class ProtoAdapter_Rectangle extends ProtoAdapter<Rectangle> {
    public ProtoAdapter_Rectangle() {
      super(FieldEncoding.LENGTH_DELIMITED, Rectangle.class);
    }

    @Override
    public int encodedSize(Rectangle value) {
      // Must add up to exactly what encode writes. A null color or width adds 0 here, just as
      // encode writes nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Rectangle value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      // Unknown fields kept from decoding are written back after the known ones, so a
      // decode-encode round trip keeps tags this class does not define.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Rectangle decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag 1 or 2 overwrites
      // the earlier value, while each tag 3 entry appends one Point in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Decoding starts from the Builder defaults, so a missing color comes out as "" and a
      // missing width as 0, not null.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Rectangle redact(Rectangle value) {
      Builder builder = value.newBuilder();
      // Keeps color and width, replaces each Point in the builder's copy with its redacted form,
      // and drops unknown fields. The input value is left unchanged.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Rectangle, Builder> {
    public String color;

    public Integer width;

    public List<Point> points;

    public Builder() {
      color = "";
      width = 0;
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
     * Rejects null elements but stores the given list itself. build() copies it, so edits made
     * after build do not change messages already built.
     */
    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public Rectangle build() {
      return new Rectangle(color, width, points, super.buildUnknownFields());
    }
  }
}
