/*
 * Holds a protocol buffer message with two optional 64-bit integers, a sequence id under tag 1 and
 * an update time in milliseconds under tag 2, plus any unrecognised field bytes. Instances are
 * immutable: changes go through newBuilder, the setters and build. The nested adapter encodes and
 * decodes the wire form and also backs the Parcelable CREATOR.
 */
package edu.drariza.channel;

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

public final class UserStateExtra extends AndroidMessage<UserStateExtra, UserStateExtra.Builder> {
  /**
   * ADAPTER must stay above CREATOR, because static fields initialise in order and newCreator
   * would otherwise receive null.
   */
  public static final ProtoAdapter<UserStateExtra> ADAPTER = new ProtoAdapter_UserStateExtra();

  public static final Parcelable.Creator<UserStateExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The zero defaults are applied only by the Builder, so the public constructors can still hold
   * null fields.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final Long DEFAULT_UPDATE_TIME_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long update_time_ms;

  public UserStateExtra(Long seq_id, Long update_time_ms) {
    this(seq_id, update_time_ms, ByteString.EMPTY);
  }

  /**
   * Unknown fields are kept so that tags this class does not model survive a decode and re-encode.
   */
  public UserStateExtra(Long seq_id, Long update_time_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.update_time_ms = update_time_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.update_time_ms = update_time_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStateExtra)) return false;
    UserStateExtra o = (UserStateExtra) other;
    // Unknown fields take part in equality, so two messages with the same ids but different extra
    // bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(update_time_ms, o.update_time_ms);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (update_time_ms != null ? update_time_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (update_time_ms != null) builder.append(", update_time_ms=").append(update_time_ms);
    // Each field adds a leading ", ", and replace swaps the first one for the prefix; with both
    // fields null the builder is empty and the result is "UserStateExtra{}".
    return builder.replace(0, 2, "UserStateExtra{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserStateExtra, Builder> {
    public Long seq_id;

    public Long update_time_ms;

    public Builder() {
      // Decoding starts from this constructor, so a tag missing from the input decodes as 0 rather
      // than null.
      seq_id = DEFAULT_SEQ_ID;
      update_time_ms = DEFAULT_UPDATE_TIME_MS;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder update_time_ms(Long update_time_ms) {
      this.update_time_ms = update_time_ms;
      return this;
    }

    @Override
    public UserStateExtra build() {
      return new UserStateExtra(seq_id, update_time_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserStateExtra extends ProtoAdapter<UserStateExtra> {
    public ProtoAdapter_UserStateExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, UserStateExtra.class);
    }

    @Override
    public int encodedSize(UserStateExtra value) {
      // The size must count the same parts that encode writes: both tagged fields, then the raw
      // unknown bytes.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.update_time_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStateExtra value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.update_time_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserStateExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.update_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Skipped tags are captured by the reader and attached to the builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserStateExtra redact(UserStateExtra value) {
      Builder builder = value.newBuilder();
      // Redaction clears only the unknown fields, because neither modelled field is marked as
      // redacted.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
