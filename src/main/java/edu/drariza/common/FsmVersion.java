/*
 * Carries an FSM version pair: a 64-bit sequence id at tag 1 and a 32-bit valid version at tag 2,
 * plus any unknown bytes kept from decoding. The constructor accepts null for either field, but
 * the Builder starts both at 0, so decoding a message that lacks a tag yields 0 rather than null.
 * The nested adapter sizes, writes and reads the fields in tag order and uses the Builder to
 * assemble decoded values. newBuilder and build convert between the immutable message and its
 * editable form.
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

public final class FsmVersion extends AndroidMessage<FsmVersion, FsmVersion.Builder> {
  public static final ProtoAdapter<FsmVersion> ADAPTER = new ProtoAdapter_FsmVersion();

  public static final Parcelable.Creator<FsmVersion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values, and they are also what a decoded message gets when it
   * omits a tag.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  public static final Integer DEFAULT_VALID_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  /**
   * fsm版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer valid_version;

  public FsmVersion(Long seq_id, Integer valid_version) {
    this(seq_id, valid_version, ByteString.EMPTY);
  }

  public FsmVersion(Long seq_id, Integer valid_version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.valid_version = valid_version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.valid_version = valid_version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmVersion)) return false;
    FsmVersion o = (FsmVersion) other;
    // Unknown bytes are compared, so two messages with equal known fields but different leftover
    // bytes are not equal; Internal.equals treats two null fields as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(valid_version, o.valid_version);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0. For example, with seq_id 5 and valid_version null, the result is
      // (h*37 + 5)*37, where h is the hash of the unknown bytes.
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (valid_version != null ? valid_version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (valid_version != null) builder.append(", valid_version=").append(valid_version);
    // With both fields null the result is FsmVersion{}; with only seq_id 3 set it is
    // FsmVersion{seq_id=3}.
    return builder.replace(0, 2, "FsmVersion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmVersion, Builder> {
    public Long seq_id;

    public Integer valid_version;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      valid_version = DEFAULT_VALID_VERSION;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    /**
     * fsm版本号
     */
    public Builder valid_version(Integer valid_version) {
      this.valid_version = valid_version;
      return this;
    }

    @Override
    public FsmVersion build() {
      return new FsmVersion(seq_id, valid_version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmVersion extends ProtoAdapter<FsmVersion> {
    public ProtoAdapter_FsmVersion() {
      super(FieldEncoding.LENGTH_DELIMITED, FsmVersion.class);
    }

    @Override
    public int encodedSize(FsmVersion value) {
      // This total must match the bytes that encode writes: each field sized with its tag, plus
      // the raw unknown bytes appended at the end.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.valid_version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmVersion value) throws IOException {
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.valid_version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmVersion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag repeats in the input, the later value replaces the earlier one in the
          // builder.
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.valid_version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmVersion redact(FsmVersion value) {
      Builder builder = value.newBuilder();
      // Both fields are kept; only the unknown bytes are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
