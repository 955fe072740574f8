/*
 * Wraps one string-keyed map of PlayerData values as an immutable protobuf message with Wire
 * encoding and Android Parcel support. The constructor copies the map into an immutable form.
 * newBuilder copies it back into a mutable one, and decoding fills the Builder's map one entry at
 * a time before build copies it again.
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
import java.util.Map;

import okio.ByteString;

public final class PlayerDataMap extends AndroidMessage<PlayerDataMap, PlayerDataMap.Builder> {
  private static final long serialVersionUID = 0L;

  public static final ProtoAdapter<PlayerDataMap> ADAPTER = new ProtoAdapter_PlayerDataMap();

  public static final Parcelable.Creator<PlayerDataMap> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.classvideo.PlayerData#ADAPTER"
  )
  public final Map<String, PlayerData> player_data_map;

  public PlayerDataMap(Map<String, PlayerData> player_data_map) {
    this(player_data_map, ByteString.EMPTY);
  }

  public PlayerDataMap(Map<String, PlayerData> player_data_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stores an immutable copy, so later changes to the caller's or a Builder's map do not reach
    // this message.
    this.player_data_map = Internal.immutableCopyOf("player_data_map", player_data_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, letting the builder be edited without affecting this instance.
    builder.player_data_map = Internal.copyOf(player_data_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlayerDataMap)) return false;
    PlayerDataMap o = (PlayerDataMap) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && player_data_map.equals(o.player_data_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + player_data_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // An empty map is left out entirely, giving "PlayerDataMap{}".
    if (!player_data_map.isEmpty()) builder.append(", player_data_map=").append(player_data_map);
    return builder.replace(0, 2, "PlayerDataMap{").append('}').toString();
  }

  private static final class ProtoAdapter_PlayerDataMap extends ProtoAdapter<PlayerDataMap> {
    /**
     * Each map entry travels as its own tag-1 record holding a string key and a PlayerData value;
     * this adapter handles one such record at a time.
     */
    private final ProtoAdapter<Map<String, PlayerData>> player_data_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PlayerData.ADAPTER);

    public ProtoAdapter_PlayerDataMap() {
      super(FieldEncoding.LENGTH_DELIMITED, PlayerDataMap.class);
    }

    @Override
    public int encodedSize(PlayerDataMap value) {
      return player_data_map.encodedSizeWithTag(1, value.player_data_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlayerDataMap value) throws IOException {
      player_data_map.encodeWithTag(writer, 1, value.player_data_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlayerDataMap decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag-1 record is merged in with putAll, so a key seen again later replaces its
          // earlier value.
          case 1: builder.player_data_map.putAll(player_data_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PlayerDataMap redact(PlayerDataMap value) {
      Builder builder = value.newBuilder();
      // Redacts every PlayerData value in place, which drops their unknown fields, before this
      // message's own unknown fields are cleared.
      Internal.redactElements(builder.player_data_map, PlayerData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<PlayerDataMap, Builder> {
    public Map<String, PlayerData> player_data_map;

    public Builder() {
      player_data_map = Internal.newMutableMap();
    }

    /**
     * Checks the entries for null but keeps the caller's map object itself; the copy is made only
     * when build calls the constructor.
     */
    public Builder player_data_map(Map<String, PlayerData> player_data_map) {
      Internal.checkElementsNotNull(player_data_map);
      this.player_data_map = player_data_map;
      return this;
    }

    @Override
    public PlayerDataMap build() {
      return new PlayerDataMap(player_data_map, super.buildUnknownFields());
    }
  }
}
