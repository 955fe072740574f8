/*
 * Holds an immutable request naming a whiteboard and a classroom plus, per operator key, a list of
 * packet ids, and converts it to and from protobuf bytes. Instances come from the constructors or
 * the nested Builder, whose build() hands its values to the four-argument constructor, which
 * freezes the map. The nested adapter writes the three fields under tags 1 to 3 followed by any
 * unknown bytes. On decode it fills a fresh Builder tag by tag before building. newBuilder() and
 * redact() go the other way, turning a message back into an editable Builder.
 */
package edu.drariza.board;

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

public final class GetPacketRequest extends AndroidMessage<GetPacketRequest, GetPacketRequest.Builder> {
  public static final ProtoAdapter<GetPacketRequest> ADAPTER = new ProtoAdapter_GetPacketRequest();

  /**
   * Parcels are written and read through ADAPTER, so a parcelled request carries the same bytes as
   * a wire-encoded one.
   */
  public static final Parcelable.Creator<GetPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the empty strings the Builder starts with; the constructors do not apply them, so
   * passing null keeps null.
   */
  public static final String DEFAULT_BOARD_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 白板ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  /**
   * 教室ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Map<OperatorID, PacketIdList> 指定操作人操作动画的packet_id的列表
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.board.PacketIdList#ADAPTER",
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final Map<String, PacketIdList> operator_packet_id_map;

  public GetPacketRequest(String board_id, String room_id,
      Map<String, PacketIdList> operator_packet_id_map) {
    // Used for messages built in code, which have no unrecognised bytes to carry.
    this(board_id, room_id, operator_packet_id_map, ByteString.EMPTY);
  }

  public GetPacketRequest(String board_id, String room_id,
      Map<String, PacketIdList> operator_packet_id_map, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.board_id = board_id;
    this.room_id = room_id;
    // Internal.immutableCopyOf rejects a null map, naming the field in the error, and stores an
    // unmodifiable copy. Later edits to the caller's or builder's map therefore do not reach this
    // message.
    this.operator_packet_id_map = Internal.immutableCopyOf("operator_packet_id_map", operator_packet_id_map);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.board_id = board_id;
    builder.room_id = room_id;
    // Internal.copyOf gives the builder its own mutable map, so putAll while editing or in-place
    // redaction leaves this message untouched.
    builder.operator_packet_id_map = Internal.copyOf(operator_packet_id_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetPacketRequest)) return false;
    GetPacketRequest o = (GetPacketRequest) other;
    // Unknown fields take part in equality, so two requests with equal known fields but different
    // unrecognised bytes are not equal; Internal.equals treats two null strings as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(board_id, o.board_id)
        && Internal.equals(room_id, o.room_id)
        && operator_packet_id_map.equals(o.operator_packet_id_map);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result and 0 means not yet computed. A hash that
    // really works out to 0 is simply recomputed on each call, which gives the same value because
    // every field is final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + operator_packet_id_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (board_id != null) builder.append(", board_id=").append(board_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!operator_packet_id_map.isEmpty()) builder.append(", operator_packet_id_map=").append(operator_packet_id_map);
    // Each present field adds a ", " prefix, and replacing the first two characters with the class
    // name drops the leading separator. With only room_id "r1" set and board_id null this gives
    // "GetPacketRequest{room_id=r1}"; with nothing set, the empty builder becomes
    // "GetPacketRequest{}".
    return builder.replace(0, 2, "GetPacketRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetPacketRequest, Builder> {
    public String board_id;

    public String room_id;

    public Map<String, PacketIdList> operator_packet_id_map;

    /**
     * Empty strings and an empty mutable map mean a decoded request with absent fields reads as
     * empty rather than null.
     */
    public Builder() {
      board_id = "";
      room_id = "";
      operator_packet_id_map = Internal.newMutableMap();
    }

    /**
     * 白板ID
     */
    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    /**
     * 教室ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * Map<OperatorID, PacketIdList> 指定操作人操作动画的packet_id的列表
     */
    public Builder operator_packet_id_map(
        Map<String, PacketIdList> operator_packet_id_map) {
      // Null keys or values fail here; the map is kept by reference until build() copies it.
      Internal.checkElementsNotNull(operator_packet_id_map);
      this.operator_packet_id_map = operator_packet_id_map;
      return this;
    }

    @Override
    public GetPacketRequest build() {
      // buildUnknownFields() returns whatever addUnknownFields calls gathered, as in decode or
      // newBuilder.
      return new GetPacketRequest(board_id, room_id, operator_packet_id_map, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetPacketRequest extends ProtoAdapter<GetPacketRequest> {
    /**
     * Map<OperatorID, PacketIdList> 指定操作人操作动画的packet_id的列表
     */
    private final ProtoAdapter<Map<String, PacketIdList>> operator_packet_id_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, PacketIdList.ADAPTER);

    public ProtoAdapter_GetPacketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetPacketRequest.class);
    }

    @Override
    public int encodedSize(GetPacketRequest value) {
      // The writer uses this size as the length prefix when the request is nested, so it must sum
      // exactly what encode writes; a change to one method needs the same change in the other.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.board_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + operator_packet_id_map.encodedSizeWithTag(3, value.operator_packet_id_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetPacketRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.board_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      operator_packet_id_map.encodeWithTag(writer, 3, value.operator_packet_id_map);
      // Unknown fields kept from decoding are written back after the known ones, so a decode and
      // re-encode round trip keeps data this class does not model.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes, after which the token from
      // beginMessage closes the message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each map entry arrives as its own tag-3 field and is merged one at a time; a key seen
          // twice keeps the later value.
          case 3: builder.operator_packet_id_map.putAll(operator_packet_id_map.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped but remembered by the reader so they can be reattached
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetPacketRequest redact(GetPacketRequest value) {
      Builder builder = value.newBuilder();
      // Each PacketIdList value is replaced in place by its redacted form; keys and both id
      // strings stay as they are, and unknown fields are then dropped.
      Internal.redactElements(builder.operator_packet_id_map, PacketIdList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
