/*
 * Holds a player status update request as an immutable Wire protobuf message: a room id string
 * under tag 1 and a nested PlayerData message under tag 2. The Builder sets room_id to "" but
 * leaves player_data null. As a result, a request decoded without tag 2 has no player data, and
 * encoding it writes nothing for that field. The nested adapter encodes and decodes both fields,
 * delegates the nested message to PlayerData.ADAPTER, and keeps unrecognised tags as unknown
 * fields. CREATOR uses the same adapter for Android parcelling.
 */
package edu.drariza.classvideo;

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

public final class UpdatePlayerStatusRequest extends AndroidMessage<UpdatePlayerStatusRequest, UpdatePlayerStatusRequest.Builder> {
  public static final ProtoAdapter<UpdatePlayerStatusRequest> ADAPTER = new ProtoAdapter_UpdatePlayerStatusRequest();

  /**
   * Parcel creator built on ADAPTER, so parcelling round-trips through the protobuf bytes.
   */
  public static final Parcelable.Creator<UpdatePlayerStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * room id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.PlayerData#ADAPTER"
  )
  public final PlayerData player_data;

  public UpdatePlayerStatusRequest(String room_id, PlayerData player_data) {
    this(room_id, player_data, ByteString.EMPTY);
  }

  public UpdatePlayerStatusRequest(String room_id, PlayerData player_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.player_data = player_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.player_data = player_data;
    // Copying unknown fields keeps newBuilder().build() equal to this request.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdatePlayerStatusRequest)) return false;
    UpdatePlayerStatusRequest o = (UpdatePlayerStatusRequest) other;
    // Unknown fields are compared first. Internal.equals treats two nulls as equal, and
    // player_data is compared with its own equals.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(player_data, o.player_data);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a computed value of 0 is recomputed on each call.
    // The value is ((u * 37) + r) * 37 + p, with 0 for a null room_id or player_data.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (player_data != null ? player_data.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (player_data != null) builder.append(", player_data=").append(player_data);
    // With room_id "r1" and no player_data, only ", room_id=r1" is built, and the replace turns it
    // into UpdatePlayerStatusRequest{room_id=r1}.
    return builder.replace(0, 2, "UpdatePlayerStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdatePlayerStatusRequest, Builder> {
    public String room_id;

    public PlayerData player_data;

    /**
     * Only room_id gets a default. player_data stays null until it is set.
     */
    public Builder() {
      room_id = "";
    }

    /**
     * room id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder player_data(PlayerData player_data) {
      this.player_data = player_data;
      return this;
    }

    @Override
    public UpdatePlayerStatusRequest build() {
      return new UpdatePlayerStatusRequest(room_id, player_data, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdatePlayerStatusRequest extends ProtoAdapter<UpdatePlayerStatusRequest> {
    public ProtoAdapter_UpdatePlayerStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerStatusRequest.class);
    }

    @Override
    public int encodedSize(UpdatePlayerStatusRequest value) {
      // The nested PlayerData size includes its own tag and length prefix, and a null player_data
      // counts as 0 bytes. This must match encode exactly.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + PlayerData.ADAPTER.encodedSizeWithTag(2, value.player_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdatePlayerStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      // If player_data is null, nothing is written for tag 2.
      PlayerData.ADAPTER.encodeWithTag(writer, 2, value.player_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdatePlayerStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // PlayerData.ADAPTER reads the nested length-delimited body. If tag 2 appears twice, the
          // later value replaces the earlier one.
          case 2: builder.player_data(PlayerData.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields collected between beginMessage and this call are attached using the same
      // token.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdatePlayerStatusRequest redact(UpdatePlayerStatusRequest value) {
      Builder builder = value.newBuilder();
      // Redaction goes into the nested message as well, so PlayerData's own redaction rules apply,
      // and then this request's unknown fields are removed.
      if (builder.player_data != null) builder.player_data = PlayerData.ADAPTER.redact(builder.player_data);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
