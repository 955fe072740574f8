/*
 * Wraps a single sale_info string as an immutable protobuf message with Android parcel support,
 * keeping fields it does not model as unknown bytes. ADAPTER writes tag 1 and then those bytes,
 * and it reads them back through a Builder whose build creates the instance.
 */
package edu.drariza.sale;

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

public final class SaleFsmData extends AndroidMessage<SaleFsmData, SaleFsmData.Builder> {
  public static final ProtoAdapter<SaleFsmData> ADAPTER = new ProtoAdapter_SaleFsmData();

  /**
   * Parcels the message by encoding it with ADAPTER, so it must stay declared below ADAPTER for
   * static initialisation order.
   */
  public static final Parcelable.Creator<SaleFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_SALE_INFO = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sale_info;

  public SaleFsmData(String sale_info) {
    this(sale_info, ByteString.EMPTY);
  }

  /**
   * No default is applied here. Passing null leaves sale_info null, and equals, hashCode and
   * toString all handle that case.
   */
  public SaleFsmData(String sale_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.sale_info = sale_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.sale_info = sale_info;
    // Carries the unknown bytes into the builder so a rebuilt copy still encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SaleFsmData)) return false;
    SaleFsmData o = (SaleFsmData) other;
    // Two messages with the same sale_info but different unrecognised fields are unequal, because
    // the unknown bytes are compared first.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(sale_info, o.sale_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null sale_info contributes 0. The total is cached in the inherited field, with 0 read as
      // not yet computed.
      result = result * 37 + (sale_info != null ? sale_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (sale_info != null) builder.append(", sale_info=").append(sale_info);
    // With sale_info "x" the buffer holds ", sale_info=x", and replacing its first two characters
    // gives SaleFsmData{sale_info=x}. A null value gives SaleFsmData{}.
    return builder.replace(0, 2, "SaleFsmData{").append('}').toString();
  }

  private static final class ProtoAdapter_SaleFsmData extends ProtoAdapter<SaleFsmData> {
    public ProtoAdapter_SaleFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, SaleFsmData.class);
    }

    @Override
    public int encodedSize(SaleFsmData value) {
      // This must match encode byte for byte, because this size becomes the length prefix when the
      // message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.sale_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SaleFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.sale_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SaleFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If tag 1 arrives more than once, the last value wins because the setter overwrites.
          case 1: builder.sale_info(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SaleFsmData redact(SaleFsmData value) {
      Builder builder = value.newBuilder();
      // Only the unknown bytes are removed. sale_info is not marked for redaction and is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SaleFsmData, Builder> {
    public String sale_info;

    public Builder() {
      // Because of this default, a decoded message with no tag 1 has an empty string rather than
      // null.
      sale_info = DEFAULT_SALE_INFO;
    }

    public Builder sale_info(String sale_info) {
      this.sale_info = sale_info;
      return this;
    }

    @Override
    public SaleFsmData build() {
      return new SaleFsmData(sale_info, super.buildUnknownFields());
    }
  }
}
