/*
 * Builds the message a client sends to leave a room. It carries a room id string under tag 1 and a
 * client type enum under tag 2, encoded as protobuf through Wire and passable between Android
 * components as a Parcelable. Instances are immutable: newBuilder copies the fields and unknown
 * fields into a builder, and build makes a new instance. The nested adapter sizes, encodes,
 * decodes and redacts messages. Decoding starts from a fresh builder, so absent fields take the
 * builder defaults rather than null.
 */
package edu.drariza.room;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ClientType;

import java.io.IOException;

import okio.ByteString;

public final class ExitRoomRequest extends AndroidMessage<ExitRoomRequest, ExitRoomRequest.Builder> {
  public static final ProtoAdapter<ExitRoomRequest> ADAPTER = new ProtoAdapter_ExitRoomRequest();

  /**
   * Must stay below ADAPTER, because static fields initialise in order and an earlier CREATOR
   * would be handed a null adapter.
   */
  public static final Parcelable.Creator<ExitRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final ClientType DEFAULT_CLIENT_TYPE = ClientType.ClientTypeUnknown;

  /**
   * 房间 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 客户端类型
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.ClientType#ADAPTER"
  )
  public final ClientType client_type;

  /**
   * Unlike the builder, this does not fill in defaults, so null arguments stay null.
   */
  public ExitRoomRequest(String room_id, ClientType client_type) {
    this(room_id, client_type, ByteString.EMPTY);
  }

  public ExitRoomRequest(String room_id, ClientType client_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.client_type = client_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.client_type = client_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ExitRoomRequest)) return false;
    ExitRoomRequest o = (ExitRoomRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(client_type, o.client_type);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    // Each present field adds a leading comma and space, and replace swaps those two characters
    // for the prefix. For example, room_id "r1" alone gives ", room_id=r1" and then
    // "ExitRoomRequest{room_id=r1}", while two null fields give "ExitRoomRequest{}".
    return builder.replace(0, 2, "ExitRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ExitRoomRequest, Builder> {
    public String room_id;

    public ClientType client_type;

    public Builder() {
      room_id = "";
      client_type = ClientType.ClientTypeUnknown;
    }

    /**
     * 房间 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 客户端类型
     */
    public Builder client_type(ClientType client_type) {
      this.client_type = client_type;
      return this;
    }

    @Override
    public ExitRoomRequest build() {
      return new ExitRoomRequest(room_id, client_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ExitRoomRequest extends ProtoAdapter<ExitRoomRequest> {
    public ProtoAdapter_ExitRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, ExitRoomRequest.class);
    }

    @Override
    public int encodedSize(ExitRoomRequest value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ClientType.ADAPTER.encodedSizeWithTag(2, value.client_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ExitRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ClientType.ADAPTER.encodeWithTag(writer, 2, value.client_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ExitRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up. A repeated tag calls the setter
      // again, so the last value read wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.client_type(ClientType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number ClientType cannot map, say 99, is kept as an unknown varint under
              // tag 2 so that re-encoding writes it back. Meanwhile client_type keeps the builder
              // default ClientTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Other tags are skipped here; the reader collects them, and
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ExitRoomRequest redact(ExitRoomRequest value) {
      // No field is marked redacted, so both values survive and only the unknown fields are
      // dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
