/*
 * Ticker is an immutable protocol buffer message carrying a boolean switch and two 64-bit
 * millisecond values. It has a Builder for construction and a private adapter that converts it to
 * and from the wire format. Decoding fills a Builder tag by tag and then builds. Encoding writes
 * tags 1 to 3 in order, followed by any retained unknown bytes. The same adapter backs Parcelable
 * support through CREATOR, so a parceled Ticker travels as its encoded bytes.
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

public final class Ticker extends AndroidMessage<Ticker, Ticker.Builder> {
  public static final ProtoAdapter<Ticker> ADAPTER = new ProtoAdapter_Ticker();

  public static final Parcelable.Creator<Ticker> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are what a freshly made Builder holds, so a decoded message that omits a field
   * gets false or 0 rather than null; the public constructors do not apply them.
   */
  public static final Boolean DEFAULT_SWITCH_ = false;

  public static final Long DEFAULT_BEGIN_TIME_MS = 0L;

  public static final Long DEFAULT_TIMEOUT_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean switch_;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time_ms;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timeout_ms;

  public Ticker(Boolean switch_, Long begin_time_ms, Long timeout_ms) {
    this(switch_, begin_time_ms, timeout_ms, ByteString.EMPTY);
  }

  /**
   * unknownFields holds the bytes for tags this class does not know, kept so that re-encoding
   * passes them through unchanged.
   */
  public Ticker(Boolean switch_, Long begin_time_ms, Long timeout_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.switch_ = switch_;
    this.begin_time_ms = begin_time_ms;
    this.timeout_ms = timeout_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.switch_ = switch_;
    builder.begin_time_ms = begin_time_ms;
    builder.timeout_ms = timeout_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Ticker)) return false;
    Ticker o = (Ticker) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(switch_, o.switch_)
        && Internal.equals(begin_time_ms, o.begin_time_ms)
        && Internal.equals(timeout_ms, o.timeout_ms);
  }

  @Override
  public int hashCode() {
    // super.hashCode caches the result and 0 means not yet computed, so a message whose hash
    // really comes out as 0 is rehashed on each call; caching holds because every field is final.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (switch_ != null ? switch_.hashCode() : 0);
      result = result * 37 + (begin_time_ms != null ? begin_time_ms.hashCode() : 0);
      result = result * 37 + (timeout_ms != null ? timeout_ms.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (switch_ != null) builder.append(", switch=").append(switch_);
    if (begin_time_ms != null) builder.append(", begin_time_ms=").append(begin_time_ms);
    if (timeout_ms != null) builder.append(", timeout_ms=").append(timeout_ms);
    // Each present field adds a leading ", " and replace swaps the first two characters for the
    // prefix, so ", switch=true" becomes "Ticker{switch=true}". With every field null the builder
    // is empty and the result is "Ticker{}".
    return builder.replace(0, 2, "Ticker{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Ticker, Builder> {
    public Boolean switch_;

    public Long begin_time_ms;

    public Long timeout_ms;

    public Builder() {
      this.switch_ = DEFAULT_SWITCH_;
      this.begin_time_ms = DEFAULT_BEGIN_TIME_MS;
      this.timeout_ms = DEFAULT_TIMEOUT_MS;
    }

    public Builder switch_(Boolean switch_) {
      this.switch_ = switch_;
      return this;
    }

    public Builder begin_time_ms(Long begin_time_ms) {
      this.begin_time_ms = begin_time_ms;
      return this;
    }

    public Builder timeout_ms(Long timeout_ms) {
      this.timeout_ms = timeout_ms;
      return this;
    }

    @Override
    public Ticker build() {
      return new Ticker(switch_, begin_time_ms, timeout_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Ticker extends ProtoAdapter<Ticker> {
    public ProtoAdapter_Ticker() {
      super(FieldEncoding.LENGTH_DELIMITED, Ticker.class);
    }

    @Override
    public int encodedSize(Ticker value) {
      // This sum must agree byte for byte with encode; a null field contributes 0 bytes because
      // Wire omits null values.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.switch_)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.begin_time_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timeout_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Ticker value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.switch_);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.begin_time_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Ticker decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A repeated tag overwrites the
      // earlier value, so the last occurrence wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.switch_(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.begin_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 3: builder.timeout_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The reader records the skipped field and hands it back from
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Ticker redact(Ticker value) {
      // No field here is marked redacted, so redaction keeps all three values and only drops the
      // unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
