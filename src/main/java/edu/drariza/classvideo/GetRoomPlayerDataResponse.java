/*
 * Models a response holding an ErrNo status, a tips string, a list of Media and a string-keyed map
 * of PlayerData as an immutable, Parcelable Wire message. The nested adapter's decode reads bytes
 * into a Builder and builds the message; encode writes fields 1 to 4 and then the preserved
 * unknown bytes, and encodedSize sums the same pieces. The message holds read-only collections, so
 * newBuilder gives the Builder fresh mutable copies, and decode appends into the Builder's own
 * list and map.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class GetRoomPlayerDataResponse extends AndroidMessage<GetRoomPlayerDataResponse, GetRoomPlayerDataResponse.Builder> {
  public static final ProtoAdapter<GetRoomPlayerDataResponse> ADAPTER = new ProtoAdapter_GetRoomPlayerDataResponse();

  public static final Parcelable.Creator<GetRoomPlayerDataResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.classvideo.Media#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Media> media_list;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.classvideo.PlayerData#ADAPTER"
  )
  public final Map<String, PlayerData> player_data_map;

  public GetRoomPlayerDataResponse(ErrNo err_no, String err_tips, List<Media> media_list,
      Map<String, PlayerData> player_data_map) {
    this(err_no, err_tips, media_list, player_data_map, ByteString.EMPTY);
  }

  public GetRoomPlayerDataResponse(ErrNo err_no, String err_tips, List<Media> media_list,
      Map<String, PlayerData> player_data_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    // Internal.immutableCopyOf rejects a null collection by name, which is why equals, hashCode
    // and toString use media_list and player_data_map without null checks; err_no and err_tips can
    // still be null when passed here directly.
    this.media_list = Internal.immutableCopyOf("media_list", media_list);
    this.player_data_map = Internal.immutableCopyOf("player_data_map", player_data_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // The copies are needed because the message's collections are read-only and edits made through
    // the builder must not reach this message.
    builder.media_list = Internal.copyOf(this.media_list);
    builder.player_data_map = Internal.copyOf(this.player_data_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPlayerDataResponse)) return false;
    GetRoomPlayerDataResponse o = (GetRoomPlayerDataResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && media_list.equals(o.media_list)
        && player_data_map.equals(o.player_data_map);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + media_list.hashCode();
      result = result * 37 + player_data_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // Empty collections are left out just as null scalars are.
    if (!media_list.isEmpty()) builder.append(", media_list=").append(media_list);
    if (!player_data_map.isEmpty()) builder.append(", player_data_map=").append(player_data_map);
    return builder.replace(0, 2, "GetRoomPlayerDataResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomPlayerDataResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public List<Media> media_list;

    public Map<String, PlayerData> player_data_map;

    /**
     * Starts from SUCCESS, "" and empty mutable collections, so a decoded response with no tags
     * reads as success with nothing in it.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      media_list = Internal.newMutableList();
      player_data_map = Internal.newMutableMap();
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * After Internal.checkElementsNotNull checks its elements, the caller's list itself becomes
     * the builder's list, so later changes the caller makes to it show up in build().
     */
    public Builder media_list(List<Media> media_list) {
      Internal.checkElementsNotNull(media_list);
      this.media_list = media_list;
      return this;
    }

    public Builder player_data_map(Map<String, PlayerData> player_data_map) {
      Internal.checkElementsNotNull(player_data_map);
      this.player_data_map = player_data_map;
      return this;
    }

    @Override
    public GetRoomPlayerDataResponse build() {
      return new GetRoomPlayerDataResponse(err_no, err_tips, media_list, player_data_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomPlayerDataResponse extends ProtoAdapter<GetRoomPlayerDataResponse> {
    /**
     * One map adapter is built per adapter instance and reused; on the wire each map entry is its
     * own tag-4 record with a string key and a PlayerData value.
     */
    private final ProtoAdapter<Map<String, PlayerData>> player_data_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PlayerData.ADAPTER);

    public ProtoAdapter_GetRoomPlayerDataResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPlayerDataResponse.class);
    }

    @Override
    public int encodedSize(GetRoomPlayerDataResponse value) {
      // Repeated and map fields are sized per element, each with its own tag; empty collections
      // and null scalars add nothing, matching what encode writes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + Media.ADAPTER.asRepeated().encodedSizeWithTag(3, value.media_list)
          + player_data_map.encodedSizeWithTag(4, value.player_data_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPlayerDataResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      Media.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.media_list);
      player_data_map.encodeWithTag(writer, 4, value.player_data_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPlayerDataResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record is one Media, appended in the order it arrives.
          case 3: builder.media_list.add(Media.ADAPTER.decode(reader)); break;
          // Each tag-4 record decodes to one entry merged in with putAll, so a key repeated later
          // in the stream replaces the earlier PlayerData.
          case 4: builder.player_data_map.putAll(player_data_map.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPlayerDataResponse redact(GetRoomPlayerDataResponse value) {
      Builder builder = value.newBuilder();
      // Redacts each Media and each PlayerData value through their own adapters inside the
      // builder's copies; err_no and err_tips are kept, and only then are unknown fields dropped.
      Internal.redactElements(builder.media_list, Media.ADAPTER);
      Internal.redactElements(builder.player_data_map, PlayerData.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
