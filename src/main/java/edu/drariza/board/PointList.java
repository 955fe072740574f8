/*
 * Holds an immutable protobuf message whose only field is a repeated list of Point under tag 1,
 * encoded and decoded with the Wire runtime. The adapter writes each point as its own tag 1
 * record, and decode appends one Point per record through Point.ADAPTER. Unrecognised tags are
 * kept in unknownFields. Because Picture stores its points under tag 2, the bytes of the two
 * message types cannot be swapped for each other.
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

public final class PointList extends AndroidMessage<PointList, PointList.Builder> {
  /**
   * Comes before CREATOR because CREATOR is built from this adapter when the class initialises.
   */
  public static final ProtoAdapter<PointList> ADAPTER = new ProtoAdapter_PointList();

  public static final Parcelable.Creator<PointList> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public PointList(List<Point> points) {
    this(points, ByteString.EMPTY);
  }

  public PointList(List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Uses Internal.immutableCopyOf, which takes the field name for its error text, instead of
    // keeping the caller's list.
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.points = Internal.copyOf(points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PointList)) return false;
    PointList o = (PointList) other;
    return unknownFields().equals(o.unknownFields())
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // The cache uses 0 to mean not computed; a real hash of 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // An empty list appends nothing, and the replace on the empty builder then gives
    // "PointList{}".
    return builder.replace(0, 2, "PointList{").append('}').toString();
  }

  private static final class ProtoAdapter_PointList extends ProtoAdapter<PointList> {
    public ProtoAdapter_PointList() {
      super(FieldEncoding.LENGTH_DELIMITED, PointList.class);
    }

    @Override
    public int encodedSize(PointList value) {
      // Must equal the bytes encode writes; an empty list with no unknown fields adds 0 bytes.
      return Point.ADAPTER.asRepeated().encodedSizeWithTag(1, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PointList value) throws IOException {
      // Writes each point as a separate tag 1 record followed by the unknown bytes.
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PointList decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 record adds one Point in the order read, so an empty message decodes to an
          // empty list.
          case 1: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PointList redact(PointList value) {
      Builder builder = value.newBuilder();
      // Redacts every point through Point.ADAPTER and drops the unknown fields.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PointList, Builder> {
    public List<Point> points;

    public Builder() {
      // Must start as a mutable list because decode calls add on it directly.
      points = Internal.newMutableList();
    }

    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      // Stores the caller's list object, not a copy, so changes made to it before build are
      // reflected.
      this.points = points;
      return this;
    }

    @Override
    public PointList build() {
      return new PointList(points, super.buildUnknownFields());
    }
  }
}
