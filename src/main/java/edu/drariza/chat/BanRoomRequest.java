/*
 * Wraps a single room identifier as a protobuf message under tag 1, keeping any unrecognised tags
 * it was decoded with. Callers create it through the Builder or a constructor. ADAPTER turns it
 * into bytes and back, and CREATOR lets it cross an Android Parcel using those same bytes.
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

public final class BanRoomRequest extends AndroidMessage<BanRoomRequest, BanRoomRequest.Builder> {
  public static final ProtoAdapter<BanRoomRequest> ADAPTER = new ProtoAdapter_BanRoomRequest();

  public static final Parcelable.Creator<BanRoomRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  public BanRoomRequest(String room_id) {
    // The one-argument form starts with no unknown bytes; room_id may be null, in which case
    // encode writes nothing for tag 1.
    this(room_id, ByteString.EMPTY);
  }

  public BanRoomRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof BanRoomRequest)) return false;
    BanRoomRequest o = (BanRoomRequest) other;
    // Retained unknown bytes take part in equality, so a decoded request with extra tags differs
    // from one built with the same room_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // With an unknown-field hash U and a room_id of "a", the result is U*37 + 97; a null room_id
      // adds 0, and a nonzero result is cached in the inherited field.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    // For a null room_id the buffer is empty and the output is "BanRoomRequest{}"; a room_id of
    // "r1" gives "BanRoomRequest{room_id=r1}".
    return builder.replace(0, 2, "BanRoomRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<BanRoomRequest, Builder> {
    public String room_id;

    public Builder() {
      // Because of this default, an absent tag 1 in decoded input leaves room_id as "" rather than
      // null.
      room_id = DEFAULT_ROOM_ID;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public BanRoomRequest build() {
      return new BanRoomRequest(room_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BanRoomRequest extends ProtoAdapter<BanRoomRequest> {
    public ProtoAdapter_BanRoomRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, BanRoomRequest.class);
    }

    @Override
    public int encodedSize(BanRoomRequest value) {
      // A null room_id contributes 0 bytes, matching encode, which then writes only the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BanRoomRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BanRoomRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered here and reattached to the builder by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BanRoomRequest redact(BanRoomRequest value) {
      // Only the unknown bytes are dropped; room_id survives redaction unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
