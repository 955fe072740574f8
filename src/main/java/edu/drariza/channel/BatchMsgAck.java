/*
 * Wraps a list of MsgAck entries as an immutable Wire protobuf message, repeated at tag 1, with
 * unrecognised fields kept as raw bytes. The Builder holds a mutable list, and decode appends one
 * entry to it for each tag-1 record, in wire order. build passes that list to the constructor,
 * which stores an immutable copy. newBuilder hands back a mutable copy, so edits to a builder
 * never reach the message it came from.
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
import java.util.List;

import okio.ByteString;

public final class BatchMsgAck extends AndroidMessage<BatchMsgAck, BatchMsgAck.Builder> {
  public static final ProtoAdapter<BatchMsgAck> ADAPTER = new ProtoAdapter_BatchMsgAck();

  public static final Parcelable.Creator<BatchMsgAck> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.channel.MsgAck#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MsgAck> msg_ack_list;

  public BatchMsgAck(List<MsgAck> msg_ack_list) {
    this(msg_ack_list, ByteString.EMPTY);
  }

  public BatchMsgAck(List<MsgAck> msg_ack_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // equals, hashCode and toString call methods on the stored list without a null check, so they
    // rely on this copy.
    this.msg_ack_list = Internal.immutableCopyOf("msg_ack_list", msg_ack_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.msg_ack_list = Internal.copyOf(msg_ack_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchMsgAck)) return false;
    BatchMsgAck o = (BatchMsgAck) other;
    // The lists are compared element by element in order, so the same acks in a different order
    // are unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && msg_ack_list.equals(o.msg_ack_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + msg_ack_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty list adds nothing, so the result is BatchMsgAck{}.
    if (!msg_ack_list.isEmpty()) builder.append(", msg_ack_list=").append(msg_ack_list);
    return builder.replace(0, 2, "BatchMsgAck{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchMsgAck, Builder> {
    public List<MsgAck> msg_ack_list;

    public Builder() {
      msg_ack_list = Internal.newMutableList();
    }

    /**
     * Rejects a list holding null elements, then keeps the caller's list itself rather than a
     * copy, so later changes to it show up until build copies it.
     */
    public Builder msg_ack_list(List<MsgAck> msg_ack_list) {
      Internal.checkElementsNotNull(msg_ack_list);
      this.msg_ack_list = msg_ack_list;
      return this;
    }

    @Override
    public BatchMsgAck build() {
      return new BatchMsgAck(msg_ack_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatchMsgAck extends ProtoAdapter<BatchMsgAck> {
    public ProtoAdapter_BatchMsgAck() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchMsgAck.class);
    }

    @Override
    public int encodedSize(BatchMsgAck value) {
      // asRepeated writes each entry as its own tag-1 record, since message fields are not packed,
      // and an empty list contributes no bytes.
      return MsgAck.ADAPTER.asRepeated().encodedSizeWithTag(1, value.msg_ack_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchMsgAck value) throws IOException {
      MsgAck.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.msg_ack_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchMsgAck decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // Appends rather than sets, so every tag-1 record becomes one entry, in arrival order.
            builder.msg_ack_list.add(MsgAck.ADAPTER.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatchMsgAck redact(BatchMsgAck value) {
      Builder builder = value.newBuilder();
      // Replaces each entry of the builder's copied list with its redacted form from MsgAck's
      // adapter, then drops the unknown bytes.
      Internal.redactElements(builder.msg_ack_list, MsgAck.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
