/*
 * Models a two-field protobuf request, a room id string and a MediaBindType, as an immutable Wire
 * message that can also cross Android Parcels. The nested adapter's decode fills a Builder from
 * the wire. Its encode writes tags 1 and 2, then the unknown-field bytes kept from decoding, so
 * fields unknown here survive a round trip. ADAPTER must stay declared before CREATOR, since
 * statics initialize in order and newCreator would otherwise get null.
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

public final class GetRoomPlayerDataRequest extends AndroidMessage<GetRoomPlayerDataRequest, GetRoomPlayerDataRequest.Builder> {
  public static final ProtoAdapter<GetRoomPlayerDataRequest> ADAPTER = new ProtoAdapter_GetRoomPlayerDataRequest();

  public static final Parcelable.Creator<GetRoomPlayerDataRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final MediaBindType DEFAULT_BIND_TYPE = MediaBindType.MediaBindType_Unknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.classvideo.MediaBindType#ADAPTER"
  )
  public final MediaBindType bind_type;

  /**
   * Unlike Builder, the constructors apply no defaults, so a null room_id or bind_type stays null;
   * encode then skips that field and equals, hashCode and toString treat it as absent.
   */
  public GetRoomPlayerDataRequest(String room_id, MediaBindType bind_type) {
    this(room_id, bind_type, ByteString.EMPTY);
  }

  public GetRoomPlayerDataRequest(String room_id, MediaBindType bind_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.bind_type = bind_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.bind_type = bind_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRoomPlayerDataRequest)) return false;
    GetRoomPlayerDataRequest o = (GetRoomPlayerDataRequest) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(bind_type, o.bind_type);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache held by the Message base; 0 means not yet computed, so a message whose
    // hash really is 0 recomputes on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (bind_type != null ? bind_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (bind_type != null) builder.append(", bind_type=").append(bind_type);
    // Each present field is appended after ", " and the first two characters are swapped for the
    // prefix, e.g. room_id "r1" with bind_type null gives "GetRoomPlayerDataRequest{room_id=r1}";
    // with both null, replace clamps its end and yields "GetRoomPlayerDataRequest{}".
    return builder.replace(0, 2, "GetRoomPlayerDataRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRoomPlayerDataRequest, Builder> {
    public String room_id;

    public MediaBindType bind_type;

    /**
     * Starting from the defaults means a decoded message lacking tag 1 or 2 gets "" or
     * MediaBindType_Unknown rather than null.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      bind_type = DEFAULT_BIND_TYPE;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder bind_type(MediaBindType bind_type) {
      this.bind_type = bind_type;
      return this;
    }

    @Override
    public GetRoomPlayerDataRequest build() {
      return new GetRoomPlayerDataRequest(room_id, bind_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRoomPlayerDataRequest extends ProtoAdapter<GetRoomPlayerDataRequest> {
    public ProtoAdapter_GetRoomPlayerDataRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRoomPlayerDataRequest.class);
    }

    @Override
    public int encodedSize(GetRoomPlayerDataRequest value) {
      // Must count exactly what encode writes, since this size becomes the length prefix when the
      // message is nested; null fields add nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + MediaBindType.ADAPTER.encodedSizeWithTag(2, value.bind_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRoomPlayerDataRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      MediaBindType.ADAPTER.encodeWithTag(writer, 2, value.bind_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetRoomPlayerDataRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a tag seen twice overwrites the earlier
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.bind_type(MediaBindType.ADAPTER.decode(reader));
            } catch (EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetRoomPlayerDataRequest redact(GetRoomPlayerDataRequest value) {
      // No field here is marked redacted, so redaction only drops unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
