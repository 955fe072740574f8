/*
 * Holds one envelope's data: an id, an EnvelopeType, a CurrencyType, a send_copy string and a
 * send_ts_ms number, and converts it to and from protobuf bytes using tags 1 to 5. The message is
 * immutable. newBuilder copies all five fields plus the retained unknown bytes into a Builder, and
 * build turns them back into a new message. The adapter's decode starts from a Builder holding the
 * DEFAULT_ values and overwrites whichever tags appear. It keeps tags and enum numbers it does not
 * recognise as unknown bytes, which encode writes after the known fields.
 */
package edu.drariza.envelope;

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

@SuppressWarnings("unchecked")
public final class EnvelopeFsmData extends AndroidMessage<EnvelopeFsmData, EnvelopeFsmData.Builder> {
  /**
   * Declared before CREATOR, which is built from it, because static fields initialise in order.
   */
  public static final ProtoAdapter<EnvelopeFsmData> ADAPTER = new ProtoAdapter_EnvelopeFsmData();

  public static final Parcelable.Creator<EnvelopeFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults take effect only through the Builder constructor. The public constructors store
   * exactly what they are given, null included.
   */
  public static final String DEFAULT_ENVELOP_ID = "";

  public static final EnvelopeType DEFAULT_ENVELOPE_TYPE = EnvelopeType.EnvelopUnknown;

  public static final CurrencyType DEFAULT_CURRENCY_TYPE = CurrencyType.CurrencyTypeUnknown;

  public static final String DEFAULT_SEND_COPY = "";

