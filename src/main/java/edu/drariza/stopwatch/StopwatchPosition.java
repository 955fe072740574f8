/*
 * Describes a rectangle by two corner points, top_left and bottom_right, as an immutable protobuf
 * message on the Wire runtime, and appears as tag 4 inside StopwatchFsmData. Both corners are
 * StopwatchPositionPoint messages and may be null, since the Builder sets no defaults. ADAPTER
 * hands each corner to StopwatchPositionPoint.ADAPTER for sizing, encoding, decoding and
 * redaction, and keeps unrecognised tags as raw bytes. CREATOR reuses ADAPTER for Android
 * parceling.
 */
package edu.drariza.stopwatch;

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

public final class StopwatchPosition extends AndroidMessage<StopwatchPosition, StopwatchPosition.Builder> {
  public static final ProtoAdapter<StopwatchPosition> ADAPTER = new ProtoAdapter_StopwatchPosition();

  public static final Parcelable.Creator<StopwatchPosition> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both tags use the point adapter, so swapping the numbers would swap the corners without any
   * error when earlier bytes are read.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.stopwatch.StopwatchPositionPoint#ADAPTER"
  )
  public final StopwatchPositionPoint top_left;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stopwatch.StopwatchPositionPoint#ADAPTER"
  )
  public final StopwatchPositionPoint bottom_right;

  public StopwatchPosition(StopwatchPositionPoint top_left, StopwatchPositionPoint bottom_right) {
    this(top_left, bottom_right, ByteString.EMPTY);
  }

  /**
   * Stores the given corners without checking that top_left lies above and left of bottom_right;
   * unknownFields holds unrecognised tags for re-encoding.
   */
  public StopwatchPosition(StopwatchPositionPoint top_left, StopwatchPositionPoint bottom_right,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.top_left = top_left;
    this.bottom_right = bottom_right;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.top_left = top_left;
    builder.bottom_right = bottom_right;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StopwatchPosition)) return false;
    StopwatchPosition o = (StopwatchPosition) other;
    // Unknown bytes count toward equality, and the corners are compared through
    // StopwatchPositionPoint.equals via the null-tolerant Internal.equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(bottom_right, o.bottom_right);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited field, with 0 meaning not computed yet; the corners' own hash codes
    // feed in, so equal corners give equal results.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (bottom_right != null ? bottom_right.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (bottom_right != null) builder.append(", bottom_right=").append(bottom_right);
    // With both corners null the buffer is empty and replace yields StopwatchPosition{}; otherwise
    // the leading ", " of the first field is overwritten by the class name.
    return builder.replace(0, 2, "StopwatchPosition{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<StopwatchPosition, Builder> {
    public StopwatchPositionPoint top_left;

    public StopwatchPositionPoint bottom_right;

    /**
     * There are no defaults here: a corner that is not set, or is absent from decoded bytes, stays
     * null, unlike the zero coordinates inside a point.
     */
    public Builder() {
    }

    /**
     * 左上角
     */
    public Builder top_left(StopwatchPositionPoint top_left) {
      this.top_left = top_left;
      return this;
    }

    /**
     * 右下角
     */
    public Builder bottom_right(StopwatchPositionPoint bottom_right) {
      this.bottom_right = bottom_right;
      return this;
    }

    @Override
    public StopwatchPosition build() {
      return new StopwatchPosition(top_left, bottom_right, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_StopwatchPosition extends ProtoAdapter<StopwatchPosition> {
    public ProtoAdapter_StopwatchPosition() {
      super(FieldEncoding.LENGTH_DELIMITED, StopwatchPosition.class);
    }

    @Override
    public int encodedSize(StopwatchPosition value) {
      // Each present corner costs a one-byte key, a varint length and the point's body. For
      // example, a top_left of (5, 0, 0) has a 6-byte body, so the field takes 1 + 1 + 6 = 8
      // bytes, and a null corner adds 0.
      return StopwatchPositionPoint.ADAPTER.encodedSizeWithTag(1, value.top_left)
          + StopwatchPositionPoint.ADAPTER.encodedSizeWithTag(2, value.bottom_right)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StopwatchPosition value) throws IOException {
      // Corners are written in tag order and then the stored unknown bytes; encodedSize must agree
      // with this byte for byte.
      StopwatchPositionPoint.ADAPTER.encodeWithTag(writer, 1, value.top_left);
      StopwatchPositionPoint.ADAPTER.encodeWithTag(writer, 2, value.bottom_right);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StopwatchPosition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage bounds this nested message inside the outer stream; ending it
      // after the loop returns the unknown bytes for the builder.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated corner tag replaces the earlier corner rather than merging with it.
          case 1: builder.top_left(StopwatchPositionPoint.ADAPTER.decode(reader)); break;
          case 2: builder.bottom_right(StopwatchPositionPoint.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StopwatchPosition redact(StopwatchPosition value) {
      // Works on a copy from newBuilder, redacts each non-null corner through the point adapter
      // and drops the unknown bytes before building.
      Builder builder = value.newBuilder();
      if (builder.top_left != null) builder.top_left = StopwatchPositionPoint.ADAPTER.redact(builder.top_left);
      if (builder.bottom_right != null) builder.bottom_right = StopwatchPositionPoint.ADAPTER.redact(builder.bottom_right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
