/*
 * Holds one protobuf message with three optional fields (a hint kind, a hint text and a timeout in
 * milliseconds) as an immutable value that Wire can encode, decode and pass through an Android
 * Parcel. Values are made through Builder, or copied back into one by newBuilder, and build()
 * snapshots the builder's fields together with any buffered unknown fields. The nested adapter
 * maps the fields to tags 1 to 3 when writing bytes and when reading them back, and the Parcelable
 * creator reuses that same adapter. Bytes under tags the adapter does not know are kept as unknown
 * fields, so they survive a decode and re-encode round trip.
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

public final class ProhibitClassHintInfo extends AndroidMessage<ProhibitClassHintInfo, ProhibitClassHintInfo.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in textual order and newCreator must
   * receive a non-null adapter.
   */
  public static final ProtoAdapter<ProhibitClassHintInfo> ADAPTER = new ProtoAdapter_ProhibitClassHintInfo();

  public static final Parcelable.Creator<ProhibitClassHintInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts with the same values as these constants, so a message built without setters
   * holds them rather than null, unless a setter is passed null.
   */
  public static final ProhibitClassHintType DEFAULT_PROHIBIT_CLASS_HINT_TYPE = ProhibitClassHintType.ProhibitClassHintTypeUnknown;

  public static final String DEFAULT_HINT_MSG = "";

  public static final Long DEFAULT_TIMEOUT_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ProhibitClassHintType#ADAPTER"
  )
  public final ProhibitClassHintType prohibit_class_hint_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hint_msg;

  /**
   * Encoded as an int64 varint, so 5000 costs 3 bytes with its tag, while any negative value costs
   * 11.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timeout_ms;

  public ProhibitClassHintInfo(ProhibitClassHintType prohibit_class_hint_type, String hint_msg,
      Long timeout_ms) {
    // Supplies ByteString.EMPTY, so a message made this way carries no extra bytes when encoded.
    this(prohibit_class_hint_type, hint_msg, timeout_ms, ByteString.EMPTY);
  }

  public ProhibitClassHintInfo(ProhibitClassHintType prohibit_class_hint_type, String hint_msg,
      Long timeout_ms, ByteString unknownFields) {
    // The superclass keeps the adapter, which the Parcelable path and encoding use, and the bytes
    // later returned by unknownFields().
    super(ADAPTER, unknownFields);
    this.prohibit_class_hint_type = prohibit_class_hint_type;
    this.hint_msg = hint_msg;
    this.timeout_ms = timeout_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.prohibit_class_hint_type = prohibit_class_hint_type;
    builder.hint_msg = hint_msg;
    builder.timeout_ms = timeout_ms;
    // Unknown bytes are copied too, so a message rebuilt from this builder re-encodes with the
    // same extra fields.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ProhibitClassHintInfo)) return false;
    ProhibitClassHintInfo o = (ProhibitClassHintInfo) other;
    // Unknown bytes take part in equality, so two messages with equal known fields but different
    // unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(prohibit_class_hint_type, o.prohibit_class_hint_type)
        && Internal.equals(hint_msg, o.hint_msg)
        && Internal.equals(timeout_ms, o.timeout_ms);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result with 0 meaning not yet computed, so a hash
    // that really works out to 0 is recomputed on every call; null fields add 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (prohibit_class_hint_type != null ? prohibit_class_hint_type.hashCode() : 0);
      result = result * 37 + (hint_msg != null ? hint_msg.hashCode() : 0);
      result = result * 37 + (timeout_ms != null ? timeout_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (prohibit_class_hint_type != null) builder.append(", prohibit_class_hint_type=").append(prohibit_class_hint_type);
    if (hint_msg != null) builder.append(", hint_msg=").append(hint_msg);
    if (timeout_ms != null) builder.append(", timeout_ms=").append(timeout_ms);
    // Each present field is prefixed by ", ", and replace(0, 2, ...) swaps the first separator for
    // the class name; with all fields null the buffer is empty, replace clamps its end, and the
    // result is ProhibitClassHintInfo{}.
    return builder.replace(0, 2, "ProhibitClassHintInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ProhibitClassHintInfo, Builder> {
    public ProhibitClassHintType prohibit_class_hint_type = ProhibitClassHintType.ProhibitClassHintTypeUnknown;

    public String hint_msg = "";

    public Long timeout_ms = 0L;

    public Builder() {
    }

    public Builder prohibit_class_hint_type(ProhibitClassHintType prohibit_class_hint_type) {
      this.prohibit_class_hint_type = prohibit_class_hint_type;
      return this;
    }

    public Builder hint_msg(String hint_msg) {
      this.hint_msg = hint_msg;
      return this;
    }

    public Builder timeout_ms(Long timeout_ms) {
      this.timeout_ms = timeout_ms;
      return this;
    }

    @Override
    public ProhibitClassHintInfo build() {
      return new ProhibitClassHintInfo(prohibit_class_hint_type, hint_msg, timeout_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ProhibitClassHintInfo extends ProtoAdapter<ProhibitClassHintInfo> {
    public ProtoAdapter_ProhibitClassHintInfo() {
      // LENGTH_DELIMITED because, when nested in another message, this message is written as a
      // byte length followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, ProhibitClassHintInfo.class);
    }

    @Override
    public int encodedSize(ProhibitClassHintInfo value) {
      // Adds each field's key-plus-value size, with null fields counting 0; for example CountDown
      // (2 bytes), hint "abc" (5 bytes) and timeout 5000 (3 bytes) give 10 plus the unknown bytes,
      // and this must match what encode writes.
      return ProhibitClassHintType.ADAPTER.encodedSizeWithTag(1, value.prohibit_class_hint_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.hint_msg)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.timeout_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ProhibitClassHintInfo value) throws IOException {
      // Writes in tag order and skips null fields, then appends the unknown bytes unchanged after
      // the known ones.
      ProhibitClassHintType.ADAPTER.encodeWithTag(writer, 1, value.prohibit_class_hint_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.hint_msg);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.timeout_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ProhibitClassHintInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token bounds this message, so nextTag returns -1 at its end; a tag that repeats is set
      // again and the last value wins.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // For a number with no constant, such as 7, the enum adapter throws; the number is
              // kept as an unknown varint under tag 1, and the builder keeps
              // ProhibitClassHintTypeUnknown or an earlier value.
              builder.prohibit_class_hint_type(ProhibitClassHintType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.hint_msg(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.timeout_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Records the field so that endMessageAndGetUnknownFields below hands it back for the
            // builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ProhibitClassHintInfo redact(ProhibitClassHintInfo value) {
      // No field here is marked redacted, so only the unknown bytes are dropped and the three
      // known fields are copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
