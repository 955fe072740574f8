/*
 * Holds one batch acknowledgement request as an immutable Wire protobuf message: string app_id at
 * tag 1, string room_id at tag 2 and a nested BatchMsgAck at tag 3, with any unrecognised fields
 * kept as raw bytes. Instances come from the constructors, from the Builder, or from the adapter's
 * decode, which fills a Builder tag by tag; newBuilder copies values back out for edits. The
 * ADAPTER drives size, encoding, decoding and redaction, and CREATOR reuses it for Android
 * parceling, so the tag numbers must agree across all of these methods.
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

public final class BatchAckMsgRequest extends AndroidMessage<BatchAckMsgRequest, BatchAckMsgRequest.Builder> {
  public static final ProtoAdapter<BatchAckMsgRequest> ADAPTER = new ProtoAdapter_BatchAckMsgRequest();

  public static final Parcelable.Creator<BatchAckMsgRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_APP_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.channel.BatchMsgAck#ADAPTER"
  )
  public final BatchMsgAck batch_msg_ack;

  /**
   * Carries no unknown fields, and unlike the Builder it does not replace null strings with empty
   * ones.
   */
  public BatchAckMsgRequest(String app_id, String room_id, BatchMsgAck batch_msg_ack) {
    this(app_id, room_id, batch_msg_ack, ByteString.EMPTY);
  }

  public BatchAckMsgRequest(String app_id, String room_id, BatchMsgAck batch_msg_ack,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.batch_msg_ack = batch_msg_ack;
  }

  /**
   * Copies the fields and the unknown bytes into a fresh Builder, so edits made there leave this
   * message unchanged.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.batch_msg_ack = batch_msg_ack;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BatchAckMsgRequest)) return false;
    BatchAckMsgRequest o = (BatchAckMsgRequest) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(batch_msg_ack, o.batch_msg_ack);
  }

  /**
   * Caches the hash in the inherited hashCode field, where 0 means not yet computed, so a message
   * whose real hash is 0 is recomputed on every call. Each field is folded in as result * 37 + its
   * hash, with null counting as 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (batch_msg_ack != null ? batch_msg_ack.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (batch_msg_ack != null) builder.append(", batch_msg_ack=").append(batch_msg_ack);
    // Each present field adds a leading ", ", and the first two characters are then replaced by
    // the class prefix. With every field null the buffer is empty, so the result is
    // BatchAckMsgRequest{}.
    return builder.replace(0, 2, "BatchAckMsgRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BatchAckMsgRequest, Builder> {
    public String app_id;

    public String room_id;

    public BatchMsgAck batch_msg_ack;

    /**
     * The strings start empty to match the DEFAULT constants, while batch_msg_ack starts as null.
     */
    public Builder() {
      app_id = "";
      room_id = "";
    }

    public Builder app_id(String app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder batch_msg_ack(BatchMsgAck batch_msg_ack) {
      this.batch_msg_ack = batch_msg_ack;
      return this;
    }

    @Override
    public BatchAckMsgRequest build() {
      return new BatchAckMsgRequest(app_id, room_id, batch_msg_ack, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BatchAckMsgRequest extends ProtoAdapter<BatchAckMsgRequest> {
    public ProtoAdapter_BatchAckMsgRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BatchAckMsgRequest.class);
    }

    @Override
    public int encodedSize(BatchAckMsgRequest value) {
      // Must add up to the same byte count that encode writes: null fields add nothing, and
      // unknown fields count at their raw length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + BatchMsgAck.ADAPTER.encodedSizeWithTag(3, value.batch_msg_ack)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BatchAckMsgRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      BatchMsgAck.ADAPTER.encodeWithTag(writer, 3, value.batch_msg_ack);
      // Unknown fields are written after the known ones, so a decode followed by a re-encode keeps
      // data this class does not name.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BatchAckMsgRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A repeated scalar tag overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.app_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.batch_msg_ack(BatchMsgAck.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The reader captures unrecognised tags, and they are attached below through
            // endMessageAndGetUnknownFields, which must be paired with the token from
            // beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BatchAckMsgRequest redact(BatchAckMsgRequest value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted by its own adapter, the strings pass through as they are,
      // and the unknown bytes are dropped.
      if (builder.batch_msg_ack != null) builder.batch_msg_ack = BatchMsgAck.ADAPTER.redact(builder.batch_msg_ack);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
