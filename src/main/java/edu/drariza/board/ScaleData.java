/*
 * Holds an optional Point offset plus integer scale and rotate values as an immutable
 * protocol-buffer message, with an adapter and builder alongside. decode reads tags 1 to 3 into a
 * Builder, and build() produces the message. encode writes the same fields in tag order and then
 * appends any unknown-field bytes kept from decoding. Unlike the two integers, diff_pos has no
 * default, so it stays null when it is absent on the wire or unset in a builder.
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

public final class ScaleData extends AndroidMessage<ScaleData, ScaleData.Builder> {
  public static final ProtoAdapter<ScaleData> ADAPTER = new ProtoAdapter_ScaleData();

  /**
   * Built from ADAPTER, so parceling uses the same proto encoding as encode and decode.
   */
  public static final Parcelable.Creator<ScaleData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SCALE = 0;

  public static final Integer DEFAULT_ROTATE = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.Point#ADAPTER"
  )
  public final Point diff_pos;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer scale;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rotate;

  public ScaleData(Point diff_pos, Integer scale, Integer rotate) {
    this(diff_pos, scale, rotate, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, and any of them may be null when this constructor is called
   * directly. equals, hashCode, toString and the adapter all handle null.
   */
  public ScaleData(Point diff_pos, Integer scale, Integer rotate, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.diff_pos = diff_pos;
    this.scale = scale;
    this.rotate = rotate;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.diff_pos = diff_pos;
    builder.scale = scale;
    builder.rotate = rotate;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ScaleData)) return false;
    ScaleData o = (ScaleData) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(diff_pos, o.diff_pos)
        && Internal.equals(scale, o.scale)
        && Internal.equals(rotate, o.rotate);
  }

  @Override
  public int hashCode() {
    // Cached in the base-class field, where 0 means not yet computed. A hash that comes out as 0
    // is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (diff_pos != null ? diff_pos.hashCode() : 0);
      result = result * 37 + (scale != null ? scale.hashCode() : 0);
      result = result * 37 + (rotate != null ? rotate.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (diff_pos != null) builder.append(", diff_pos=").append(diff_pos);
    if (scale != null) builder.append(", scale=").append(scale);
    if (rotate != null) builder.append(", rotate=").append(rotate);
    // Only non-null fields appear. Example: diff_pos null, scale 2 and rotate 90 give ", scale=2,
    // rotate=90", which becomes "ScaleData{scale=2, rotate=90}". With all three null the result is
    // "ScaleData{}".
    return builder.replace(0, 2, "ScaleData{").append('}').toString();
  }

  private static final class ProtoAdapter_ScaleData extends ProtoAdapter<ScaleData> {
    public ProtoAdapter_ScaleData() {
      super(FieldEncoding.LENGTH_DELIMITED, ScaleData.class);
    }

    @Override
    public int encodedSize(ScaleData value) {
      // A null diff_pos, scale or rotate contributes 0 bytes, matching encode, which writes
      // nothing for a null value.
      return Point.ADAPTER.encodedSizeWithTag(1, value.diff_pos)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.scale)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rotate)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ScaleData value) throws IOException {
      Point.ADAPTER.encodeWithTag(writer, 1, value.diff_pos);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.scale);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rotate);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ScaleData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // A later occurrence of a tag overwrites the earlier value. A second tag 1 replaces the
      // earlier Point rather than merging into it.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.diff_pos(Point.ADAPTER.decode(reader)); break;
          case 2: builder.scale(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.rotate(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Attaches the bytes of skipped tags, so re-encoding writes them back after the known
      // fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ScaleData redact(ScaleData value) {
      Builder builder = value.newBuilder();
      // diff_pos is redacted only when set. scale and rotate are kept unchanged, and unknown
      // fields are dropped.
      if (builder.diff_pos != null) builder.diff_pos = Point.ADAPTER.redact(builder.diff_pos);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ScaleData, Builder> {
    public Point diff_pos;

    public Integer scale;

    public Integer rotate;

    public Builder() {
      // These match DEFAULT_SCALE and DEFAULT_ROTATE, so a decode with no tag 2 or 3 yields 0
      // rather than null. diff_pos stays null.
      scale = 0;
      rotate = 0;
    }

    public Builder diff_pos(Point diff_pos) {
      this.diff_pos = diff_pos;
      return this;
    }

    public Builder scale(Integer scale) {
      this.scale = scale;
      return this;
    }

    public Builder rotate(Integer rotate) {
      this.rotate = rotate;
      return this;
    }

    @Override
    public ScaleData build() {
      // No validation happens here, so a null diff_pos or a null integer set through a setter
      // passes straight into the message.
      return new ScaleData(diff_pos, scale, rotate, super.buildUnknownFields());
    }
  }
}
