/*
 * Holds two optional 64-bit values, a sequence id and an update time in milliseconds, as an
 * immutable protobuf message. The nested adapter reads and writes both for ADAPTER and CREATOR. A
 * Builder collects the values, newBuilder copies a message back into one, and decode fills one tag
 * by tag. Unrecognised tags are kept as unknown bytes and included in equals and hashCode.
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

/**
 * Extra timing data for an acknowledged fsm message: two optional int64 fields, as in
 * UserStateExtra.
 */
public final class FsmExtra extends AndroidMessage<FsmExtra, FsmExtra.Builder> {
  public static final ProtoAdapter<FsmExtra> ADAPTER = new ProtoAdapter_FsmExtra();

  public static final Parcelable.Creator<FsmExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These zero defaults come from the Builder, so a decoded message that lacks a tag reads 0
   * there. The constructors apply no default and accept null.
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

  /**
   * The message starts with no unknown bytes, so it encodes only the two declared fields.
   */
  public FsmExtra(Long seq_id, Long update_time_ms) {
    this(seq_id, update_time_ms, ByteString.EMPTY);
  }

  public FsmExtra(Long seq_id, Long update_time_ms, ByteString unknownFields) {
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
    if (!(other instanceof FsmExtra)) return false;
    FsmExtra o = (FsmExtra) other;
    // Both Long fields are compared by value through Internal.equals, together with the unknown
    // bytes.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(update_time_ms, o.update_time_ms);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0. Each present field adds Long.hashCode, which folds the high and low
      // 32 bits together.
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
    return builder.replace(0, 2, "FsmExtra{").append('}').toString();
  }

  private static final class ProtoAdapter_FsmExtra extends ProtoAdapter<FsmExtra> {
    ProtoAdapter_FsmExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmExtra.class);
    }

    @Override
    public int encodedSize(FsmExtra value) {
      // INT64 is a varint. A seq_id of 1 costs 1 key byte and 1 value byte, so 2 bytes. A value of
      // 300 takes 2 value bytes, so 3 bytes. Any negative value takes 10 value bytes. A null field
      // costs nothing.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.update_time_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmExtra value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.update_time_ms);
      // Unknown bytes follow the known fields, so their original position among the tags is not
      // kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats, the last value read is the one built.
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.update_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Recording the unknown field in the reader is what lets endMessageAndGetUnknownFields
            // return it after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmExtra redact(FsmExtra value) {
      // Neither field is redacted, so this only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<FsmExtra, Builder> {
    public Long seq_id;

    public Long update_time_ms;

    /**
     * Starting both fields at 0 means decode never produces null for an absent tag.
     */
    public Builder() {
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
    public FsmExtra build() {
      return new FsmExtra(seq_id, update_time_ms, super.buildUnknownFields());
    }
  }
}
