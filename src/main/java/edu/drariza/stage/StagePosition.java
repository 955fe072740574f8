/*
 * Describes a rectangle on a stage as two StagePoint corners plus a full-screen flag and an
 * ordering integer, encoded as a Wire protobuf message. The adapter hands tags 1 and 2 to
 * StagePoint.ADAPTER, so size counting, encoding, decoding and redaction of the corners are done
 * by that type. Unknown tags at this level are kept in unknownFields and written back after the
 * known fields.
 */
package edu.drariza.stage;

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

public final class StagePosition extends AndroidMessage<StagePosition, StagePosition.Builder> {
  public static final ProtoAdapter<StagePosition> ADAPTER = new ProtoAdapter_StagePosition();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<StagePosition> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These are the Builder's starting values. The corners have none, so a decoded position that
   * lacks tag 1 or 2 leaves that corner null, while full_screen and order fall back to false and
   * 0.
   */
  public static final Boolean DEFAULT_FULL_SCREEN = false;

  public static final Integer DEFAULT_ORDER = 0;

  @WireField(
      adapter = "edu.drariza.stage.StagePoint#ADAPTER",
      tag = 1
  )
  public final StagePoint top_left;

  @WireField(
      adapter = "edu.drariza.stage.StagePoint#ADAPTER",
      tag = 2
  )
  public final StagePoint bottom_right;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 3
  )
  public final Boolean full_screen;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 4
  )
  public final Integer order;

  public StagePosition(StagePoint top_left, StagePoint bottom_right, Boolean full_screen,
      Integer order) {
    this(top_left, bottom_right, full_screen, order, ByteString.EMPTY);
  }

  public StagePosition(StagePoint top_left, StagePoint bottom_right, Boolean full_screen,
      Integer order, ByteString unknownFields) {
    // Nothing is checked here, so any field may be null when the object is built directly.
    super(ADAPTER, unknownFields);
    this.top_left = top_left;
    this.bottom_right = bottom_right;
    this.full_screen = full_screen;
    this.order = order;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.top_left = top_left;
    builder.bottom_right = bottom_right;
    builder.full_screen = full_screen;
    builder.order = order;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof StagePosition)) return false;
    StagePosition o = (StagePosition) other;
    // Corners are compared through StagePoint.equals, which also includes each point's own unknown
    // field bytes.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(top_left, o.top_left)
        && Internal.equals(bottom_right, o.bottom_right)
        && Internal.equals(full_screen, o.full_screen)
        && Internal.equals(order, o.order);
  }

  @Override
  public int hashCode() {
    // As in StagePoint, the result is cached in the inherited field, and a result of 0 is
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each nested point adds its own cached hash, folded in with the same multiply-by-37 step.
      result = result * 37 + (top_left != null ? top_left.hashCode() : 0);
      result = result * 37 + (bottom_right != null ? bottom_right.hashCode() : 0);
      result = result * 37 + (full_screen != null ? full_screen.hashCode() : 0);
      result = result * 37 + (order != null ? order.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (top_left != null) builder.append(", top_left=").append(top_left);
    if (bottom_right != null) builder.append(", bottom_right=").append(bottom_right);
    if (full_screen != null) builder.append(", full_screen=").append(full_screen);
    if (order != null) builder.append(", order=").append(order);
    return builder.replace(0, 2, "StagePosition{").append('}').toString();
  }

  private static final class ProtoAdapter_StagePosition extends ProtoAdapter<StagePosition> {
    ProtoAdapter_StagePosition() {
      super(FieldEncoding.LENGTH_DELIMITED, StagePosition.class);
    }

    @Override
    public int encodedSize(StagePosition value) {
      // The corner sizes come from StagePoint.ADAPTER and include each corner's tag and length
      // prefix, which keeps this sum in step with encode.
      return StagePoint.ADAPTER.encodedSizeWithTag(1, value.top_left)
          + StagePoint.ADAPTER.encodedSizeWithTag(2, value.bottom_right)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.full_screen)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.order)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StagePosition value) throws IOException {
      // Fields are written as 1 to 4 and then the unknown bytes. decode accepts tags in any order,
      // so this order matters for byte-identical output, not for reading.
      StagePoint.ADAPTER.encodeWithTag(writer, 1, value.top_left);
      StagePoint.ADAPTER.encodeWithTag(writer, 2, value.bottom_right);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.full_screen);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.order);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StagePosition decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each corner is decoded as a nested message, so a point that lacks a coordinate gets 0
          // from StagePoint.Builder. A repeated tag 1 or 2 replaces the whole corner instead of
          // merging it.
          case 1: builder.top_left(StagePoint.ADAPTER.decode(reader)); break;
          case 2: builder.bottom_right(StagePoint.ADAPTER.decode(reader)); break;
          case 3: builder.full_screen(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.order(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped tags are stored and attached to the builder after the loop, so they are
            // written again by encode.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StagePosition redact(StagePosition value) {
      Builder builder = value.newBuilder();
      // The null checks are needed because absent corners stay null. Present corners are redacted
      // recursively, which also removes their unknown fields.
      if (builder.top_left != null) builder.top_left = StagePoint.ADAPTER.redact(builder.top_left);
      if (builder.bottom_right != null) builder.bottom_right = StagePoint.ADAPTER.redact(builder.bottom_right);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StagePosition, Builder> {
    public StagePoint top_left;

    public StagePoint bottom_right;

    public Boolean full_screen;

    public Integer order;

    /**
     * top_left and bottom_right are left null here, unlike the two scalar fields.
     */
    public Builder() {
      this.full_screen = DEFAULT_FULL_SCREEN;
      this.order = DEFAULT_ORDER;
    }

    public Builder top_left(StagePoint top_left) {
      this.top_left = top_left;
      return this;
    }

    public Builder bottom_right(StagePoint bottom_right) {
      this.bottom_right = bottom_right;
      return this;
    }

    public Builder full_screen(Boolean full_screen) {
      this.full_screen = full_screen;
      return this;
    }

    public Builder order(Integer order) {
      this.order = order;
      return this;
    }

    @Override
    public StagePosition build() {
      return new StagePosition(top_left, bottom_right, full_screen, order, super.buildUnknownFields());
    }
  }
}
