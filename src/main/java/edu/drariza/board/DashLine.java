/*
 * Holds a dashed line as an immutable protobuf message: a colour, a width, a list of segment
 * lengths and a list of Points. The nested adapter reads and writes these for ADAPTER and CREATOR.
 * The two lists are repeated fields. The constructor stores immutable copies of them, newBuilder
 * hands out mutable copies, and decode appends one element for each occurrence of a tag.
 * Unrecognised tags are kept as unknown bytes, re-emitted last and counted in equality.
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

/**
 * Immutable Wire message for a dashed line: a colour string, a line width, the dash segment lengths
 * and the points the line passes through.
 */
public final class DashLine extends AndroidMessage<DashLine, DashLine.Builder> {
  public static final ProtoAdapter<DashLine> ADAPTER = new ProtoAdapter_DashLine();

  public static final Parcelable.Creator<DashLine> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults apply only through the Builder constructor. A DashLine made directly may hold a
   * null colour or width.
   */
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
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> segments;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> lines;

  public DashLine(String color, Integer width, List<Integer> segments, List<Point> lines) {
    this(color, width, segments, lines, ByteString.EMPTY);
  }

  public DashLine(String color, Integer width, List<Integer> segments, List<Point> lines, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // The stored lists are immutable copies, so changing a Builder's lists after build does not
    // reach this message.
    this.segments = Internal.immutableCopyOf("segments", segments);
    this.lines = Internal.immutableCopyOf("lines", lines);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    // Each new Builder gets its own mutable copy, so adding to builder.segments or builder.lines
    // leaves this message unchanged.
    builder.segments = Internal.copyOf(segments);
    builder.lines = Internal.copyOf(lines);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DashLine)) return false;
    DashLine o = (DashLine) other;
    // The lists are compared element by element in order, so the same points in a different order
    // make the lines unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && segments.equals(o.segments)
        && lines.equals(o.lines);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      // The lists' own hash codes depend on order, which matches equals.
      result = result * 37 + segments.hashCode();
      result = result * 37 + lines.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    // An empty list is left out, while a colour of "" is still printed as "color=" because only
    // null is skipped.
    if (!segments.isEmpty()) builder.append(", segments=").append(segments);
    if (!lines.isEmpty()) builder.append(", lines=").append(lines);
    return builder.replace(0, 2, "DashLine{").append('}').toString();
  }

  private static final class ProtoAdapter_DashLine extends ProtoAdapter<DashLine> {
    ProtoAdapter_DashLine() {
      super(FieldEncoding.LENGTH_DELIMITED, DashLine.class);
    }

    @Override
    public int encodedSize(DashLine value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.segments)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(4, value.lines)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DashLine value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      // Segments go out element by element in list order, and the receiving decode appends them
      // back in that order.
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.segments);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.lines);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DashLine decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 3 or tag 4 adds one element, so the lists grow in input order, unlike the
          // scalar tags, where the last value wins.
          case 3: builder.segments.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.lines.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DashLine redact(DashLine value) {
      Builder builder = value.newBuilder();
      // Each Point is replaced by its redacted form. The segments list is left as it is.
      Internal.redactElements(builder.lines, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DashLine, Builder> {
    public String color;

    public Integer width;

    public List<Integer> segments;

    public List<Point> lines;

    public Builder() {
      color = DEFAULT_COLOR;
      width = DEFAULT_WIDTH;
      // Decode relies on these fresh mutable lists, because it adds to them directly instead of
      // going through the setters.
      segments = Internal.newMutableList();
      lines = Internal.newMutableList();
    }

    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    public Builder segments(List<Integer> segments) {
      // A list that contains a null element is rejected. An accepted list is stored as given, so
      // changes the caller makes to it before build still show up.
      Internal.checkElementsNotNull(segments);
      this.segments = segments;
      return this;
    }

    public Builder lines(List<Point> lines) {
      Internal.checkElementsNotNull(lines);
      this.lines = lines;
      return this;
    }

    @Override
    public DashLine build() {
      return new DashLine(color, width, segments, lines, super.buildUnknownFields());
    }
  }
}
