/*
 * UpdateCameraAuthRequest is an immutable protobuf message that pairs a room id string with a
 * boolean for local camera permission. It is built through its Builder and serialized by the
 * private adapter. Decoding starts from a Builder holding the defaults "" and false, overwrites
 * whichever of tags 1 and 2 arrive, and stores any other tags as unknown bytes. Encoding writes
 * tags 1 and 2 and then those bytes back out. CREATOR reuses the same adapter so the message can
 * cross Parcel boundaries.
 */
package edu.drariza.common;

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

public final class UpdateCameraAuthRequest extends AndroidMessage<UpdateCameraAuthRequest, UpdateCameraAuthRequest.Builder> {
  public static final ProtoAdapter<UpdateCameraAuthRequest> ADAPTER = new ProtoAdapter_UpdateCameraAuthRequest();

  public static final Parcelable.Creator<UpdateCameraAuthRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Boolean DEFAULT_HAS_CAMERA_AUTH = false;

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 本地摄像头权限变更
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_camera_auth;

  public UpdateCameraAuthRequest(String room_id, Boolean has_camera_auth) {
    this(room_id, has_camera_auth, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, null included; only the Builder applies defaults.
   */
  public UpdateCameraAuthRequest(String room_id, Boolean has_camera_auth, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.has_camera_auth = has_camera_auth;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.has_camera_auth = has_camera_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateCameraAuthRequest)) return false;
    UpdateCameraAuthRequest o = (UpdateCameraAuthRequest) other;
    // Unknown bytes take part in equality, so two requests with equal room_id and has_camera_auth
    // still differ if one carried extra tags.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(has_camera_auth, o.has_camera_auth);
  }

  @Override
  public int hashCode() {
    // The hash is cached in super.hashCode after first use; a computed value of 0 cannot be told
    // apart from "not cached" and is recomputed each time.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (has_camera_auth != null ? has_camera_auth.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (has_camera_auth != null) builder.append(", has_camera_auth=").append(has_camera_auth);
    // For example, room_id "r1" with has_camera_auth null yields
    // "UpdateCameraAuthRequest{room_id=r1}", because replace turns the first ", " into the class
    // prefix.
    return builder.replace(0, 2, "UpdateCameraAuthRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateCameraAuthRequest, Builder> {
    public String room_id;

    public Boolean has_camera_auth;

    /**
     * Starting from the defaults means a built request has non-null fields unless a setter passes
     * null.
     */
    public Builder() {
      this.room_id = DEFAULT_ROOM_ID;
      this.has_camera_auth = DEFAULT_HAS_CAMERA_AUTH;
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 本地摄像头权限变更
     */
    public Builder has_camera_auth(Boolean has_camera_auth) {
      this.has_camera_auth = has_camera_auth;
      return this;
    }

    @Override
    public UpdateCameraAuthRequest build() {
      return new UpdateCameraAuthRequest(room_id, has_camera_auth, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateCameraAuthRequest extends ProtoAdapter<UpdateCameraAuthRequest> {
    public ProtoAdapter_UpdateCameraAuthRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateCameraAuthRequest.class);
    }

    @Override
    public int encodedSize(UpdateCameraAuthRequest value) {
      // Keep this in step with encode: adding a field means adding its size here, and null fields
      // count 0 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.has_camera_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateCameraAuthRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.has_camera_auth);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateCameraAuthRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // The loop ends when nextTag returns -1; a tag sent twice keeps its last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.has_camera_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // endMessageAndGetUnknownFields returns the fields skipped by readUnknownField, which build
      // then attaches to the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateCameraAuthRequest redact(UpdateCameraAuthRequest value) {
      // Neither field is marked redacted, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
