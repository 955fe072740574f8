/*
 * Holds an immutable pair of optional integer offsets, x and y, as a protobuf message that can
 * also be passed between Android components as a Parcelable. The nested adapter converts an
 * instance to and from wire bytes, writing fields 1 and 2 as varint int32. Unrecognised tags are
 * kept as unknown fields, so they survive a decode-then-encode round trip. The Builder is the
 * mutable side: decode fills one, newBuilder copies an instance into one, and build freezes it
 * again.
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

public final class DynamicOffset extends AndroidMessage<DynamicOffset, DynamicOffset.Builder> {
  /**
   * Declared above CREATOR because CREATOR is built from it, and static fields initialise in
   * textual order.
   */
  public static final ProtoAdapter<DynamicOffset> ADAPTER = new ProtoAdapter_DynamicOffset();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<DynamicOffset> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final Integer DEFAULT_X_OFFSET = 0;

  public static final Integer DEFAULT_Y_OFFSET = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 1
  )
  public final Integer x_offset;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer y_offset;

  /**
   * No defaults are applied here, so a null argument stays null and the adapter then omits that
   * field from the encoded bytes.
   */
  public DynamicOffset(Integer x_offset, Integer y_offset) {
    this(x_offset, y_offset, ByteString.EMPTY);
  }

  public DynamicOffset(Integer x_offset, Integer y_offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.x_offset = x_offset;
    this.y_offset = y_offset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.x_offset = x_offset;
    builder.y_offset = y_offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DynamicOffset)) return false;
    DynamicOffset o = (DynamicOffset) other;
    // Unknown fields count toward equality, so two offsets with the same x and y differ if only
    // one was decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(x_offset, o.x_offset)
        && Internal.equals(y_offset, o.y_offset);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field. A computed value of exactly 0 looks the
    // same as "not yet computed", so it is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (x_offset != null ? x_offset.hashCode() : 0);
      result = result * 37 + (y_offset != null ? y_offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (x_offset != null) builder.append(", x_offset=").append(x_offset);
    if (y_offset != null) builder.append(", y_offset=").append(y_offset);
    // Each present field appends a leading ", ", and replace swaps the first two characters for
    // the class prefix. With only x_offset 3 set this gives "DynamicOffset{x_offset=3}", and with
    // both null the empty builder becomes "DynamicOffset{}".
    return builder.replace(0, 2, "DynamicOffset{").append('}').toString();
  }

  private static final class ProtoAdapter_DynamicOffset extends ProtoAdapter<DynamicOffset> {
    public ProtoAdapter_DynamicOffset() {
      super(FieldEncoding.LENGTH_DELIMITED, DynamicOffset.class);
    }

    @Override
    public int encodedSize(DynamicOffset value) {
      // A null field adds nothing; otherwise the cost is one tag byte plus the varint. For
      // example, x_offset 300 costs 1 + 2 = 3 bytes, while any negative int32 takes 10 varint
      // bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.x_offset)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.y_offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DynamicOffset value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.x_offset);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.y_offset);
      // Unknown fields go out after the known ones, as raw bytes that already carry their own
      // tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DynamicOffset decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means an absent tag decodes as 0 rather than null, and a tag
      // seen twice keeps its last value.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.x_offset(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.y_offset(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skips the field's payload and records it, so the token passed to
            // endMessageAndGetUnknownFields collects it below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DynamicOffset redact(DynamicOffset value) {
      // Only unknown fields are dropped; both offsets are kept unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DynamicOffset, Builder> {
    public Integer x_offset;

    public Integer y_offset;

    public Builder() {
      // Fresh builders start at 0, unlike the constructors, which keep null exactly as given.
      x_offset = DEFAULT_X_OFFSET;
      y_offset = DEFAULT_Y_OFFSET;
    }

    public Builder x_offset(Integer x_offset) {
      this.x_offset = x_offset;
      return this;
    }

    public Builder y_offset(Integer y_offset) {
      this.y_offset = y_offset;
      return this;
    }

    @Override
    public DynamicOffset build() {
      return new DynamicOffset(x_offset, y_offset, super.buildUnknownFields());
    }
  }
}
