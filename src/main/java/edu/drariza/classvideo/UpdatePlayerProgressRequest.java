/*
 * Pairs a room identifier string with one nested PlayerData as an immutable protobuf request
 * message that Wire can encode, decode and parcel. PlayerData.ADAPTER writes the PlayerData as a
 * length-delimited submessage under tag 2, so its own fields and unknown fields travel inside it.
 * Unrecognised tags of this outer message are kept separately in this message's unknownFields.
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

public final class UpdatePlayerProgressRequest extends AndroidMessage<UpdatePlayerProgressRequest, UpdatePlayerProgressRequest.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<UpdatePlayerProgressRequest> ADAPTER = new ProtoAdapter_UpdatePlayerProgressRequest();

  public static final Parcelable.Creator<UpdatePlayerProgressRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Matches the empty string Builder() puts in room_id; player_data has no default and stays null
   * unless set.
   */
  public static final String DEFAULT_ROOM_ID = "";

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

  /**
   * Either argument may be null; a null field is left out when encoding.
   */
  public UpdatePlayerProgressRequest(String room_id, PlayerData player_data) {
    this(room_id, player_data, ByteString.EMPTY);
  }

  public UpdatePlayerProgressRequest(String room_id, PlayerData player_data, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.player_data = player_data;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.player_data = player_data;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdatePlayerProgressRequest)) return false;
    UpdatePlayerProgressRequest o = (UpdatePlayerProgressRequest) other;
    // The nested PlayerData is compared with its own equals, so its unknown fields count as well.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(player_data, o.player_data);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      // The nested message contributes its own cached hash, or 0 when absent.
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
    return builder.replace(0, 2, "UpdatePlayerProgressRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdatePlayerProgressRequest extends ProtoAdapter<UpdatePlayerProgressRequest> {
    public ProtoAdapter_UpdatePlayerProgressRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerProgressRequest.class);
    }

    @Override
    public int encodedSize(UpdatePlayerProgressRequest value) {
      // The PlayerData term covers its tag and length prefix plus PlayerData's own encodedSize,
      // and is 0 when player_data is null.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + PlayerData.ADAPTER.encodedSizeWithTag(2, value.player_data)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdatePlayerProgressRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      PlayerData.ADAPTER.encodeWithTag(writer, 2, value.player_data);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdatePlayerProgressRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 2 replaces the earlier PlayerData instead of merging the two.
          case 2: builder.player_data(PlayerData.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdatePlayerProgressRequest redact(UpdatePlayerProgressRequest value) {
      Builder builder = value.newBuilder();
      // Guarded because player_data may be null; the nested value is replaced by a redacted copy,
      // which drops its unknown fields.
      if (builder.player_data != null) builder.player_data = PlayerData.ADAPTER.redact(builder.player_data);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdatePlayerProgressRequest, Builder> {
    public String room_id;

    public PlayerData player_data;

    /**
     * Only room_id gets a default, so a request decoded without tag 2 has a null player_data.
     */
    public Builder() {
      room_id = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder player_data(PlayerData player_data) {
      this.player_data = player_data;
      return this;
    }

    @Override
    public UpdatePlayerProgressRequest build() {
      return new UpdatePlayerProgressRequest(room_id, player_data, super.buildUnknownFields());
    }
  }
}
