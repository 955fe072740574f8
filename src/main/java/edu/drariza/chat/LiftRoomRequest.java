/*
 * Holds a request carrying just one string room ID and converts it to and from protobuf bytes
 * through ADAPTER, which CREATOR also uses for Android Parcels. Unrecognized fields are kept as
 * raw bytes, written back on encode and counted in equals and hashCode.
 */
package edu.drariza.chat;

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

public final class LiftRoomRequest extends AndroidMessage<LiftRoomRequest, LiftRoomRequest.Builder> {
  public static final ProtoAdapter<LiftRoomRequest> ADAPTER = new ProtoAdapter_LiftRoomRequest();

  public static final Parcelable.Creator<LiftRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Used only by Builder, so a decoded request has room_id "" when tag 1 is missing, while the
   * constructors accept null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public LiftRoomRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  /**
   * Passing ByteString.EMPTY, as the one-argument constructor does, means no unknown fields.
   */
  public LiftRoomRequest(String room_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof LiftRoomRequest)) return false;
    LiftRoomRequest o = (LiftRoomRequest) other;
    // Equal room IDs are not enough when the unknown bytes differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The hash is u*37 + h(room_id), with u the unknown-bytes hash and a null room_id adding 0; it
    // is cached in the inherited hashCode field, and a hash that comes out as 0 is recomputed on
    // every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // room_id "r1" yields ", room_id=r1" and then "LiftRoomRequest{room_id=r1}"; a null room_id
    // leaves the buffer empty and gives "LiftRoomRequest{}".
    return builder.replace(0, 2, "LiftRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<LiftRoomRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public LiftRoomRequest build() {
      return new LiftRoomRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_LiftRoomRequest extends ProtoAdapter<LiftRoomRequest> {
    public ProtoAdapter_LiftRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, LiftRoomRequest.class);
    }

    @Override
    public int encodedSize(LiftRoomRequest value) {
      // A null room_id adds 0 and encode writes nothing for it; an empty one still costs its tag
      // and length.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, LiftRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public LiftRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag 1 replaces the earlier value, so the last one wins.
            builder.room_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Returns the fields skipped in the default branch so build() keeps them as unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public LiftRoomRequest redact(LiftRoomRequest value) {
      // With no redacted field, only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
