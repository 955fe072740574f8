/*
 * Holds an immutable set of three optional float scales (width, height and pixel) as a protobuf
 * message that can also be passed between Android components as a Parcelable. The nested adapter
 * encodes fields 1 to 3 as 32-bit floats and decodes them back into a Builder. Tags it does not
 * recognise are carried along as unknown fields and written out again on encode. Instances are
 * changed only by copying: newBuilder copies the current values and unknown fields into a Builder,
 * and build produces a new message from it.
 */
package edu.drariza.page;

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

public final class DynamicScale extends AndroidMessage<DynamicScale, DynamicScale.Builder> {
  /**
   * Declared above CREATOR because CREATOR is built from this adapter, and static fields
   * initialise in textual order.
   */
  public static final ProtoAdapter<DynamicScale> ADAPTER = new ProtoAdapter_DynamicScale();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<DynamicScale> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Float DEFAULT_WIDTH_SCALE = 0.0f;

  public static final Float DEFAULT_HEIGHT_SCALE = 0.0f;

  public static final Float DEFAULT_PIXEL_SCALE = 0.0f;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      tag = 1
  )
  public final Float width_scale;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      tag = 2
  )
  public final Float height_scale;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#FLOAT",
      tag = 3
  )
  public final Float pixel_scale;

  /**
   * A null scale stays null here, and the adapter then leaves that field out of the encoded bytes
   * entirely.
   */
  public DynamicScale(Float width_scale, Float height_scale, Float pixel_scale) {
    this(width_scale, height_scale, pixel_scale, ByteString.EMPTY);
  }

  public DynamicScale(Float width_scale, Float height_scale, Float pixel_scale,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.width_scale = width_scale;
    this.height_scale = height_scale;
    this.pixel_scale = pixel_scale;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.width_scale = width_scale;
    builder.height_scale = height_scale;
    builder.pixel_scale = pixel_scale;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DynamicScale)) return false;
    DynamicScale o = (DynamicScale) other;
    // Comparison goes through Float.equals, so two NaN scales count as equal while 0.0f and -0.0f
    // do not. Unknown fields must also match byte for byte.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(width_scale, o.width_scale)
        && Internal.equals(height_scale, o.height_scale)
        && Internal.equals(pixel_scale, o.pixel_scale);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field and built from Float.hashCode, which uses the
    // float's bit pattern and so matches the equality rules above. A computed hash of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (width_scale != null ? width_scale.hashCode() : 0);
      result = result * 37 + (height_scale != null ? height_scale.hashCode() : 0);
      result = result * 37 + (pixel_scale != null ? pixel_scale.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (width_scale != null) builder.append(", width_scale=").append(width_scale);
    if (height_scale != null) builder.append(", height_scale=").append(height_scale);
    if (pixel_scale != null) builder.append(", pixel_scale=").append(pixel_scale);
    // The first ", " is replaced by the class prefix, so width 1.5 and pixel 2.0 with a null
    // height print "DynamicScale{width_scale=1.5, pixel_scale=2.0}".
    return builder.replace(0, 2, "DynamicScale{").append('}').toString();
  }

  private static final class ProtoAdapter_DynamicScale extends ProtoAdapter<DynamicScale> {
    public ProtoAdapter_DynamicScale() {
      super(FieldEncoding.LENGTH_DELIMITED, DynamicScale.class);
    }

    @Override
    public int encodedSize(DynamicScale value) {
      // Each present float is fixed-width, costing one tag byte plus four data bytes. All three
      // set therefore cost 15 bytes plus any unknown fields, whatever the values are.
      return ProtoAdapter.FLOAT.encodedSizeWithTag(1, value.width_scale)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(2, value.height_scale)
          + ProtoAdapter.FLOAT.encodedSizeWithTag(3, value.pixel_scale)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DynamicScale value) throws IOException {
      ProtoAdapter.FLOAT.encodeWithTag(writer, 1, value.width_scale);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 2, value.height_scale);
      ProtoAdapter.FLOAT.encodeWithTag(writer, 3, value.pixel_scale);
      // Unknown fields are appended after the known ones, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DynamicScale decode(ProtoReader reader) throws IOException {
      // Because the Builder starts at the defaults, a missing tag decodes as 0.0f rather than
      // null, and a repeated tag keeps its last value.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.width_scale(ProtoAdapter.FLOAT.decode(reader)); break;
          case 2: builder.height_scale(ProtoAdapter.FLOAT.decode(reader)); break;
          case 3: builder.pixel_scale(ProtoAdapter.FLOAT.decode(reader)); break;
          default: {
            // Records the unrecognised field so the token passed to endMessageAndGetUnknownFields
            // returns it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DynamicScale redact(DynamicScale value) {
      // Redaction removes only the unknown fields; all three scales are copied across as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DynamicScale, Builder> {
    public Float width_scale;

    public Float height_scale;

    public Float pixel_scale;

    public Builder() {
      // New builders start every scale at 0.0f, whereas the constructors accept and keep null.
      width_scale = DEFAULT_WIDTH_SCALE;
      height_scale = DEFAULT_HEIGHT_SCALE;
      pixel_scale = DEFAULT_PIXEL_SCALE;
    }

    public Builder width_scale(Float width_scale) {
      this.width_scale = width_scale;
      return this;
    }

    public Builder height_scale(Float height_scale) {
      this.height_scale = height_scale;
      return this;
    }

    public Builder pixel_scale(Float pixel_scale) {
      this.pixel_scale = pixel_scale;
      return this;
    }

    @Override
    public DynamicScale build() {
      // Combines the values with any unknown fields added to this builder, as decode and
      // newBuilder do.
      return new DynamicScale(width_scale, height_scale, pixel_scale, super.buildUnknownFields());
    }
  }
}
