/*
 * Holds a board's scale and offset as an immutable protobuf message whose two fields are
 * themselves messages. Reading, writing and redaction hand each field to DynamicScale.ADAPTER or
 * DynamicOffset.ADAPTER and keep unrecognised tags as unknown bytes. newBuilder copies a layout
 * back into a Builder, and build makes a new immutable layout from it.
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

/**
 * Wire message of a board's layout: its scale (tag 1) and its offset (tag 2); either may be null.
 */
public final class DynamicLayout extends AndroidMessage<DynamicLayout, DynamicLayout.Builder> {
  public static final ProtoAdapter<DynamicLayout> ADAPTER = new ProtoAdapter_DynamicLayout();

  public static final Parcelable.Creator<DynamicLayout> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.board.DynamicScale#ADAPTER"
  )
  public final DynamicScale scale;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.board.DynamicOffset#ADAPTER"
  )
  public final DynamicOffset offset;

  public DynamicLayout(DynamicScale scale, DynamicOffset offset) {
    this(scale, offset, ByteString.EMPTY);
  }

  /**
   * Either field may be null. A null field is simply not written.
   */
  public DynamicLayout(DynamicScale scale, DynamicOffset offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.scale = scale;
    this.offset = offset;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.scale = scale;
    builder.offset = offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DynamicLayout)) return false;
    DynamicLayout o = (DynamicLayout) other;
    // Unknown bytes take part, so layouts with equal scale and offset but different unrecognised
    // bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(scale, o.scale)
        && Internal.equals(offset, o.offset);
  }

  @Override
  public int hashCode() {
    // A cached 0 means not yet computed. A null scale or offset contributes 0 to the fold.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (scale != null ? scale.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (scale != null) builder.append(", scale=").append(scale);
    if (offset != null) builder.append(", offset=").append(offset);
    // With both fields null the builder is empty and the replace only inserts the prefix, giving
    // "DynamicLayout{}".
    return builder.replace(0, 2, "DynamicLayout{").append('}').toString();
  }

  private static final class ProtoAdapter_DynamicLayout extends ProtoAdapter<DynamicLayout> {
    ProtoAdapter_DynamicLayout() {
      super(FieldEncoding.LENGTH_DELIMITED, DynamicLayout.class);
    }

    @Override
    public int encodedSize(DynamicLayout value) {
      // A null field adds 0. A layout with both fields null and no unknown bytes therefore encodes
      // to 0 bytes.
      return DynamicScale.ADAPTER.encodedSizeWithTag(1, value.scale)
          + DynamicOffset.ADAPTER.encodedSizeWithTag(2, value.offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DynamicLayout value) throws IOException {
      DynamicScale.ADAPTER.encodeWithTag(writer, 1, value.scale);
      DynamicOffset.ADAPTER.encodeWithTag(writer, 2, value.offset);
      // Unknown bytes are written after both known fields, whatever their position in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DynamicLayout decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A later tag 1 or tag 2 replaces the earlier one. An absent tag leaves the field null,
          // because this Builder sets no defaults.
          case 1: builder.scale(DynamicScale.ADAPTER.decode(reader)); break;
          case 2: builder.offset(DynamicOffset.ADAPTER.decode(reader)); break;
          // The skipped field is recorded by the reader, so endMessageAndGetUnknownFields returns
          // it.
          default: reader.readUnknownField(tag);
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DynamicLayout redact(DynamicLayout value) {
      Builder builder = value.newBuilder();
      // Each nested message is redacted by its own adapter, and only when present. The layout's
      // own unknown bytes are then cleared.
      if (builder.scale != null) builder.scale = DynamicScale.ADAPTER.redact(builder.scale);
      if (builder.offset != null) builder.offset = DynamicOffset.ADAPTER.redact(builder.offset);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<DynamicLayout, Builder> {
    public DynamicScale scale;

    public DynamicOffset offset;

    /**
     * No defaults are set, so both fields start null. This differs from builders whose scalar
     * fields start at "" or 0.
     */
    public Builder() {
    }

    public Builder scale(DynamicScale scale) {
      this.scale = scale;
      return this;
    }

    public Builder offset(DynamicOffset offset) {
      this.offset = offset;
      return this;
    }

    @Override
    public DynamicLayout build() {
      return new DynamicLayout(scale, offset, super.buildUnknownFields());
    }
  }
}
