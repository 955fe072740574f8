/*
 * Holds a protocol buffer message that pairs an ExtraDataType (field 1) with an int32 count (field
 * 2), and converts it to and from bytes and Android parcels. ADAPTER decodes into a Builder, whose
 * build returns the immutable message, and encodes the fields in tag order. Fields the reader does
 * not recognise are carried as unknownFields, so they survive a decode followed by a re-encode.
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

public final class ExtraData extends AndroidMessage<ExtraData, ExtraData.Builder> {
  public static final ProtoAdapter<ExtraData> ADAPTER = new ProtoAdapter_ExtraData();

  public static final Parcelable.Creator<ExtraData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the values the Builder constructor assigns, but the public constructors apply no
   * defaults and will store null.
   */
  public static final ExtraDataType DEFAULT_EXTRA_DATA_TYPE = ExtraDataType.ExtraDataTypeUnkown;

  public static final Integer DEFAULT_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.student.list.ExtraDataType#ADAPTER"
  )
  public final ExtraDataType extra_data_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer count;

  public ExtraData(ExtraDataType extra_data_type, Integer count) {
    this(extra_data_type, count, ByteString.EMPTY);
  }

  public ExtraData(ExtraDataType extra_data_type, Integer count, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.extra_data_type = extra_data_type;
    this.count = count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.extra_data_type = extra_data_type;
    builder.count = count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExtraData)) return false;
    ExtraData o = (ExtraData) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different leftover bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(extra_data_type, o.extra_data_type)
        && Internal.equals(count, o.count);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. A
    // message whose hash really is 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (extra_data_type != null ? extra_data_type.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (extra_data_type != null) builder.append(", extra_data_type=").append(extra_data_type);
    if (count != null) builder.append(", count=").append(count);
    // Each present field adds a leading ", " and replace swaps the first two characters for the
    // class name. Type OnlineUserCount with count 5 gives
    // ExtraData{extra_data_type=ExtraDataTypeOnlineUserCount, count=5}, and two nulls give
    // ExtraData{}.
    return builder.replace(0, 2, "ExtraData{").append('}').toString();
  }

  private static final class ProtoAdapter_ExtraData extends ProtoAdapter<ExtraData> {
    public ProtoAdapter_ExtraData() {
      super(FieldEncoding.LENGTH_DELIMITED, ExtraData.class);
    }

    @Override
    public int encodedSize(ExtraData value) {
      // This must equal the number of bytes encode writes: both fields plus the raw unknown bytes.
      return ExtraDataType.ADAPTER.encodedSizeWithTag(1, value.extra_data_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExtraData value) throws IOException {
      ExtraDataType.ADAPTER.encodeWithTag(writer, 1, value.extra_data_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.count);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExtraData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag appears twice, the later value
      // overwrites the earlier one in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.extra_data_type(ExtraDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no constant, such as 7, leaves extra_data_type at its prior builder
              // value. The 7 is kept as a varint unknown field, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ExtraData redact(ExtraData value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so redaction only drops the unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<ExtraData, Builder> {
    public ExtraDataType extra_data_type;

    public Integer count;

    public Builder() {
      // Fields that are absent from the decoded input end up with these values rather than null.
      extra_data_type = ExtraDataType.ExtraDataTypeUnkown;
      count = 0;
    }

    public Builder extra_data_type(ExtraDataType extra_data_type) {
      this.extra_data_type = extra_data_type;
      return this;
    }

    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    @Override
    public ExtraData build() {
      return new ExtraData(extra_data_type, count, super.buildUnknownFields());
    }
  }
}
