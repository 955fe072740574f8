/*
 * Defines an immutable Wire protocol-buffer message that keys its entry by a string and holds a
 * sequence number, a payload-type enum, a byte payload and a plain integer status, along with its
 * Builder, its own DataType enum and the ProtoAdapter for the five tagged fields. newBuilder()
 * copies all fields and unknown fields for editing, and build() produces the next instance.
 * ADAPTER serves encoding, decoding, sizing and redaction, and CREATOR routes Parcel transport
 * through the same bytes. Unknown tags and unknown encodeType numbers are kept as unknown fields.
 */
package edu.drariza.common;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.EnumAdapter;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class FsmFieldV2 extends AndroidMessage<FsmFieldV2, FsmFieldV2.Builder> {
  /**
   * Must stay above CREATOR, since static fields initialize in textual order and newCreator needs
   * the adapter already set.
   */
  public static final ProtoAdapter<FsmFieldV2> ADAPTER = new ProtoAdapter_FsmFieldV2();

  public static final Parcelable.Creator<FsmFieldV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_FIELDNAME = "";

  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final DataType DEFAULT_ENCODETYPE = DataType.DataTypeUnknown;

  public static final ByteString DEFAULT_DATA = ByteString.EMPTY;

  /**
   * status is a raw int32 rather than an enum, so any number decodes and is kept as-is; it has no
   * unknown-value fallback like the one for encodeType.
   */
  public static final Integer DEFAULT_STATUS = 0;

  /**
   * str key
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String fieldName;

  /**
   * protocol sequence control
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * message encode type, like: json=1,proto=2
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.FsmFieldV2$DataType#ADAPTER"
  )
  public final DataType encodeType;

  /**
   * encoded binary array data
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BYTES"
  )
  public final ByteString data;

  /**
   * status control
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer status;

  public FsmFieldV2(String fieldName, Long seq_id, DataType encodeType, ByteString data,
      Integer status) {
    this(fieldName, seq_id, encodeType, data, status, ByteString.EMPTY);
  }

  public FsmFieldV2(String fieldName, Long seq_id, DataType encodeType, ByteString data,
      Integer status, ByteString unknownFields) {
    // The superclass stores the unknown-field bytes that equals, hashCode, encode and newBuilder
    // read back through unknownFields().
    super(ADAPTER, unknownFields);
    this.fieldName = fieldName;
    this.seq_id = seq_id;
    this.encodeType = encodeType;
    this.data = data;
    this.status = status;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.fieldName = fieldName;
    builder.seq_id = seq_id;
    builder.encodeType = encodeType;
    builder.data = data;
    builder.status = status;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmFieldV2)) return false;
    FsmFieldV2 o = (FsmFieldV2) other;
    // Unknown fields count toward equality, so an unrecognized encodeType number makes two
    // otherwise matching messages unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(fieldName, o.fieldName)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(encodeType, o.encodeType)
        && Internal.equals(data, o.data)
        && Internal.equals(status, o.status);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; the cache stays
    // valid because every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (fieldName != null ? fieldName.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (encodeType != null ? encodeType.hashCode() : 0);
      result = result * 37 + (data != null ? data.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field gets a leading comma and space, and the replace swaps the first one for
    // the class name. For example, fieldName=a and status=3 give FsmFieldV2{fieldName=a,
    // status=3}.
    if (fieldName != null) builder.append(", fieldName=").append(fieldName);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (encodeType != null) builder.append(", encodeType=").append(encodeType);
    if (data != null) builder.append(", data=").append(data);
    if (status != null) builder.append(", status=").append(status);
    return builder.replace(0, 2, "FsmFieldV2{").append('}').toString();
  }

  /**
   * Uses the same numbers as FsmField.DataType but is a separate Java type, so values of one
   * cannot be assigned to the other's fields.
   */
  public enum DataType implements WireEnum {
    DataTypeUnknown(0),

    Json(1),

    Proto(2);

    public static final ProtoAdapter<DataType> ADAPTER = new ProtoAdapter_DataType();

    private final int value;

    DataType(int value) {
      this.value = value;
    }

    @Override
    public int getValue() {
      return value;
    }

    /**
     * Returns null for any number other than 0, 1 or 2; the adapter turns that null into
     * EnumConstantNotFoundException, which decode catches.
     */
    public static DataType fromValue(int value) {
      switch (value) {
        case 0: return DataTypeUnknown;
        case 1: return Json;
        case 2: return Proto;
        default: return null;
      }
    }

    private static final class ProtoAdapter_DataType extends EnumAdapter<DataType> {
      ProtoAdapter_DataType() {
        super(DataType.class);
      }

      @Override
      protected DataType fromValue(int value) {
        return DataType.fromValue(value);
      }
    }
  }

  public static final class Builder extends Message.Builder<FsmFieldV2, Builder> {
    public String fieldName;

    public Long seq_id;

    public DataType encodeType;

    public ByteString data;

    public Integer status;

    /**
     * These starting values equal the DEFAULT_ constants, so a freshly built message has no null
     * fields. Encoded, each of the five fields costs one key byte and one value or length byte, 10
     * bytes in all.
     */
    public Builder() {
      fieldName = DEFAULT_FIELDNAME;
      seq_id = DEFAULT_SEQ_ID;
      encodeType = DataType.DataTypeUnknown;
      data = DEFAULT_DATA;
      status = DEFAULT_STATUS;
    }

    /**
     * str key
     */
    public Builder fieldName(String fieldName) {
      this.fieldName = fieldName;
      return this;
    }

    /**
     * protocol sequence control
     */
    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * message encode type, like: json=1,proto=2
     */
    public Builder encodeType(DataType encodeType) {
      this.encodeType = encodeType;
      return this;
    }

    /**
     * encoded binary array data
     */
    public Builder data(ByteString data) {
      this.data = data;
      return this;
    }

    /**
     * status control
     */
    public Builder status(Integer status) {
      this.status = status;
      return this;
    }

    @Override
    public FsmFieldV2 build() {
      // Unknown fields collected on the builder are packed into one ByteString and carried by the
      // new message.
      return new FsmFieldV2(fieldName, seq_id, encodeType, data, status, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmFieldV2 extends ProtoAdapter<FsmFieldV2> {
    public ProtoAdapter_FsmFieldV2() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmFieldV2.class);
    }

    @Override
    public int encodedSize(FsmFieldV2 value) {
      // Must match encode field for field: a null field adds 0, and unknown bytes count at their
      // raw size. For example, a fieldName of abc adds one key byte, one length byte and three
      // characters, 5 bytes in all.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.fieldName)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.seq_id)
          + DataType.ADAPTER.encodedSizeWithTag(3, value.encodeType)
          + ProtoAdapter.BYTES.encodedSizeWithTag(4, value.data)
          + ProtoAdapter.INT32.encodedSizeWithTag(5, value.status)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmFieldV2 value) throws IOException {
      // Written in tag order, so data (tag 4) follows encodeType here, whereas in FsmField data is
      // tag 3; unknown bytes are appended last so they survive a round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.fieldName);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.seq_id);
      DataType.ADAPTER.encodeWithTag(writer, 3, value.encodeType);
      ProtoAdapter.BYTES.encodeWithTag(writer, 4, value.data);
      ProtoAdapter.INT32.encodeWithTag(writer, 5, value.status);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmFieldV2 decode(ProtoReader reader) throws IOException {
      // Fields missing from the input keep the Builder defaults instead of becoming null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Ends when nextTag returns -1 at the end of this message; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.fieldName(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 3: {
            try {
              builder.encodeType(DataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An encodeType number outside 0 to 2, such as 5, leaves the default DataTypeUnknown
              // and is stored as a varint unknown field under tag 3, so it is written again on
              // encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.data(ProtoAdapter.BYTES.decode(reader)); break;
          case 5: builder.status(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Skipped tags are kept by the reader and returned by endMessageAndGetUnknownFields
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmFieldV2 redact(FsmFieldV2 value) {
      Builder builder = value.newBuilder();
      // No field is marked redacted, so only the unknown fields are removed and every known value
      // is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
