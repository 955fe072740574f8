/*
 * Holds three optional 64-bit counters as an immutable protobuf message and converts it to and
 * from the wire format, Android parcels and a readable string. Values are set on the nested
 * Builder and fixed by build(). The private adapter decodes by filling a fresh Builder tag by tag
 * and then calling build(). Fields absent from the input keep the Builder's zero defaults. Tags
 * the adapter does not know are kept as raw unknown-field bytes, so a decode followed by an encode
 * carries them through.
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

public final class EnvelopeStatistic extends AndroidMessage<EnvelopeStatistic, EnvelopeStatistic.Builder> {
  public static final ProtoAdapter<EnvelopeStatistic> ADAPTER = new ProtoAdapter_EnvelopeStatistic();

  /**
   * Android parcelling goes through ADAPTER, so a parcel holds the same protobuf encoding as the
   * byte form.
   */
  public static final Parcelable.Creator<EnvelopeStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Zero defaults are applied only by the Builder; the public constructors accept null for any
   * field, and a null field is skipped by encoding and by toString.
   */
  public static final Long DEFAULT_TOTAL_RECEIVE_AMOUNT = 0L;

  public static final Long DEFAULT_TOTAL_RECEIVE_CNT = 0L;

  public static final Long DEFAULT_RECEIVE_PERCENT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long total_receive_amount;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long total_receive_cnt;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_percent;

  public EnvelopeStatistic(Long total_receive_amount, Long total_receive_cnt,
      Long receive_percent) {
    this(total_receive_amount, total_receive_cnt, receive_percent, ByteString.EMPTY);
  }

  public EnvelopeStatistic(Long total_receive_amount, Long total_receive_cnt,
      Long receive_percent, ByteString unknownFields) {
    // The superclass keeps the unknown-field bytes, which newBuilder, equals, hashCode and encode
    // read back through unknownFields().
    super(ADAPTER, unknownFields);
    this.total_receive_amount = total_receive_amount;
    this.total_receive_cnt = total_receive_cnt;
    this.receive_percent = receive_percent;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.total_receive_amount = total_receive_amount;
    builder.total_receive_cnt = total_receive_cnt;
    builder.receive_percent = receive_percent;
    // Copying the unknown bytes means newBuilder().build() still re-encodes tags this class does
    // not model.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnvelopeStatistic)) return false;
    EnvelopeStatistic o = (EnvelopeStatistic) other;
    // Unknown bytes take part in equality, so two messages with equal counters differ if one was
    // decoded with extra tags.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(total_receive_amount, o.total_receive_amount)
        && Internal.equals(total_receive_cnt, o.total_receive_cnt)
        && Internal.equals(receive_percent, o.receive_percent);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a hash
    // that truly works out to 0 is simply recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (total_receive_amount != null ? total_receive_amount.hashCode() : 0);
      result = result * 37 + (total_receive_cnt != null ? total_receive_cnt.hashCode() : 0);
      result = result * 37 + (receive_percent != null ? receive_percent.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (total_receive_amount != null) builder.append(", total_receive_amount=").append(total_receive_amount);
    if (total_receive_cnt != null) builder.append(", total_receive_cnt=").append(total_receive_cnt);
    if (receive_percent != null) builder.append(", receive_percent=").append(receive_percent);
    // Each present field adds a leading ", " and replace swaps those two characters for the
    // prefix: with only total_receive_amount=5 set, ", total_receive_amount=5" becomes
    // "EnvelopeStatistic{total_receive_amount=5}", and with all fields null the empty text becomes
    // "EnvelopeStatistic{}".
    return builder.replace(0, 2, "EnvelopeStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EnvelopeStatistic, Builder> {
    public Long total_receive_amount;

    public Long total_receive_cnt;

    public Long receive_percent;

    public Builder() {
      total_receive_amount = DEFAULT_TOTAL_RECEIVE_AMOUNT;
      total_receive_cnt = DEFAULT_TOTAL_RECEIVE_CNT;
      receive_percent = DEFAULT_RECEIVE_PERCENT;
    }

    public Builder total_receive_amount(Long total_receive_amount) {
      this.total_receive_amount = total_receive_amount;
      return this;
    }

    public Builder total_receive_cnt(Long total_receive_cnt) {
      this.total_receive_cnt = total_receive_cnt;
      return this;
    }

    public Builder receive_percent(Long receive_percent) {
      this.receive_percent = receive_percent;
      return this;
    }

    @Override
    public EnvelopeStatistic build() {
      // The unknown fields collected on the builder are attached, so what decode or newBuilder
      // added survives build().
      return new EnvelopeStatistic(total_receive_amount, total_receive_cnt, receive_percent, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EnvelopeStatistic extends ProtoAdapter<EnvelopeStatistic> {
    public ProtoAdapter_EnvelopeStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, EnvelopeStatistic.class);
    }

    @Override
    public int encodedSize(EnvelopeStatistic value) {
      // Must cover the same fields and tags that encode writes, since the size frames the message;
      // a null field adds nothing.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.total_receive_amount)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.total_receive_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.receive_percent)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EnvelopeStatistic value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.total_receive_amount);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.total_receive_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.receive_percent);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EnvelopeStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag appears twice, the later value
      // replaces the earlier through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.total_receive_amount(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.total_receive_cnt(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.receive_percent(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are read past and recorded, then gathered by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EnvelopeStatistic redact(EnvelopeStatistic value) {
      Builder builder = value.newBuilder();
      // Redaction here only drops unknown fields; all three counters are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
