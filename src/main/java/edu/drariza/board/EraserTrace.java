/*
 * Holds an immutable protobuf message with two repeated Point lists, pre_points at tag 1 and
 * points at tag 2, plus any unknown fields kept as raw bytes. The nested adapter turns an instance
 * into wire bytes and back. It decodes into a Builder, and build() copies that Builder into a new
 * instance. newBuilder() goes the other way, so a change is made by copying out, editing the
 * Builder and building again.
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

public final class EraserTrace extends AndroidMessage<EraserTrace, EraserTrace.Builder> {
  /**
   * Shared codec used by the constructor, the Parcelable creator and every encode or decode of
   * this type. It is declared before CREATOR because static fields initialize in order and CREATOR
   * reads it.
   */
  public static final ProtoAdapter<EraserTrace> ADAPTER = new ProtoAdapter_EraserTrace();

  public static final Parcelable.Creator<EraserTrace> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> pre_points;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public EraserTrace(List<Point> pre_points, List<Point> points) {
    this(pre_points, points, ByteString.EMPTY);
  }

  public EraserTrace(List<Point> pre_points, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores immutable copies, so later edits to the caller's or a Builder's list do not change
    // this message.
    this.pre_points = Internal.immutableCopyOf("pre_points", pre_points);
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Gives the Builder mutable copies, so editing the Builder leaves this instance untouched.
    builder.pre_points = Internal.copyOf(this.pre_points);
    builder.points = Internal.copyOf(this.points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EraserTrace)) return false;
    EraserTrace o = (EraserTrace) other;
    return unknownFields().equals(o.unknownFields())
        && pre_points.equals(o.pre_points)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited field, where 0 means not yet computed; a hash that truly
    // comes out as 0 is simply recomputed on each call. With unknown-field hash u and list hashes
    // p and q, the result is (u*37 + p)*37 + q.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + pre_points.hashCode();
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!pre_points.isEmpty()) builder.append(", pre_points=").append(pre_points);
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // Each present field is appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the type name. With only points set this gives
    // "EraserTrace{points=[...]}"; with both lists empty the empty builder becomes
    // "EraserTrace{}".
    return builder.replace(0, 2, "EraserTrace{").append('}').toString();
  }

  private static final class ProtoAdapter_EraserTrace extends ProtoAdapter<EraserTrace> {
    ProtoAdapter_EraserTrace() {
      super(FieldEncoding.LENGTH_DELIMITED, EraserTrace.class);
    }

    @Override
    public int encodedSize(EraserTrace value) {
      // Must match what encode writes: both lists under their tags, plus the raw unknown-field
      // bytes.
      return Point.ADAPTER.asRepeated().encodedSizeWithTag(1, value.pre_points)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(2, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EraserTrace value) throws IOException {
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.pre_points);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.points);
      // Unknown fields are written after the known ones, unchanged, so data this schema does not
      // recognize survives a round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EraserTrace decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Each tag-1 or tag-2 record holds one Point, so repeated records append in wire order.
      // Other tags are skipped but kept as unknown fields, and nextTag returns -1 at the end of
      // this message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.pre_points.add(Point.ADAPTER.decode(reader)); break;
          case 2: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EraserTrace redact(EraserTrace value) {
      Builder builder = value.newBuilder();
      // Redacts each Point through its own adapter, keeping both list lengths, then drops the
      // unknown fields.
      Internal.redactElements(builder.pre_points, Point.ADAPTER);
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EraserTrace, Builder> {
    public List<Point> pre_points;

    public List<Point> points;

    public Builder() {
      pre_points = Internal.newMutableList();
      points = Internal.newMutableList();
    }

    /**
     * Rejects null elements but keeps the list by reference; the copy happens in build().
     */
    public Builder pre_points(List<Point> pre_points) {
      Internal.checkElementsNotNull(pre_points);
      this.pre_points = pre_points;
      return this;
    }

    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      this.points = points;
      return this;
    }

    @Override
    public EraserTrace build() {
      return new EraserTrace(pre_points, points, super.buildUnknownFields());
    }
  }
}
