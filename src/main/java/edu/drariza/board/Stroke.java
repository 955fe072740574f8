/*
 * Stroke is an immutable Wire protobuf message holding a stroke's color, width, two repeated Point
 * lists, an id string and a StrokeType. Instances come from the constructors, from Builder.build,
 * or from ADAPTER.decode, which fills a Builder tag by tag and then builds it; newBuilder goes the
 * other way so an existing stroke can be edited into a new one. The nested adapter writes tags 1
 * to 6 in order, then the unknown-field bytes kept from decoding, so data it does not understand
 * survives a decode and re-encode. CREATOR carries the same encoding through an Android Parcel.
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

public final class Stroke extends AndroidMessage<Stroke, Stroke.Builder> {
  public static final ProtoAdapter<Stroke> ADAPTER = new ProtoAdapter_Stroke();

  public static final Parcelable.Creator<Stroke> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_COLOR = "";

  public static final Integer DEFAULT_WIDTH = 0;

  public static final String DEFAULT_STROKE_ID = "";

  /**
   * Matches the value the Builder starts with, so a stroke built without calling stroke_type reads
   * as StrokeTypeUnknown rather than null.
   */
  public static final StrokeType DEFAULT_STROKE_TYPE = StrokeType.StrokeTypeUnknown;

  /**
   * 笔迹颜色
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String color;

  /**
   * 笔迹粗细
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer width;

  /**
   * 笔迹位置点
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  /**
   * A second repeated Point list under tag 4, encoded, compared and hashed separately from points.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> pre_points;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stroke_id;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.board.StrokeType#ADAPTER"
  )
  public final StrokeType stroke_type;

  public Stroke(String color, Integer width, List<Point> points, List<Point> pre_points,
      String stroke_id, StrokeType stroke_type) {
    this(color, width, points, pre_points, stroke_id, stroke_type, ByteString.EMPTY);
  }

  public Stroke(String color, Integer width, List<Point> points, List<Point> pre_points,
      String stroke_id, StrokeType stroke_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.color = color;
    this.width = width;
    // Both lists are stored as immutable copies, so they are never null afterwards and later
    // changes to the caller's lists do not reach this message.
    this.points = Internal.immutableCopyOf("points", points);
    this.pre_points = Internal.immutableCopyOf("pre_points", pre_points);
    this.stroke_id = stroke_id;
    this.stroke_type = stroke_type;
  }

  /**
   * The lists are copied into mutable ones so that adding through the builder leaves this stroke
   * unchanged; unknown fields are carried over so the rebuilt message encodes them again.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.color = color;
    builder.width = width;
    builder.points = Internal.copyOf(points);
    builder.pre_points = Internal.copyOf(pre_points);
    builder.stroke_id = stroke_id;
    builder.stroke_type = stroke_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Stroke)) return false;
    Stroke o = (Stroke) other;
    // Unknown fields take part in equality, so strokes with equal known fields but different
    // preserved bytes are not equal; scalars compare null-safely.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(color, o.color)
        && Internal.equals(width, o.width)
        && points.equals(o.points)
        && pre_points.equals(o.pre_points)
        && Internal.equals(stroke_id, o.stroke_id)
        && Internal.equals(stroke_type, o.stroke_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not computed; each field
    // folds in as result * 37 + hash, null counting as 0, e.g. 1 * 37 + 2 = 39.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (color != null ? color.hashCode() : 0);
      result = result * 37 + (width != null ? width.hashCode() : 0);
      result = result * 37 + points.hashCode();
      result = result * 37 + pre_points.hashCode();
      result = result * 37 + (stroke_id != null ? stroke_id.hashCode() : 0);
      result = result * 37 + (stroke_type != null ? stroke_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present part is appended with a leading ", " and the first two characters later become
    // "Stroke{", e.g. ", width=3" turns into "Stroke{width=3}"; with nothing appended the result
    // is "Stroke{}".
    StringBuilder builder = new StringBuilder();
    if (color != null) builder.append(", color=").append(color);
    if (width != null) builder.append(", width=").append(width);
    if (!points.isEmpty()) builder.append(", points=").append(points);
    if (!pre_points.isEmpty()) builder.append(", pre_points=").append(pre_points);
    if (stroke_id != null) builder.append(", stroke_id=").append(stroke_id);
    if (stroke_type != null) builder.append(", stroke_type=").append(stroke_type);
    return builder.replace(0, 2, "Stroke{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Stroke, Builder> {
    public String color;

    public Integer width;

    public List<Point> points;

    public List<Point> pre_points;

    public String stroke_id;

    public StrokeType stroke_type;

    /**
     * The lists start empty and mutable because decode appends to them directly instead of going
     * through points() or pre_points().
     */
    public Builder() {
      color = "";
      width = 0;
      stroke_id = "";
      stroke_type = StrokeType.StrokeTypeUnknown;
      points = Internal.newMutableList();
      pre_points = Internal.newMutableList();
    }

    /**
     * 笔迹颜色
     */
    public Builder color(String color) {
      this.color = color;
      return this;
    }

    public Builder stroke_id(String stroke_id) {
      this.stroke_id = stroke_id;
      return this;
    }

    public Builder stroke_type(StrokeType stroke_type) {
      this.stroke_type = stroke_type;
      return this;
    }

    /**
     * 笔迹粗细
     */
    public Builder width(Integer width) {
      this.width = width;
      return this;
    }

    /**
     * 笔迹位置点
     */
    public Builder points(List<Point> points) {
      // Null elements are rejected here; the given list is kept, not copied, until build makes the
      // immutable copy.
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    public Builder pre_points(List<Point> pre_points) {
      Internal.checkElementsNotNull(pre_points);
      this.pre_points = pre_points;
      return this;
    }

    @Override
    public Stroke build() {
      return new Stroke(color, width, points, pre_points, stroke_id, stroke_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Stroke extends ProtoAdapter<Stroke> {
    public ProtoAdapter_Stroke() {
      super(FieldEncoding.LENGTH_DELIMITED, Stroke.class);
    }

    @Override
    public int encodedSize(Stroke value) {
      // Must equal the byte count encode writes, field for field plus the unknown bytes; a null
      // field adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.color)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.width)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(3, value.points)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(4, value.pre_points)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stroke_id)
          + StrokeType.ADAPTER.encodedSizeWithTag(6, value.stroke_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Stroke value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.color);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.width);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.points);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.pre_points);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stroke_id);
      StrokeType.ADAPTER.encodeWithTag(writer, 6, value.stroke_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Stroke decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a scalar tag seen twice keeps the later
      // value, and each tag 3 or 4 appends one Point in wire order.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.color(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.width(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.points.add(Point.ADAPTER.decode(reader)); break;
          case 4: builder.pre_points.add(Point.ADAPTER.decode(reader)); break;
          case 5: builder.stroke_id(ProtoAdapter.STRING.decode(reader)); break;
          case 6: {
            try {
              builder.stroke_type(StrokeType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is buffered by the reader and handed back by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Stroke redact(Stroke value) {
      // Only the Point elements are redacted, through Point.ADAPTER; color, width, stroke_id and
      // stroke_type pass through and unknown fields are cleared.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.points, Point.ADAPTER);
      Internal.redactElements(builder.pre_points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
