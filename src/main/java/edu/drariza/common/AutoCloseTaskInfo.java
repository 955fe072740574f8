/*
 * Carries two int64 values, begin_time_ms and timeout_ms, as an immutable Wire protocol-buffer
 * message. Builder supplies zero defaults, and the nested adapter sizes, encodes, decodes and
 * redacts instances. Tags the adapter does not know are kept as unknownFields, so re-encoding a
 * decoded message writes them back.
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

public final class AutoCloseTaskInfo extends AndroidMessage<AutoCloseTaskInfo, AutoCloseTaskInfo.Builder> {
  /**
   * ADAPTER must be declared before CREATOR. Static initialisation runs top to bottom, and
   * newCreator needs a non-null adapter.
   */
  public static final ProtoAdapter<AutoCloseTaskInfo> ADAPTER = new ProtoAdapter_AutoCloseTaskInfo();

  public static final Parcelable.Creator<AutoCloseTaskInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These equal the Builder's starting values, so a decoded message missing a tag reports 0 rather
   * than null.
   */
  public static final Long DEFAULT_BEGIN_TIME_MS = 0L;

  public static final Long DEFAULT_TIMEOUT_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time_ms;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timeout_ms;

  /**
   * The unknown fields start as ByteString.EMPTY. Either argument may be null here; a null field
   * is then skipped when encoding and omitted from toString.
   */
  public AutoCloseTaskInfo(Long begin_time_ms, Long timeout_ms) {
    this(begin_time_ms, timeout_ms, ByteString.EMPTY);
  }

  public AutoCloseTaskInfo(Long begin_time_ms, Long timeout_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.begin_time_ms = begin_time_ms;
    this.timeout_ms = timeout_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.begin_time_ms = begin_time_ms;
    builder.timeout_ms = timeout_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AutoCloseTaskInfo)) return false;
    AutoCloseTaskInfo o = (AutoCloseTaskInfo) other;
    // Unknown bytes are compared first, so two messages with equal times but different extra
    // fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(begin_time_ms, o.begin_time_ms)
        && Internal.equals(timeout_ms, o.timeout_ms);
  }

  @Override
  public int hashCode() {
    // A cached 0 is read as not yet computed, so the hash is rebuilt whenever it truly works out
    // to 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (begin_time_ms != null ? begin_time_ms.hashCode() : 0);
      result = result * 37 + (timeout_ms != null ? timeout_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (begin_time_ms != null) builder.append(", begin_time_ms=").append(begin_time_ms);
    if (timeout_ms != null) builder.append(", timeout_ms=").append(timeout_ms);
    // The replace swaps the leading ", " for the header. For example, begin_time_ms 10 and
    // timeout_ms 300 print as AutoCloseTaskInfo{begin_time_ms=10, timeout_ms=300}, and two null
    // fields print as AutoCloseTaskInfo{}.
    return builder.replace(0, 2, "AutoCloseTaskInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_AutoCloseTaskInfo extends ProtoAdapter<AutoCloseTaskInfo> {
    public ProtoAdapter_AutoCloseTaskInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, AutoCloseTaskInfo.class);
    }

    @Override
    public int encodedSize(AutoCloseTaskInfo value) {
      // This total has to match encode byte for byte, because an enclosing message writes it as
      // this message's length prefix. A null field adds nothing.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.begin_time_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.timeout_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AutoCloseTaskInfo value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.begin_time_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.timeout_ms);
      // Raw unknown bytes follow the two known tags, whatever their original position in the
      // input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AutoCloseTaskInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1 at the message boundary. A repeated tag overwrites
      // the earlier value, and unrecognised tags are skipped but remembered by the reader.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.begin_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.timeout_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed here to close this message's scope and collect
      // the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AutoCloseTaskInfo redact(AutoCloseTaskInfo value) {
      // Both times are kept and only unknown bytes are removed, since neither field is marked for
      // redaction.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AutoCloseTaskInfo, Builder> {
    public Long begin_time_ms;

    public Long timeout_ms;

    /**
     * Both values start at 0L, matching the DEFAULT_ constants, so build and decode give null only
     * if a setter receives null.
     */
    public Builder() {
      this.begin_time_ms = 0L;
      this.timeout_ms = 0L;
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
    public AutoCloseTaskInfo build() {
      // Any unknown fields added to this builder, for example through newBuilder, are passed into
      // the new message.
      return new AutoCloseTaskInfo(begin_time_ms, timeout_ms, super.buildUnknownFields());
    }
  }
}
