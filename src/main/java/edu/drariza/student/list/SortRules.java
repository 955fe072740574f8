/*
 * Carries one sort key and one sort direction as an immutable protobuf message, with ADAPTER
 * handling encoding, decoding, and parcelling through CREATOR. Decoding fills a Builder whose
 * constructor presets SortOptionsNone and SortOrderAsc, so a field missing from the bytes reads as
 * those values rather than null. newBuilder copies a record back into a Builder. Unknown tags or
 * enum numbers ride along in unknownFields, so they survive a decode and re-encode.
 */
package edu.drariza.student.list;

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
 * 排序规则，默认为ASC
 */
public final class SortRules extends AndroidMessage<SortRules, SortRules.Builder> {
  /**
   * Declared before CREATOR because static fields initialise in order and newCreator needs this
   * adapter to be non-null.
   */
  public static final ProtoAdapter<SortRules> ADAPTER = new ProtoAdapter_SortRules();

  public static final Parcelable.Creator<SortRules> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final SortOptions DEFAULT_SORT_OPTIONS = SortOptions.SortOptionsNone;

  public static final SortOrder DEFAULT_SORT_ORDER = SortOrder.SortOrderAsc;

  /**
   * 排序键
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.SortOptions#ADAPTER"
  )
  public final SortOptions sort_options;

  /**
   * 排序顺序
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.student.list.SortOrder#ADAPTER"
  )
  public final SortOrder sort_order;

  public SortRules(SortOptions sort_options, SortOrder sort_order) {
    this(sort_options, sort_order, ByteString.EMPTY);
  }

  /**
   * No null check here: sort_options or sort_order may be null when built directly or through a
   * Builder setter given null.
   */
  public SortRules(SortOptions sort_options, SortOrder sort_order, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sort_options = sort_options;
    this.sort_order = sort_order;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sort_options = sort_options;
    builder.sort_order = sort_order;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SortRules)) return false;
    SortRules o = (SortRules) other;
    // Unknown fields are compared as well, so records with identical key and order but different
    // unrecognised bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sort_options, o.sort_options)
        && Internal.equals(sort_order, o.sort_order);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed yet. A real hash of 0 is
    // simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (sort_options != null ? sort_options.hashCode() : 0);
      result = result * 37 + (sort_order != null ? sort_order.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sort_options != null) builder.append(", sort_options=").append(sort_options);
    if (sort_order != null) builder.append(", sort_order=").append(sort_order);
    // Replaces the leading ", " of the first present field with the prefix, giving for example
    // "SortRules{sort_options=SortOptionsOnlineStatus, sort_order=SortOrderDesc}". With both
    // fields null the result is "SortRules{}".
    return builder.replace(0, 2, "SortRules{").append('}').toString();
  }

  private static final class ProtoAdapter_SortRules extends ProtoAdapter<SortRules> {
    public ProtoAdapter_SortRules() {
      super(FieldEncoding.LENGTH_DELIMITED, SortRules.class);
    }

    @Override
    public int encodedSize(SortRules value) {
      // Must match the byte count that encode produces, and null fields contribute nothing.
      // SortOptionsOnlineStatus with SortOrderDesc takes 4 bytes: a key byte and a value byte for
      // tag 1, then the same for tag 2.
      return SortOptions.ADAPTER.encodedSizeWithTag(1, value.sort_options)
          + SortOrder.ADAPTER.encodedSizeWithTag(2, value.sort_order)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SortRules value) throws IOException {
      SortOptions.ADAPTER.encodeWithTag(writer, 1, value.sort_options);
      SortOrder.ADAPTER.encodeWithTag(writer, 2, value.sort_order);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SortRules decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.sort_options(SortOptions.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no SortOptions constant, such as 14, is stored as a varint unknown
              // field under tag 1 rather than aborting the decode. In that case sort_options stays
              // SortOptionsNone.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.sort_order(SortOrder.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped tags are buffered by the reader and returned from
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SortRules redact(SortRules value) {
      // Keeps both sort values and drops only the unknown fields, since neither field is marked
      // redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SortRules, Builder> {
    public SortOptions sort_options;

    public SortOrder sort_order;

    public Builder() {
      sort_options = SortOptions.SortOptionsNone;
      sort_order = SortOrder.SortOrderAsc;
    }

    /**
     * 排序键
     */
    public Builder sort_options(SortOptions sort_options) {
      this.sort_options = sort_options;
      return this;
    }

    /**
     * 排序顺序
     */
    public Builder sort_order(SortOrder sort_order) {
      this.sort_order = sort_order;
      return this;
    }

    @Override
    public SortRules build() {
      return new SortRules(sort_options, sort_order, super.buildUnknownFields());
    }
  }
}
