/*
 * Carries a request naming a room and a board as two strings, room_id at tag 1 and board_id at tag
 * 2, in an immutable protobuf message that keeps unknown fields as raw bytes. A Builder starts
 * both ids at the empty-string defaults, and build() turns it into an instance. The nested adapter
 * encodes an instance field by field and decodes bytes through a fresh Builder. A decoded message
 * lacking a tag therefore gets the empty default rather than null.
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

import okio.ByteString;

public final class GetBoardPacketRequest extends AndroidMessage<GetBoardPacketRequest, GetBoardPacketRequest.Builder> {
  public static final ProtoAdapter<GetBoardPacketRequest> ADAPTER = new ProtoAdapter_GetBoardPacketRequest();

  public static final Parcelable.Creator<GetBoardPacketRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_BOARD_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String board_id;

  public GetBoardPacketRequest(String room_id, String board_id) {
    this(room_id, board_id, ByteString.EMPTY);
  }

  /**
   * Stores the ids as given, with no null check; only the Builder substitutes the empty-string
   * defaults.
   */
  public GetBoardPacketRequest(String room_id, String board_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.board_id = board_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.board_id = board_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBoardPacketRequest)) return false;
    GetBoardPacketRequest o = (GetBoardPacketRequest) other;
    // Unknown fields are compared too, so two requests with the same ids differ if one carries
    // extra unrecognized data. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(board_id, o.board_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null id contributes 0; for example, both ids null gives (u*37 + 0)*37 + 0 for
      // unknown-field hash u.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (board_id != null ? board_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null ids are omitted, while an empty id still prints as "room_id="; the first ", " is then
    // replaced by the type name.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (board_id != null) builder.append(", board_id=").append(board_id);
    return builder.replace(0, 2, "GetBoardPacketRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetBoardPacketRequest extends ProtoAdapter<GetBoardPacketRequest> {
    ProtoAdapter_GetBoardPacketRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBoardPacketRequest.class);
    }

    @Override
    public int encodedSize(GetBoardPacketRequest value) {
      // A null id adds no bytes, matching encode, which writes nothing for it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.board_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBoardPacketRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.board_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBoardPacketRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value, so the last occurrence on the wire wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.board_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetBoardPacketRequest redact(GetBoardPacketRequest value) {
      // Keeps both ids unchanged, since neither field is marked for redaction, and drops only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetBoardPacketRequest, Builder> {
    public String room_id;

    public String board_id;

    /**
     * The defaults are applied only here, so decode and new builders start from empty strings
     * instead of null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      board_id = DEFAULT_BOARD_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * Accepts null with no check; build() passes it straight through to the field.
     */
    public Builder board_id(String board_id) {
      this.board_id = board_id;
      return this;
    }

    @Override
    public GetBoardPacketRequest build() {
      return new GetBoardPacketRequest(room_id, board_id, super.buildUnknownFields());
    }
  }
}
