/*
 * Carries a request for a user's equipment in one room as a Wire protocol buffer message with a
 * single string field, also parcelable on Android. The nested adapter writes room_id under tag 1
 * followed by any unknown bytes. It decodes by filling a Builder and keeps unrecognised tags so
 * they round-trip.
 */
package edu.drariza.user;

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

public final class GetUserEquipmentRequest extends AndroidMessage<GetUserEquipmentRequest, GetUserEquipmentRequest.Builder> {
  public static final ProtoAdapter<GetUserEquipmentRequest> ADAPTER = new ProtoAdapter_GetUserEquipmentRequest();

  /**
   * Built from ADAPTER, so it must stay declared after it for static initialisation to see a
   * non-null adapter.
   */
  public static final Parcelable.Creator<GetUserEquipmentRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * Passes no unknown fields; room_id may be null here, unlike through the Builder.
   */
  public GetUserEquipmentRequest(String room_id) {
    this(room_id, ByteString.EMPTY);
  }

  public GetUserEquipmentRequest(String room_id, ByteString unknownFields) {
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
    if (!(other instanceof GetUserEquipmentRequest)) return false;
    GetUserEquipmentRequest o = (GetUserEquipmentRequest) other;
    // Unknown bytes take part in equality and are compared before room_id.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id);
  }

  @Override
  public int hashCode() {
    // Uses the base message's cached value, where 0 means not yet computed.
    int result = hashCode;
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
    // When room_id is null nothing was appended, so the result is "GetUserEquipmentRequest{}";
    // with "r1" it is "GetUserEquipmentRequest{room_id=r1}".
    return builder.replace(0, 2, "GetUserEquipmentRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_GetUserEquipmentRequest extends ProtoAdapter<GetUserEquipmentRequest> {
    public ProtoAdapter_GetUserEquipmentRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserEquipmentRequest.class);
    }

    @Override
    public int encodedSize(GetUserEquipmentRequest value) {
      // A null room_id adds nothing, matching encode, which skips it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserEquipmentRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserEquipmentRequest decode(ProtoReader reader) throws IOException {
      // The Builder defaults room_id to "", so a request without tag 1 decodes with an empty id,
      // not null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are read and kept; endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserEquipmentRequest redact(GetUserEquipmentRequest value) {
      // No field is marked for redaction, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetUserEquipmentRequest, Builder> {
    public String room_id;

    public Builder() {
      room_id = "";
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    @Override
    public GetUserEquipmentRequest build() {
      return new GetUserEquipmentRequest(room_id, super.buildUnknownFields());
    }
  }
}
