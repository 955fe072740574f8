/*
 * Defines an immutable protobuf message for one drawn stroke: a color string, an integer width, a
 * repeated list of Point and a repeated list of PointList. Values are gathered in the nested
 * Builder, and build() freezes the lists into the message; newBuilder() goes the other way when a
 * copy needs editing. The private adapter writes tags 1 to 4 in order, then any unknown bytes kept
 * from decoding. It reads fields back through a Builder and is also used by CREATOR for Android
 * parceling.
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

public final class Segment extends AndroidMessage<Segment,Segment.Builder> {
  /**
   * CREATOR is built from ADAPTER, so ADAPTER must be declared first for static initialization to
   * see it non-null.
   */
  public static final ProtoAdapter<Segment> ADAPTER = new ProtoAdapter_Segment();

  public static final Parcelable.Creator<Segment> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the Builder's starting values only; the constructors accept null color and width
   * as given.
   */
  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_WIDTH = 0;

  /**
   * 画线的颜色值
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  /**
   * 画线的宽度
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  /**
   * 一条线段的点的列表
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> lines;

  /**
   * 垂直的线
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.PointList#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<PointList> vertical_points;

  public Segment(String color, Integer width, List<Point> lines, List<PointList> vertical_points) {
    this(color, width, lines, vertical_points, ByteString.EMPTY);
  }

  public Segment(String color, Integer width, List<Point> lines, List<PointList> vertical_points,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // The lists are frozen here, so the builder or caller can keep editing their own lists without
    // changing this message.
    this.lines = Internal.immutableCopyOf("lines", lines);
    this.vertical_points = Internal.immutableCopyOf("vertical_points", vertical_points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.lines = Internal.copyOf(lines);
    builder.vertical_points = Internal.copyOf(vertical_points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Segment)) return false;
    Segment o = (Segment) other;
    // Unknown bytes take part, so equal known fields with different extra bytes are not equal;
    // color and width go through Internal.equals because either may be null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && lines.equals(o.lines)
        && vertical_points.equals(o.vertical_points);
  }

  @Override
  public int hashCode() {
    // A value of 0 means not yet computed; a message whose hash really is 0 just recomputes the
    // same value on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + lines.hashCode();
      result = result * 37 + vertical_points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (!lines.isEmpty()) builder.append(", lines=").append(lines);
    if (!vertical_points.isEmpty()) builder.append(", vertical_points=").append(vertical_points);
    // Each part starts with ", ", and the first two characters become "Segment{": color "red" and
    // width 3 give "Segment{color=red, width=3}". With nothing appended, replace clamps to the
    // empty buffer and the result is "Segment{}".
    return builder.replace(0, 2, "Segment{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Segment, Builder> {
    public String color;

    public Integer width;

    public List<Point> lines;

    public List<PointList> vertical_points;

    public Builder() {
      // Decode starts from these values too, so a field absent from the input keeps them.
      color = "";
      width = 0;
      lines = Internal.newMutableList();
      vertical_points = Internal.newMutableList();
    }

    /**
     * 画线的颜色值
     */
    public Builder color(String color) {
      this.color = color;
      return this;
    }

    /**
     * 画线的宽度
     */
    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    /**
     * 一条线段的点的列表
     */
    public Builder lines(List<Point> lines) {
      // Rejects null elements, but stores the caller's list itself, so the caller's later changes
      // before build() still reach the message.
      Internal.checkElementsNotNull(lines);
      this.lines = lines;
      return this;
    }

    /**
     * 垂直的线
     */
    public Builder vertical_points(List<PointList> vertical_points) {
      Internal.checkElementsNotNull(vertical_points);
      this.vertical_points = vertical_points;
      return this;
    }

    @Override
    public Segment build() {
      return new Segment(color, width, lines, vertical_points, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Segment extends ProtoAdapter<Segment> {
    public ProtoAdapter_Segment() {
      super(FieldEncoding.LENGTH_DELIMITED, Segment.class);
    }

    @Override
    public int encodedSize(Segment value) {
      // This must equal the byte count that encode writes: the same fields in the same order, plus
      // the raw unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.lines)
          + PointList.ADAPTER.asRepeated().encodedSizeWithTag(4, value.vertical_points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Segment value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.lines);
      PointList.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.vertical_points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Segment decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1. A repeated color or width tag replaces the earlier
      // value, while tags 3 and 4 append one element each time they appear.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.lines.add(Point.ADAPTER.decode(reader)); break;
          case 4: builder.vertical_points.add(PointList.ADAPTER.decode(reader)); break;
          default: {
            // Skips the field; the reader keeps its bytes, and endMessageAndGetUnknownFields hands
            // them back below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Segment redact(Segment value) {
      Builder builder = value.newBuilder();
      // Every nested element is redacted and the unknown bytes are dropped; color and width are
      // left as they are.
      Internal.redactElements(builder.lines, Point.ADAPTER);
      Internal.redactElements(builder.vertical_points, PointList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
