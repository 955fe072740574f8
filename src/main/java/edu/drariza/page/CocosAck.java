/*
 * Immutable protobuf acknowledgement carrying a CocosMsgType and a 64-bit sequence number, with
 * Builder defaults of CocosMsgTypeUnknown and 0. The nested adapter writes tag 1 as the enum
 * number and tag 2 as an int64 varint, then appends unknown bytes. Decoding fills a Builder and
 * keeps both unknown tags and undefined enum numbers, so re-encoding reproduces them. newBuilder
 * and build convert between the immutable value and its editable Builder, and CREATOR carries
 * instances through Android parcels with the same encoding.
 */
package edu.drariza.page;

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

public final class CocosAck extends AndroidMessage<CocosAck, CocosAck.Builder> {
  /**
   * Must be initialised before CREATOR, which captures it.
   */
  public static final ProtoAdapter<CocosAck> ADAPTER = new ProtoAdapter_CocosAck();

  public static final Parcelable.Creator<CocosAck> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final CocosMsgType DEFAULT_MSG_TYPE = CocosMsgType.CocosMsgTypeUnknown;

  /**
   * The field is a boxed Long so it can be null, which means absent and is not encoded.
   */
  public static final Long DEFAULT_ACK_SEQ_ID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.CocosMsgType#ADAPTER"
  )
  public final CocosMsgType msg_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long ack_seq_id;

  public CocosAck(CocosMsgType msg_type, Long ack_seq_id) {
    this(msg_type, ack_seq_id, ByteString.EMPTY);
  }

  /**
   * Keeps unknownFields so that bytes the adapter did not recognise are emitted again on encode.
   */
  public CocosAck(CocosMsgType msg_type, Long ack_seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.msg_type = msg_type;
    this.ack_seq_id = ack_seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_type = msg_type;
    builder.ack_seq_id = ack_seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CocosAck)) return false;
    CocosAck o = (CocosAck) other;
    // Two acks with the same type and sequence number still differ if their unknown bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(msg_type, o.msg_type)
        && Internal.equals(ack_seq_id, o.ack_seq_id);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited field; a result of exactly 0 cannot be told apart
    // from "not computed" and is recalculated on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (msg_type != null ? msg_type.hashCode() : 0);
      result = result * 37 + (ack_seq_id != null ? ack_seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (msg_type != null) builder.append(", msg_type=").append(msg_type);
    if (ack_seq_id != null) builder.append(", ack_seq_id=").append(ack_seq_id);
    // The first ", " becomes the class prefix; with both fields null the result is "CocosAck{}".
    return builder.replace(0, 2, "CocosAck{").append('}').toString();
  }

  private static final class ProtoAdapter_CocosAck extends ProtoAdapter<CocosAck> {
    public ProtoAdapter_CocosAck() {
      super(FieldEncoding.LENGTH_DELIMITED, CocosAck.class);
    }

    @Override
    public int encodedSize(CocosAck value) {
      // INT64 uses a plain varint, so ack_seq_id 5 costs 1 key byte + 1 byte = 2, while any
      // negative value takes 10 payload bytes.
      return CocosMsgType.ADAPTER.encodedSizeWithTag(1, value.msg_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.ack_seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CocosAck value) throws IOException {
      CocosMsgType.ADAPTER.encodeWithTag(writer, 1, value.msg_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.ack_seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CocosAck decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.msg_type(CocosMsgType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no CocosMsgType constant is stored as an unknown varint under tag 1
              // rather than failing the decode. msg_type keeps its earlier value, which is
              // CocosMsgTypeUnknown if tag 1 had not been seen.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A later tag 2 overwrites an earlier one.
          case 2: builder.ack_seq_id(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the tags skipped by readUnknownField to any already added for undefined enum
      // numbers, and both are carried into the built message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CocosAck redact(CocosAck value) {
      // Only unknown fields are removed; the type and sequence number pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<CocosAck, Builder> {
    public CocosMsgType msg_type;

    public Long ack_seq_id;

    public Builder() {
      // A decoded ack missing tag 1 or tag 2 keeps these values, which match the DEFAULT_
      // constants.
      msg_type = CocosMsgType.CocosMsgTypeUnknown;
      ack_seq_id = 0L;
    }

    public Builder msg_type(CocosMsgType msg_type) {
      this.msg_type = msg_type;
      return this;
    }

    public Builder ack_seq_id(Long ack_seq_id) {
      this.ack_seq_id = ack_seq_id;
      return this;
    }

    @Override
    public CocosAck build() {
      return new CocosAck(msg_type, ack_seq_id, super.buildUnknownFields());
    }
  }
}
