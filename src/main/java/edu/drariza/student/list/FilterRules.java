/*
 * Holds one filter condition as a protocol buffer message: a FilterOptions kind (field 1), a not
 * flag (field 2) and a string filter_value (field 3), which can be converted to bytes and Android
 * parcels. ADAPTER encodes the fields in tag order and decodes into a Builder, whose build returns
 * the immutable message. Unrecognised fields are kept as unknownFields and written back on encode.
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

public final class FilterRules extends AndroidMessage<FilterRules, FilterRules.Builder> {
  public static final ProtoAdapter<FilterRules> ADAPTER = new ProtoAdapter_FilterRules();

  public static final Parcelable.Creator<FilterRules> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final FilterOptions DEFAULT_FILTER_OPTIONS = FilterOptions.FilterOptionsNone;

  /**
   * These mirror the Builder constructor's starting values, but the public constructors take
   * whatever is passed, including null.
   */
  public static final Boolean DEFAULT_NOT = false;

  public static final String DEFAULT_FILTER_VALUE = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.FilterOptions#ADAPTER"
  )
  public final FilterOptions filter_options;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean not;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String filter_value;

  /**
   * This constructor passes ByteString.EMPTY, so a message built this way carries no unknown
   * fields.
   */
  public FilterRules(FilterOptions filter_options, Boolean not, String filter_value) {
    this(filter_options, not, filter_value, ByteString.EMPTY);
  }

  public FilterRules(FilterOptions filter_options, Boolean not, String filter_value,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.filter_options = filter_options;
    this.not = not;
    this.filter_value = filter_value;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.filter_options = filter_options;
    builder.not = not;
    builder.filter_value = filter_value;
    // Unknown fields are copied as well, so a message rebuilt from this builder re-encodes the
    // same extra bytes.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FilterRules)) return false;
    FilterRules o = (FilterRules) other;
    // Unknown fields are compared first, then each known field with a null-aware check.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(filter_options, o.filter_options)
        && Internal.equals(not, o.not)
        && Internal.equals(filter_value, o.filter_value);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field; 0 means not computed, so a true hash of
    // 0 is recomputed on each call. Fields are combined in tag order with multiplier 37, so
    // reordering these lines changes every hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (filter_options != null ? filter_options.hashCode() : 0);
      result = result * 37 + (not != null ? not.hashCode() : 0);
      result = result * 37 + (filter_value != null ? filter_value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (filter_options != null) builder.append(", filter_options=").append(filter_options);
    if (not != null) builder.append(", not=").append(not);
    if (filter_value != null) builder.append(", filter_value=").append(filter_value);
    // With FilterOptionsHandUp, not=true and value "abc", the text starts as ",
    // filter_options=FilterOptionsHandUp, not=true, filter_value=abc". replace then turns the
    // leading ", " into the class name, giving FilterRules{filter_options=FilterOptionsHandUp,
    // not=true, filter_value=abc}.
    return builder.replace(0, 2, "FilterRules{").append('}').toString();
  }

  private static final class ProtoAdapter_FilterRules extends ProtoAdapter<FilterRules> {
    public ProtoAdapter_FilterRules() {
      super(FieldEncoding.LENGTH_DELIMITED, FilterRules.class);
    }

    @Override
    public int encodedSize(FilterRules value) {
      // This must equal the bytes encode produces: the three fields plus the raw unknown bytes.
      return FilterOptions.ADAPTER.encodedSizeWithTag(1, value.filter_options)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.not)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.filter_value)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FilterRules value) throws IOException {
      FilterOptions.ADAPTER.encodeWithTag(writer, 1, value.filter_options);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.not);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.filter_value);
      // Unknown bytes are written after the known fields, in the order they were collected.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FilterRules decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop reads until nextTag reports -1. A repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.filter_options(FilterOptions.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised option number leaves filter_options at its prior value
              // (FilterOptionsNone unless set earlier). The number is stored as a varint unknown
              // field, so it is not lost on re-encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.not(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.filter_value(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader buffers skipped fields, and they are attached to the builder after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FilterRules redact(FilterRules value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FilterRules, Builder> {
    public FilterOptions filter_options;

    public Boolean not;

    public String filter_value;

    /**
     * Decoded input that omits a field gets these values instead of null.
     */
    public Builder() {
      filter_options = FilterOptions.FilterOptionsNone;
      not = false;
      filter_value = "";
    }

    public Builder filter_options(FilterOptions filter_options) {
      this.filter_options = filter_options;
      return this;
    }

    public Builder not(Boolean not) {
      this.not = not;
      return this;
    }

    public Builder filter_value(String filter_value) {
      this.filter_value = filter_value;
      return this;
    }

    @Override
    public FilterRules build() {
      // build does no validation, so any null set through the setters passes straight into the
      // message.
      return new FilterRules(filter_options, not, filter_value, super.buildUnknownFields());
    }
  }
}
