/*
 * Holds an immutable point of three integers as a Wire protobuf message that can also be sent as
 * an Android Parcelable. Instances come from Builder or from the nested adapter's decode, which
 * reads tags 1 to 3 into a Builder and keeps any other tags as unknown field bytes. encode writes
 * x, y and z and then those bytes, so unrecognised data survives a round trip, and newBuilder
 * copies all four back out for edits.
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

public final class StagePoint extends AndroidMessage<StagePoint, StagePoint.Builder> {
  public static final ProtoAdapter<StagePoint> ADAPTER = new ProtoAdapter_StagePoint();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<StagePoint> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These are the starting values of a new Builder, so a decoded point that lacks a tag reads as 0
   * rather than null.
   */
  public static final Integer DEFAULT_X = 0;

  public static final Integer DEFAULT_Y = 0;

  public static final Integer DEFAULT_Z = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer x;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer y;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer z;

  public StagePoint(Integer x, Integer y, Integer z) {
    this(x, y, z, ByteString.EMPTY);
  }

  /**
   * unknownFields carries the undecoded tag bytes, and they take part in equals, hashCode and
   * encoding.
   */
  public StagePoint(Integer x, Integer y, Integer z, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x = x;
    this.y = y;
    this.z = z;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x = x;
    builder.y = y;
    builder.z = z;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Unknown field bytes are compared too, so two points with equal x, y and z but different
    // extra tags are not equal.
    if (other == this) return true;
    if (!(other instanceof StagePoint)) return false;
    StagePoint o = (StagePoint) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(x, o.x)
        && Internal.equals(y, o.y)
        && Internal.equals(z, o.z);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, so a hash that works out to exactly 0
    // is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step is result*37 plus one field's hash, and int overflow wraps. For x=1, y=2, z=3
      // and an unknown-field hash u, the result is u*50653 + 1446.
      result = result * 37 + (x != null ? x.hashCode() : 0);
      result = result * 37 + (y != null ? y.hashCode() : 0);
      result = result * 37 + (z != null ? z.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x != null) builder.append(", x=").append(x);
    if (y != null) builder.append(", y=").append(y);
    if (z != null) builder.append(", z=").append(z);
    // This replaces the leading ", " of the first field listed. With all fields null the buffer is
    // empty, and the result is StagePoint{}.
    return builder.replace(0, 2, "StagePoint{").append('}').toString();
  }

  private static final class ProtoAdapter_StagePoint extends ProtoAdapter<StagePoint> {
    ProtoAdapter_StagePoint() {
      super(FieldEncoding.LENGTH_DELIMITED, StagePoint.class);
    }

    /**
     * The total must equal what encode writes, so a change to either of these two methods needs
     * the same change in the other.
     */
    @Override
    public int encodedSize(StagePoint value) {
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.z)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, StagePoint value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.z);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public StagePoint decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated tag overwrites the earlier
      // value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.z(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Unrecognised tags are recorded, not rejected, and are attached to the builder once
            // the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public StagePoint redact(StagePoint value) {
      // The coordinates are kept, and redaction only drops the unknown field bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<StagePoint, Builder> {
    public Integer x;

    public Integer y;

    public Integer z;

    public Builder() {
      this.x = DEFAULT_X;
      this.y = DEFAULT_Y;
      this.z = DEFAULT_Z;
    }

    public Builder x(Integer x) {
      this.x = x;
      return this;
    }

    public Builder y(Integer y) {
      this.y = y;
      return this;
    }

    public Builder z(Integer z) {
      this.z = z;
      return this;
    }

    @Override
    public StagePoint build() {
      // buildUnknownFields supplies the bytes collected through addUnknownFields, whether they
      // came from decode or from newBuilder.
      return new StagePoint(x, y, z, super.buildUnknownFields());
    }
  }
}
