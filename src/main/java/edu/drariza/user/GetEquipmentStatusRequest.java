/*
 * Immutable protobuf request that carries a room ID and a target user ID as strings at tags 1 and
 * 2. Builder gathers the fields, the nested adapter sizes, encodes and decodes them, and CREATOR
 * reuses that adapter for Android parceling. Bytes for unrecognized tags read during decoding are
 * kept as unknown fields and written back after the known ones on encode.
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

public final class GetEquipmentStatusRequest extends AndroidMessage<GetEquipmentStatusRequest, GetEquipmentStatusRequest.Builder> {
  /**
   * ADAPTER is declared before CREATOR because newCreator reads it during static initialization,
   * which runs in textual order.
   */
  public static final ProtoAdapter<GetEquipmentStatusRequest> ADAPTER = new ProtoAdapter_GetEquipmentStatusRequest();

  public static final Parcelable.Creator<GetEquipmentStatusRequest> CREATOR = newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_UID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  public GetEquipmentStatusRequest(String room_id, String target_uid) {
    // Direct construction accepts null strings, and such fields are left out of encoding and
    // toString, whereas Builder defaults both fields to empty strings.
    this(room_id, target_uid, ByteString.EMPTY);
  }

  public GetEquipmentStatusRequest(String room_id, String target_uid, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_uid = target_uid;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_uid = target_uid;
    // Carrying the unknown fields over lets a changed copy re-encode tags this class does not
    // recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetEquipmentStatusRequest)) return false;
    GetEquipmentStatusRequest o = (GetEquipmentStatusRequest) other;
    // Equality and the hash below both include unknown fields, so a decoded request with extra
    // tags differs from one built with the same two strings.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_uid, o.target_uid);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not computed, so the hash is filled in on first use and recomputed
    // only if it really equals 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    // For room_id "r1" and a null target_uid, this yields "GetEquipmentStatusRequest{room_id=r1}".
    return builder.replace(0, 2, "GetEquipmentStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetEquipmentStatusRequest, Builder> {
    public String room_id;

    public String target_uid;

    public Builder() {
      // Both fields default to empty strings, so decoding a request that lacks either tag gives an
      // empty string there.
      room_id = "";
      target_uid = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    @Override
    public GetEquipmentStatusRequest build() {
      return new GetEquipmentStatusRequest(room_id, target_uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetEquipmentStatusRequest extends ProtoAdapter<GetEquipmentStatusRequest> {
    public ProtoAdapter_GetEquipmentStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetEquipmentStatusRequest.class);
    }

    @Override
    public int encodedSize(GetEquipmentStatusRequest value) {
      // The size must agree with encode because it becomes the length prefix when the message is
      // nested. An empty string is not null and is still written, so an empty room_id costs two
      // bytes: one key byte and one zero length byte.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_uid)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetEquipmentStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_uid);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetEquipmentStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags 1 and 2 overwrite the builder defaults, and any other tag is recorded as unknown so
      // it survives a re-encode.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_uid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // This must follow the loop and receive the token from beginMessage, which closes this
      // message's bounds and returns the recorded unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetEquipmentStatusRequest redact(GetEquipmentStatusRequest value) {
      // Neither string is subject to redaction, so only the unknown fields are removed and room_id
      // and target_uid pass through unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
