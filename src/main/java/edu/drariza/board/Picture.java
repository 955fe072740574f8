/*
 * Holds an immutable protobuf message made of one string uri and an ordered list of Point
 * messages, encoded and decoded with the Wire runtime. ProtoAdapter_Picture writes field 1 and
 * then field 2, and on reading it accepts the tags in any order, decoding each point with
 * Point.ADAPTER. Tags it does not recognise are kept in unknownFields, so a decode followed by an
 * encode writes them back out. The fields are final, so an edit runs newBuilder, then the Builder
 * setters, then build.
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

public final class Picture extends AndroidMessage<Picture, Picture.Builder> {
  /**
   * ADAPTER must be declared before CREATOR, because static fields initialise in textual order and
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<Picture> ADAPTER = new ProtoAdapter_Picture();

  public static final Parcelable.Creator<Picture> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_URI = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String uri;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.Point#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Point> points;

  public Picture(String uri, List<Point> points) {
    this(uri, points, ByteString.EMPTY);
  }

  public Picture(String uri, List<Point> points, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.uri = uri;
    // The list goes through Internal.immutableCopyOf instead of being assigned directly; the first
    // argument names the field in that call's error text.
    this.points = Internal.immutableCopyOf("points", points);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.uri = uri;
    builder.points = Internal.copyOf(points);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Picture)) return false;
    Picture o = (Picture) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(uri, o.uri)
        && points.equals(o.points);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A message
    // whose real hash is 0 is recomputed on every call, and the cache stays valid because all
    // fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (uri != null ? uri.hashCode() : 0);
      result = result * 37 + points.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (uri != null) builder.append(", uri=").append(uri);
    if (!points.isEmpty()) builder.append(", points=").append(points);
    // Each present field is appended with a leading ", ", and the first two characters are then
    // replaced by the prefix. For example, uri "a" with no points gives ", uri=a" and then
    // "Picture{uri=a}". With nothing appended, replace on the empty builder yields "Picture{}".
    return builder.replace(0, 2, "Picture{").append('}').toString();
  }

  private static final class ProtoAdapter_Picture extends ProtoAdapter<Picture> {
    public ProtoAdapter_Picture() {
      super(FieldEncoding.LENGTH_DELIMITED, Picture.class);
    }

    @Override
    public int encodedSize(Picture value) {
      // This sum must match the bytes encode writes, because an enclosing message uses it as the
      // length prefix. Any field added to encode must also be added here.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.uri)
          + Point.ADAPTER.asRepeated().encodedSizeWithTag(2, value.points)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Picture value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.uri);
      Point.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.points);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Picture decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag 1 overwrites uri, so the
      // last one wins, while each tag 2 appends one more Point.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.uri(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.points.add(Point.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and reattached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Picture redact(Picture value) {
      Builder builder = value.newBuilder();
      // Each point is redacted through Point.ADAPTER and unknown fields are dropped, but uri is
      // kept unchanged.
      Internal.redactElements(builder.points, Point.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Picture, Builder> {
    public String uri;

    public List<Point> points;

    public Builder() {
      // Starts as "", matching DEFAULT_URI, so a decoded message with no tag 1 has an empty uri
      // rather than null. The list must be mutable because decode adds to it directly.
      uri = "";
      points = Internal.newMutableList();
    }

    public Builder uri(String uri) {
      this.uri = uri;
      return this;
    }

    public Builder points(List<Point> points) {
      Internal.checkElementsNotNull(points);
      // Keeps the caller's list object itself, so the caller's later changes to it show up here
      // until build.
      this.points = points;
      return this;
    }

    @Override
    public Picture build() {
      return new Picture(uri, points, super.buildUnknownFields());
    }
  }
}
