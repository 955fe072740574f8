/*
 * Defines an immutable protobuf message holding an id string, two enum values, a text string and a
 * millisecond timestamp, which Wire encodes and Android parcels. Instances come from the
 * constructors, from Builder, or from the nested adapter's decode, which fills a Builder and then
 * calls build. Unrecognised tags and enum numbers are kept as unknown fields, so decoding and then
 * encoding keeps them. Equality, hashing and encoding all include these unknown fields.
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

public final class Envelope extends AndroidMessage<Envelope, Envelope.Builder> {
  public static final ProtoAdapter<Envelope> ADAPTER = new ProtoAdapter_Envelope();

  public static final Parcelable.Creator<Envelope> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only Builder's constructor applies these defaults: empty strings, the Unknown enum constants
   * and a zero timestamp. The public constructors apply none, so their fields can be null.
   */
  public static final String DEFAULT_ENVELOP_ID = "";

  public static final EnvelopeType DEFAULT_ENVELOPE_TYPE = EnvelopeType.EnvelopUnknown;

  public static final CurrencyType DEFAULT_CURRENCY_TYPE = CurrencyType.CurrencyTypeUnknown;

  public static final String DEFAULT_SEND_COPY = "";

  public static final Long DEFAULT_SEND_TS_MS = 0L;

  /**
   * 唯一
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String envelop_id;

  /**
   * 口令类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.envelope.EnvelopeType#ADAPTER"
  )
  public final EnvelopeType envelope_type;

  /**
   * 金币种类
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.envelope.CurrencyType#ADAPTER"
  )
  public final CurrencyType currency_type;

  /**
   * 口令文案
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String send_copy;

  /**
   * 下发时间
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long send_ts_ms;

  public Envelope(String envelop_id, EnvelopeType envelope_type, CurrencyType currency_type,
      String send_copy, Long send_ts_ms) {
    this(envelop_id, envelope_type, currency_type, send_copy, send_ts_ms, ByteString.EMPTY);
  }

  /**
   * Stores the values as given, with no null or range checks. unknownFields holds raw bytes for
   * tags this class does not model, and encode writes them after the known fields.
   */
  public Envelope(String envelop_id, EnvelopeType envelope_type, CurrencyType currency_type,
      String send_copy, Long send_ts_ms, ByteString unknownFields) {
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
    if (!(other instanceof Envelope)) return false;
    Envelope o = (Envelope) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(envelop_id, o.envelop_id)
        && Internal.equals(envelope_type, o.envelope_type)
        && Internal.equals(currency_type, o.currency_type)
        && Internal.equals(send_copy, o.send_copy)
        && Internal.equals(send_ts_ms, o.send_ts_ms);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on every call. Each part is folded in as
    // hash*37+part, null fields add 0, and int overflow wraps. If all six parts hash to 1, the
    // steps are 1, 38, 1407, 52060, 1926221, 71270178.
    int result = hashCode;
    if (result == 0) {
      int hash = 0;
      hash = hash * 37 + unknownFields().hashCode();
      hash = hash * 37 + (envelop_id != null ? envelop_id.hashCode() : 0);
      hash = hash * 37 + (envelope_type != null ? envelope_type.hashCode() : 0);
      hash = hash * 37 + (currency_type != null ? currency_type.hashCode() : 0);
      hash = hash * 37 + (send_copy != null ? send_copy.hashCode() : 0);
      hash = hash * 37 + (send_ts_ms != null ? send_ts_ms.hashCode() : 0);
      result = hash;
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
    // Every present field is prefixed with ", ", and replacing the first two characters turns that
    // leading separator into the class name. For example, id "a" and timestamp 5 give
    // Envelope{envelop_id=a, send_ts_ms=5}. If every field is null the buffer is empty, replace
    // clamps its end to length 0, and the result is Envelope{}.
    return builder.replace(0, 2, "Envelope{").append('}').toString();
  }

  /**
   * Mutable assembler whose setters assign without validation and return this for chaining. Its
   * public fields can also be set directly.
   */
  public static final class Builder extends Message.Builder<Envelope, Builder> {
    public String envelop_id;

    public EnvelopeType envelope_type;

    public CurrencyType currency_type;

    public String send_copy;

    public Long send_ts_ms;

    public Builder() {
      envelop_id = DEFAULT_ENVELOP_ID;
      envelope_type = DEFAULT_ENVELOPE_TYPE;
      currency_type = DEFAULT_CURRENCY_TYPE;
      send_copy = DEFAULT_SEND_COPY;
      send_ts_ms = DEFAULT_SEND_TS_MS;
    }

    /**
     * 唯一
     */
    public Builder envelop_id(String envelop_id) {
      this.envelop_id = envelop_id;
      return this;
    }

    /**
     * 口令类型
     */
    public Builder envelope_type(EnvelopeType envelope_type) {
      this.envelope_type = envelope_type;
      return this;
    }

    /**
     * 金币种类
     */
    public Builder currency_type(CurrencyType currency_type) {
      this.currency_type = currency_type;
      return this;
    }

    /**
     * 口令文案
     */
    public Builder send_copy(String send_copy) {
      this.send_copy = send_copy;
      return this;
    }

    /**
     * 下发时间
     */
    public Builder send_ts_ms(Long send_ts_ms) {
      this.send_ts_ms = send_ts_ms;
      return this;
    }

    @Override
    public Envelope build() {
      // Attaches any unknown fields added to this Builder, so they must be added before build is
      // called.
      return new Envelope(envelop_id, envelope_type, currency_type, send_copy, send_ts_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Envelope extends ProtoAdapter<Envelope> {
    public ProtoAdapter_Envelope() {
      super(FieldEncoding.LENGTH_DELIMITED, Envelope.class);
    }

    @Override
    public int encodedSize(Envelope value) {
      // Must match encode byte for byte, because the length prefix of a nested Envelope is taken
      // from this sum. Adding a field means updating both methods.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.envelop_id)
          + EnvelopeType.ADAPTER.encodedSizeWithTag(2, value.envelope_type)
          + CurrencyType.ADAPTER.encodedSizeWithTag(3, value.currency_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.send_copy)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.send_ts_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Envelope value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.envelop_id);
      EnvelopeType.ADAPTER.encodeWithTag(writer, 2, value.envelope_type);
      CurrencyType.ADAPTER.encodeWithTag(writer, 3, value.currency_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.send_copy);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.send_ts_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Envelope decode(ProtoReader reader) throws IOException {
      // Because decoding starts from a default Builder, a field missing from the input decodes to
      // its default rather than to null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag repeats in the input, the later
      // value wins, since each setter simply assigns.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.envelop_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.envelope_type(EnvelopeType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is stored as an unknown varint under the
              // same tag. envelope_type keeps its default, and the number is written back on
              // re-encode; tag 3 below is handled the same way.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.currency_type(CurrencyType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.send_copy(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.send_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Tags outside 1 to 5 are skipped here and buffered by the reader, which returns them
            // from endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Envelope redact(Envelope value) {
      // Redaction only drops unknown fields. No field is marked redacted, so every known value,
      // send_copy included, passes through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
