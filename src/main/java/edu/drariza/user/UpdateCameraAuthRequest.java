/*
 * Defines the message that carries a room id and a camera-permission flag, as protobuf field 1
 * (string) and field 2 (bool). Instances come from Builder or the constructors. The nested
 * ProtoAdapter turns them into bytes and back, and CREATOR reuses that adapter so the message can
 * travel in an Android Parcel. Decoding fills a fresh Builder, so absent fields keep the Builder's
 * starting values. Fields with unrecognised tags are kept as raw unknown bytes and written out
 * again after the known fields.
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

public final class UpdateCameraAuthRequest extends AndroidMessage<UpdateCameraAuthRequest, UpdateCameraAuthRequest.Builder> {
  /**
   * One shared codec: the constructors hand it to the superclass and CREATOR is built from it, so
   * it is declared first and is already set when CREATOR is initialised.
   */
  public static final ProtoAdapter<UpdateCameraAuthRequest> ADAPTER = new ProtoAdapter_UpdateCameraAuthRequest();

  public static final Parcelable.Creator<UpdateCameraAuthRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final Boolean DEFAULT_HAS_CAMERA_AUTH = false;

  /**
   * 房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 是否有摄像头权限
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_camera_auth;

  public UpdateCameraAuthRequest(String room_id, Boolean has_camera_auth) {
    this(room_id, has_camera_auth, ByteString.EMPTY);
  }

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
    // Carrying the unknown fields over means build() on an untouched copy yields a message equal
    // to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateCameraAuthRequest)) return false;
    UpdateCameraAuthRequest o = (UpdateCameraAuthRequest) other;
    // Unknown bytes take part in equality, so two requests with the same room_id and flag but
    // different unrecognised fields are not equal; Internal.equals lets two nulls match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(has_camera_auth, o.has_camera_auth);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the cached hash as not yet computed, so a hash that really is zero is recomputed
    // on every call.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (has_camera_auth != null ? has_camera_auth.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (has_camera_auth != null) builder.append(", has_camera_auth=").append(has_camera_auth);
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // swaps that for the prefix: room_id "r1" with true gives UpdateCameraAuthRequest{room_id=r1,
    // has_camera_auth=true}, and with both fields null the result is UpdateCameraAuthRequest{}.
    return builder.replace(0, 2, "UpdateCameraAuthRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateCameraAuthRequest extends ProtoAdapter<UpdateCameraAuthRequest> {
    public ProtoAdapter_UpdateCameraAuthRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateCameraAuthRequest.class);
    }

    @Override
    public int encodedSize(UpdateCameraAuthRequest value) {
      // Counts the same tags and values that encode writes, plus the unknown bytes, so the
      // computed size matches the bytes produced.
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
      // The token must go back to endMessageAndGetUnknownFields to close this message and collect
      // what readUnknownField skipped.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.has_camera_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            // An unrecognised tag is consumed and remembered by the reader rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateCameraAuthRequest redact(UpdateCameraAuthRequest value) {
      Builder builder = value.newBuilder();
      // No field is marked for redaction here, so only the unknown fields are removed and room_id
      // and has_camera_auth pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateCameraAuthRequest, Builder> {
    public String room_id;

    public Boolean has_camera_auth;

    public Builder() {
      // Starting from "" and false means a decoded request that lacks a field reports that value
      // instead of null.
      this.room_id = "";
      this.has_camera_auth = false;
    }

    /**
     * 房间号
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 是否有摄像头权限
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
}