  /**
   * Boxed Long, so the field may be null; toString, equals and hashCode all check for that case.
   */
  public static final Long DEFAULT_SEND_TS_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelop_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.envelope.EnvelopeType#ADAPTER"
  )
  public final EnvelopeType envelope_type;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.CurrencyType#ADAPTER"
  )
  public final CurrencyType currency_type;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String send_copy;

  /**
   * Written as a protobuf int64 varint under tag 5.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long send_ts_ms;

  public EnvelopeFsmData(String envelop_id, EnvelopeType envelope_type, CurrencyType currency_type,
      String send_copy, Long send_ts_ms) {
    this(envelop_id, envelope_type, currency_type, send_copy, send_ts_ms, ByteString.EMPTY);
  }

  public EnvelopeFsmData(String envelop_id, EnvelopeType envelope_type, CurrencyType currency_type,
      String send_copy, Long send_ts_ms, ByteString unknownFields) {
    // unknownFields keeps the bytes of unrecognised tags, including enum numbers that had no
    // constant, so they survive a decode and encode round trip.
    super(ADAPTER, unknownFields);
    this.envelop_id = envelop_id;
    this.envelope_type = envelope_type;
    this.currency_type = currency_type;
    this.send_copy = send_copy;
    this.send_ts_ms = send_ts_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.envelop_id = envelop_id;
    builder.envelope_type = envelope_type;
    builder.currency_type = currency_type;
    builder.send_copy = send_copy;
    builder.send_ts_ms = send_ts_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeFsmData)) return false;
    EnvelopeFsmData o = (EnvelopeFsmData) other;
    // Unknown bytes take part in equality, so messages with the same five fields but different
    // retained unknown data are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(envelop_id, o.envelop_id)
        && Internal.equals(envelope_type, o.envelope_type)
        && Internal.equals(currency_type, o.currency_type)
        && Internal.equals(send_copy, o.send_copy)
        && Internal.equals(send_ts_ms, o.send_ts_ms);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means not yet computed. Each
    // step is result*37 plus the next field's hash, with int overflow wrapping. For example, an
    // unknown-bytes hash u with all five fields null gives u*69343957, which is u times 37 to the
    // fifth.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (envelop_id != null ? envelop_id.hashCode() : 0);
      result = result * 37 + (envelope_type != null ? envelope_type.hashCode() : 0);
      result = result * 37 + (currency_type != null ? currency_type.hashCode() : 0);
      result = result * 37 + (send_copy != null ? send_copy.hashCode() : 0);
      result = result * 37 + (send_ts_ms != null ? send_ts_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (envelop_id != null) builder.append(", envelop_id=").append(envelop_id);
    if (envelope_type != null) builder.append(", envelope_type=").append(envelope_type);
    if (currency_type != null) builder.append(", currency_type=").append(currency_type);
    if (send_copy != null) builder.append(", send_copy=").append(send_copy);
    if (send_ts_ms != null) builder.append(", send_ts_ms=").append(send_ts_ms);
    // Each part begins with ", ", which the replace turns into the prefix. With only send_ts_ms
    // set to 5, the text ", send_ts_ms=5" becomes EnvelopeFsmData{send_ts_ms=5}. With every field
    // null the result is EnvelopeFsmData{}.
    return builder.replace(0, 2, "EnvelopeFsmData{").append('}').toString();
  }

  private static final class ProtoAdapter_EnvelopeFsmData extends ProtoAdapter<EnvelopeFsmData> {
    public ProtoAdapter_EnvelopeFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeFsmData.class);
    }

    @Override
    public int encodedSize(EnvelopeFsmData value) {
      // Has to match encode field for field, including the trailing unknown bytes, or the size
      // reported ahead of the bytes will be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.envelop_id)
          + EnvelopeType.ADAPTER.encodedSizeWithTag(2, value.envelope_type)
          + CurrencyType.ADAPTER.encodedSizeWithTag(3, value.currency_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.send_copy)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.send_ts_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.envelop_id);
      EnvelopeType.ADAPTER.encodeWithTag(writer, 2, value.envelope_type);
      CurrencyType.ADAPTER.encodeWithTag(writer, 3, value.currency_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.send_copy);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_ts_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // Pairs with endMessageAndGetUnknownFields after the loop. nextTag returns -1 once this
      // message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.envelop_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.envelope_type(EnvelopeType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An EnvelopeType number with no constant is kept as an unknown varint under tag 2
              // rather than aborting the decode, and envelope_type keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.currency_type(CurrencyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The same fallback as for tag 2, applied to CurrencyType under tag 3.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.send_copy(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.send_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Any other tag is read by the reader and gathered into the unknown bytes that are
            // attached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeFsmData redact(EnvelopeFsmData value) {
      Builder builder = value.newBuilder();
      // No known field is redacted here, so redacting this message only drops its unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<EnvelopeFsmData, Builder> {
    public String envelop_id;

    public EnvelopeType envelope_type;

    public CurrencyType currency_type;

    public String send_copy;

    public Long send_ts_ms;

    /**
     * Starting from the defaults instead of null means a message decoded without, for example, tag
     * 5 has send_ts_ms 0.
     */
    public Builder() {
      envelop_id = DEFAULT_ENVELOP_ID;
      envelope_type = DEFAULT_ENVELOPE_TYPE;
      currency_type = DEFAULT_CURRENCY_TYPE;
      send_copy = DEFAULT_SEND_COPY;
      send_ts_ms = DEFAULT_SEND_TS_MS;
    }

    public Builder envelop_id(String envelop_id) {
      this.envelop_id = envelop_id;
      return this;
    }

    public Builder envelope_type(EnvelopeType envelope_type) {
      this.envelope_type = envelope_type;
      return this;
    }

    public Builder currency_type(CurrencyType currency_type) {
      this.currency_type = currency_type;
      return this;
    }

    public Builder send_copy(String send_copy) {
      this.send_copy = send_copy;
      return this;
    }

    public Builder send_ts_ms(Long send_ts_ms) {
      this.send_ts_ms = send_ts_ms;
      return this;
    }

    @Override
    public EnvelopeFsmData build() {
      // Passes the fields as they stand, null included, together with the unknown bytes gathered
      // in the builder.
      return new EnvelopeFsmData(envelop_id, envelope_type, currency_type, send_copy, send_ts_ms, super.buildUnknownFields());
    }
  }
}
