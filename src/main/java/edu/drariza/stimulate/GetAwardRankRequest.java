/*
 * Defines an immutable protobuf message with five fields: a room_id string (tag 1), an
 * AwardCurrency (tag 2), two INT32 values named offset and count (tags 3 and 4), and a
 * StatisticDimension (tag 5). Wire encodes, decodes and parcels it through ADAPTER. Decoding
 * starts from a Builder whose fields hold the defaults and overwrites whatever tags appear. Enum
 * numbers not found in either enum are kept as unknown fields instead of failing the read.
 * newBuilder copies every field back into a Builder so a request can be edited and rebuilt.
 */
package edu.drariza.stimulate;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.AwardCurrency;

import java.io.IOException;

import okio.ByteString;

public final class GetAwardRankRequest extends AndroidMessage<GetAwardRankRequest, GetAwardRankRequest.Builder> {
  public static final ProtoAdapter<GetAwardRankRequest> ADAPTER = new ProtoAdapter_GetAwardRankRequest();

  public static final Parcelable.Creator<GetAwardRankRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * The three non-string defaults below match what a fresh Builder starts from; the constructors
   * apply none of them.
   */
  public static final AwardCurrency DEFAULT_CURRENCY = AwardCurrency.AwardCurrencyUnknown;

  public static final Integer DEFAULT_OFFSET = 0;

  public static final Integer DEFAULT_COUNT = 0;

  public static final StatisticDimension DEFAULT_DIMENSION = StatisticDimension.StatisticDimensionUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.AwardCurrency#ADAPTER"
  )
  public final AwardCurrency currency;

  /**
   * INT32 follows the protobuf varint rule, so a negative value such as -1 takes ten bytes on the
   * wire, while 0 through 127 take one.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer count;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.stimulate.StatisticDimension#ADAPTER"
  )
  public final StatisticDimension dimension;

  public GetAwardRankRequest(String room_id, AwardCurrency currency, Integer offset, Integer count, StatisticDimension dimension) {
    this(room_id, currency, offset, count, dimension, ByteString.EMPTY);
  }

  /**
   * No field is checked, so any of the five may be null. hashCode, equals and toString all handle
   * a null in each position.
   */
  public GetAwardRankRequest(String room_id, AwardCurrency currency, Integer offset, Integer count, StatisticDimension dimension, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.currency = currency;
    this.offset = offset;
    this.count = count;
    this.dimension = dimension;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.currency = currency;
    builder.offset = offset;
    builder.count = count;
    builder.dimension = dimension;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetAwardRankRequest)) return false;
    GetAwardRankRequest o = (GetAwardRankRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(currency, o.currency)
        && Internal.equals(offset, o.offset)
        && Internal.equals(count, o.count)
        && Internal.equals(dimension, o.dimension);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (currency != null ? currency.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      result = result * 37 + (count != null ? count.hashCode() : 0);
      // Fields are combined in declaration order, each step multiplying by 37, and the result is
      // cached in the inherited hashCode field.
      result = result * 37 + (dimension != null ? dimension.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (currency != null) builder.append(", currency=").append(currency);
    if (offset != null) builder.append(", offset=").append(offset);
    if (count != null) builder.append(", count=").append(count);
    if (dimension != null) builder.append(", dimension=").append(dimension);
    // A request built with only offset 0 and count 20, and every other field null, prints as
    // GetAwardRankRequest{offset=0, count=20}.
    return builder.replace(0, 2, "GetAwardRankRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetAwardRankRequest, Builder> {
    public String room_id;

    public AwardCurrency currency;

    public Integer offset;

    public Integer count;

    public StatisticDimension dimension;

    /**
     * A fresh Builder has no null field, so a message built without setters still encodes all five
     * tags.
     */
    public Builder() {
      room_id = "";
      currency = AwardCurrency.AwardCurrencyUnknown;
      offset = 0;
      count = 0;
      dimension = StatisticDimension.StatisticDimensionUnknown;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder currency(AwardCurrency currency) {
      this.currency = currency;
      return this;
    }

    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    public Builder count(Integer count) {
      this.count = count;
      return this;
    }

    public Builder dimension(StatisticDimension dimension) {
      this.dimension = dimension;
      return this;
    }

    @Override
    public GetAwardRankRequest build() {
      return new GetAwardRankRequest(room_id, currency, offset, count, dimension, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetAwardRankRequest extends ProtoAdapter<GetAwardRankRequest> {
    ProtoAdapter_GetAwardRankRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetAwardRankRequest.class);
    }

    @Override
    public int encodedSize(GetAwardRankRequest value) {
      // Each INT32 entry costs a key byte plus its varint. For example, count 20 under tag 4 gives
      // key (4<<3|0 = 32) and value 20, one byte each, 2 bytes in all.
      return STRING.encodedSizeWithTag(1, value.room_id)
          + AwardCurrency.ADAPTER.encodedSizeWithTag(2, value.currency)
          + INT32.encodedSizeWithTag(3, value.offset)
          + INT32.encodedSizeWithTag(4, value.count)
          + StatisticDimension.ADAPTER.encodedSizeWithTag(5, value.dimension)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetAwardRankRequest value) throws IOException {
      STRING.encodeWithTag(writer, 1, value.room_id);
      AwardCurrency.ADAPTER.encodeWithTag(writer, 2, value.currency);
      INT32.encodeWithTag(writer, 3, value.offset);
      INT32.encodeWithTag(writer, 4, value.count);
      StatisticDimension.ADAPTER.encodeWithTag(writer, 5, value.dimension);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetAwardRankRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order. If a scalar tag repeats, the setter overwrites the earlier
      // value, so the last one read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(STRING.decode(reader)); break;
          case 2: {
            try {
              // A currency number missing from AwardCurrency is stored as an unknown VARINT under
              // tag 2, and currency stays AwardCurrencyUnknown. encode writes unknown fields after
              // the known ones, so the original number is still emitted.
              builder.currency(AwardCurrency.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.offset(INT32.decode(reader)); break;
          case 4: builder.count(INT32.decode(reader)); break;
          case 5: {
            try {
              // This is the same recovery as for currency: dimension keeps
              // StatisticDimensionUnknown and the raw tag-5 number is held as an unknown field.
              builder.dimension(StatisticDimension.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetAwardRankRequest redact(GetAwardRankRequest value) {
      Builder builder = value.newBuilder();
      // Only unknown fields are removed here, so all five known fields survive redaction
      // unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
