/*
 * Pairs an AwardCurrency enum value with an int32 number as an immutable Wire protocol-buffer
 * message. Builder starts from AwardCurrencyUnknown and 0. The nested adapter encodes and decodes
 * both fields, and redacts a message by removing its unknown fields. When decoding, a currency
 * number that matches no AwardCurrency constant is kept as an unknown field instead of failing, so
 * it survives a round trip.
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

public final class Award extends AndroidMessage<Award, Award.Builder> {
  /**
   * ADAPTER is created before CREATOR, which is built from it during static initialisation.
   */
  public static final ProtoAdapter<Award> ADAPTER = new ProtoAdapter_Award();

  public static final Parcelable.Creator<Award> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A decoded Award without tag 1 reports this constant, because Builder starts currency from it.
   */
  public static final AwardCurrency DEFAULT_CURRENCY = AwardCurrency.AwardCurrencyUnknown;

  public static final Integer DEFAULT_NUMBER = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.AwardCurrency#ADAPTER"
  )
  public final AwardCurrency currency;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer number;

  /**
   * The unknown fields start as ByteString.EMPTY. Null is accepted for either field; such a field
   * is then skipped by encode and by toString.
   */
  public Award(AwardCurrency currency, Integer number) {
    this(currency, number, ByteString.EMPTY);
  }

  public Award(AwardCurrency currency, Integer number, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.currency = currency;
    this.number = number;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.currency = currency;
    builder.number = number;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Award)) return false;
    Award o = (Award) other;
    // Unknown bytes take part in equality. A message holding an unrecognised currency number
    // therefore differs from one without it, even if the currency and number fields match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(currency, o.currency)
        && Internal.equals(number, o.number);
  }

  @Override
  public int hashCode() {
    // A hash that is really 0 cannot be told apart from not yet cached, so it is recomputed on
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (currency != null ? currency.hashCode() : 0);
      result = result * 37 + (number != null ? number.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (currency != null) builder.append(", currency=").append(currency);
    if (number != null) builder.append(", number=").append(number);
    // Each present field adds ", name=value", and the replace turns the first ", " into the
    // header. For example, a null currency and number 3 print as Award{number=3}.
    return builder.replace(0, 2, "Award{").append('}').toString();
  }

  private static final class ProtoAdapter_Award extends ProtoAdapter<Award> {
    public ProtoAdapter_Award() {
      super(FieldEncoding.LENGTH_DELIMITED, Award.class);
    }

    @Override
    public int encodedSize(Award value) {
      // This total must equal what encode writes, since it becomes the length prefix when an Award
      // is nested. A null field adds 0.
      return AwardCurrency.ADAPTER.encodedSizeWithTag(1, value.currency)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.number)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Award value) throws IOException {
      AwardCurrency.ADAPTER.encodeWithTag(writer, 1, value.currency);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.number);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Award decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // AwardCurrency.ADAPTER throws EnumConstantNotFoundException when the varint matches no
          // constant. The raw number is then stored as an unknown varint under tag 1, so
          // re-encoding writes it back. currency keeps its earlier value, which is
          // AwardCurrencyUnknown if none was set.
          case 1: {
            try {
              builder.currency(AwardCurrency.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated number tag overwrites the earlier value, and a missing one leaves 0.
          case 2: builder.number(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This is appended after any currency numbers saved by the catch above, so both kinds of
      // unknown data reach the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Award redact(Award value) {
      // Clearing unknown fields also discards an unrecognised currency number kept during decode.
      // The redacted copy then holds only the currency field's value and the number.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Award, Builder> {
    public AwardCurrency currency;

    public Integer number;

    /**
     * These defaults match DEFAULT_CURRENCY and DEFAULT_NUMBER, so a built or decoded Award has no
     * null field unless a setter was given null.
     */
    public Builder() {
      this.currency = AwardCurrency.AwardCurrencyUnknown;
      this.number = 0;
    }

    public Builder currency(AwardCurrency currency) {
      this.currency = currency;
      return this;
    }

    public Builder number(Integer number) {
      this.number = number;
      return this;
    }

    @Override
    public Award build() {
      // Unknown fields collected on the builder, including those copied by newBuilder and those
      // added for unrecognised currencies, go into the new Award.
      return new Award(currency, number, super.buildUnknownFields());
    }
  }
}
