/*
 * Pairs an AwardCurrency with an int32 amount as an immutable Wire protobuf message that can also
 * travel in Android parcels. Decoding fills a Builder one tag at a time and then calls build.
 * encode and encodedSize write the same two tags in the same order, followed by any unknown fields
 * kept from decoding. A currency number this code does not recognise is kept as an unknown field
 * rather than lost.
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

public final class AwardLimit extends AndroidMessage<AwardLimit, AwardLimit.Builder> {
  public static final ProtoAdapter<AwardLimit> ADAPTER = new ProtoAdapter_AwardLimit();

  public static final Parcelable.Creator<AwardLimit> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both defaults equal what a fresh Builder starts with. The constructors themselves accept null
   * for either field.
   */
  public static final AwardCurrency DEFAULT_CURRENCY = AwardCurrency.AwardCurrencyUnknown;

  public static final Integer DEFAULT_LIMIT = 0;

  /**
   * 货币
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.AwardCurrency#ADAPTER"
  )
  public final AwardCurrency currency;

  /**
   * 额度
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer limit;

  public AwardLimit(AwardCurrency currency, Integer limit) {
    this(currency, limit, ByteString.EMPTY);
  }

  public AwardLimit(AwardCurrency currency, Integer limit, ByteString unknownFields) {
    // Fields are stored as given and may be null. equals, hashCode and toString treat null as
    // absent, and encodeWithTag skips a null field.
    super(ADAPTER, unknownFields);
    this.currency = currency;
    this.limit = limit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.currency = currency;
    builder.limit = limit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AwardLimit)) return false;
    AwardLimit o = (AwardLimit) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(currency, o.currency)
        && Internal.equals(limit, o.limit);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached, as result * 37 + fieldHash for currency and then
    // limit, with a null field counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (currency != null ? currency.hashCode() : 0);
      result = result * 37 + (limit != null ? limit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (currency != null) builder.append(", currency=").append(currency);
    if (limit != null) builder.append(", limit=").append(limit);
    return builder.replace(0, 2, "AwardLimit{").append('}').toString();
  }

  private static final class ProtoAdapter_AwardLimit extends ProtoAdapter<AwardLimit> {
    public ProtoAdapter_AwardLimit() {
      super(FieldEncoding.LENGTH_DELIMITED, AwardLimit.class);
    }

    @Override
    public int encodedSize(AwardLimit value) {
      // A null field adds nothing to the size. For limit 300 the INT32 term is 3 bytes: one tag
      // byte for field 2 plus a two-byte varint. A negative limit takes the full ten-byte varint.
      return AwardCurrency.ADAPTER.encodedSizeWithTag(1, value.currency)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.limit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AwardLimit value) throws IOException {
      AwardCurrency.ADAPTER.encodeWithTag(writer, 1, value.currency);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.limit);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AwardLimit decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A currency number outside 0 to 5 throws here. The catch stores the raw number as a
            // varint unknown field under tag 1, so encoding again writes it back unchanged.
            // currency then keeps its previous value, which is AwardCurrencyUnknown if nothing was
            // set.
            try {
              builder.currency(AwardCurrency.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A later tag 2 overwrites an earlier one.
          case 2: builder.limit(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AwardLimit redact(AwardLimit value) {
      // No field is marked redacted, so redaction only drops the unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AwardLimit, Builder> {
    public AwardCurrency currency;

    public Integer limit;

    public Builder() {
      // These start values match DEFAULT_CURRENCY and DEFAULT_LIMIT, so a decoded message missing
      // a tag reads as these values rather than null.
      currency = AwardCurrency.AwardCurrencyUnknown;
      limit = 0;
    }

    /**
     * 货币
     */
    public Builder currency(AwardCurrency currency) {
      this.currency = currency;
      return this;
    }

    /**
     * 额度
     */
    public Builder limit(Integer limit) {
      this.limit = limit;
      return this;
    }

    @Override
    public AwardLimit build() {
      return new AwardLimit(currency, limit, super.buildUnknownFields());
    }
  }
}
