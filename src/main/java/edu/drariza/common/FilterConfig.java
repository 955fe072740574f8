/*
 * Carries a filter id and an integer value as an immutable protobuf message, with a Builder for
 * making and copying it and an adapter that encodes and decodes it. Decoding fills a fresh
 * Builder, so a missing id or value comes out as empty string or zero, while the constructors
 * accept null as given. Tags the decoder does not know are kept as unknown-field bytes, written
 * back on encode and counted in equals and hashCode.
 */
package edu.drariza.common;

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

public final class FilterConfig extends AndroidMessage<FilterConfig, FilterConfig.Builder> {
  public static final ProtoAdapter<FilterConfig> ADAPTER = new ProtoAdapter_FilterConfig();

  /**
   * Lets Android recreate the message from a Parcel through ADAPTER.
   */
  public static final Parcelable.Creator<FilterConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FILTER_ID = "";

  public static final Integer DEFAULT_VALUE = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String filter_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 2
  )
  public final Integer value;

  public FilterConfig(String filter_id, Integer value) {
    this(filter_id, value, ByteString.EMPTY);
  }

  public FilterConfig(String filter_id, Integer value, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.filter_id = filter_id;
    this.value = value;
  }

  /**
   * Carrying the unknown fields over means a message rebuilt from this builder encodes to the same
   * bytes.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.filter_id = filter_id;
    builder.value = value;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FilterConfig)) return false;
    FilterConfig o = (FilterConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(filter_id, o.filter_id)
        && Internal.equals(value, o.value);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with zero meaning not yet computed; with filter_id
    // and value both null the result is just the unknown fields' hash multiplied by 37 twice.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (filter_id != null ? filter_id.hashCode() : 0);
      result = result * 37 + (value != null ? value.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (filter_id != null) builder.append(", filter_id=").append(filter_id);
    if (value != null) builder.append(", value=").append(value);
    // With only value 5 set, the buffer holds ", value=5" and replacing its first two characters
    // gives FilterConfig{value=5}.
    return builder.replace(0, 2, "FilterConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FilterConfig, Builder> {
    public String filter_id;

    public Integer value;

    public Builder() {
      filter_id = "";
      value = 0;
    }

    public Builder filter_id(String filter_id) {
      this.filter_id = filter_id;
      return this;
    }

    public Builder value(Integer value) {
      this.value = value;
      return this;
    }

    @Override
    public FilterConfig build() {
      return new FilterConfig(filter_id, value, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FilterConfig extends ProtoAdapter<FilterConfig> {
    public ProtoAdapter_FilterConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, FilterConfig.class);
    }

    @Override
    public int encodedSize(FilterConfig value) {
      // Has to count the same pieces encode writes, or the length prefix of an enclosing message
      // would be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.filter_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.value)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FilterConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.filter_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.value);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FilterConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads until nextTag returns -1 at the end of this message; tags 1 and 2 set the builder,
      // and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.filter_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.value(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are skipped but buffered by the reader and attached to the builder
          // once the message ends.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Strips only the unknown fields; filter_id and value are copied unchanged.
     */
    @Override
    public FilterConfig redact(FilterConfig value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
