/*
 * Describes a user's camera as four optional flags and an integer version in a protobuf message
 * built on the Wire runtime. The flags use tags 1 to 4 and version uses tag 10, so tags 5 to 9 are
 * not recognized and end up among the unknown fields. The Builder pre-fills every field with false
 * or 0. As a result, messages from decode or from a fresh Builder have all fields set even when
 * the bytes omit them, while the public constructors accept and keep nulls. The nested adapter
 * converts between object and bytes, and CREATOR reuses it for Android Parcel transport.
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

public final class UserCameraState extends AndroidMessage<UserCameraState, UserCameraState.Builder> {
  public static final ProtoAdapter<UserCameraState> ADAPTER = new ProtoAdapter_UserCameraState();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UserCameraState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * These defaults are applied only by the Builder constructor; the message constructors do not
   * substitute them for null.
   */
  public static final Boolean DEFAULT_CAMERA_OPEN = false;

  public static final Boolean DEFAULT_ENABLE_PUSH_VIDEO = false;

  public static final Boolean DEFAULT_HAS_AUTH = false;

  public static final Boolean DEFAULT_DEVICE_EXIST = false;

  /**
   * Used when tag 10 is missing from decoded bytes, so such a message reports version 0 rather
   * than null.
   */
  public static final Integer DEFAULT_VERSION = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean camera_open;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push_video;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_auth;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean device_exist;

  /**
   * Encoded as a protobuf int32, so a negative version takes a ten-byte varint on the wire.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  public UserCameraState(Boolean camera_open, Boolean enable_push_video, Boolean has_auth,
      Boolean device_exist, Integer version) {
    this(camera_open, enable_push_video, has_auth, device_exist, version, ByteString.EMPTY);
  }

  public UserCameraState(Boolean camera_open, Boolean enable_push_video, Boolean has_auth,
      Boolean device_exist, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.camera_open = camera_open;
    this.enable_push_video = enable_push_video;
    this.has_auth = has_auth;
    this.device_exist = device_exist;
    this.version = version;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.camera_open = camera_open;
    builder.enable_push_video = enable_push_video;
    builder.has_auth = has_auth;
    builder.device_exist = device_exist;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraState)) return false;
    UserCameraState o = (UserCameraState) other;
    // Unknown bytes are compared first, then each field with the null-aware Internal.equals, so a
    // null flag and a false flag are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(camera_open, o.camera_open)
        && Internal.equals(enable_push_video, o.enable_push_video)
        && Internal.equals(has_auth, o.has_auth)
        && Internal.equals(device_exist, o.device_exist)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // Computed once and cached in the inherited hashCode field. Each step multiplies by 37 and
    // adds one field's hash, or 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (camera_open != null ? camera_open.hashCode() : 0);
      result = result * 37 + (enable_push_video != null ? enable_push_video.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      result = result * 37 + (device_exist != null ? device_exist.hashCode() : 0);
      result = result * 37 + (version != null ? version.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (camera_open != null) builder.append(", camera_open=").append(camera_open);
    if (enable_push_video != null) builder.append(", enable_push_video=").append(enable_push_video);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    if (device_exist != null) builder.append(", device_exist=").append(device_exist);
    if (version != null) builder.append(", version=").append(version);
    // Only non-null fields are printed. A message from a fresh Builder prints
    // "UserCameraState{camera_open=false, enable_push_video=false, has_auth=false,
    // device_exist=false, version=0}".
    return builder.replace(0, 2, "UserCameraState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraState, Builder> {
    public Boolean camera_open;

    public Boolean enable_push_video;

    public Boolean has_auth;

    public Boolean device_exist;

    public Integer version;

    /**
     * Fills every field with its default, and decode starts from this constructor, so it yields
     * false or 0 for any tag the bytes leave out.
     */
    public Builder() {
      camera_open = DEFAULT_CAMERA_OPEN;
      enable_push_video = DEFAULT_ENABLE_PUSH_VIDEO;
      has_auth = DEFAULT_HAS_AUTH;
      device_exist = DEFAULT_DEVICE_EXIST;
      version = DEFAULT_VERSION;
    }

    public Builder camera_open(Boolean camera_open) {
      this.camera_open = camera_open;
      return this;
    }

    public Builder enable_push_video(Boolean enable_push_video) {
      this.enable_push_video = enable_push_video;
      return this;
    }

    public Builder has_auth(Boolean has_auth) {
      this.has_auth = has_auth;
      return this;
    }

    public Builder device_exist(Boolean device_exist) {
      this.device_exist = device_exist;
      return this;
    }

    /**
     * Passing null overrides the default 0 and leaves version out of the encoded output.
     */
    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public UserCameraState build() {
      return new UserCameraState(camera_open, enable_push_video, has_auth, device_exist, version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraState extends ProtoAdapter<UserCameraState> {
    public ProtoAdapter_UserCameraState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraState.class);
    }

    @Override
    public int encodedSize(UserCameraState value) {
      // Example with all four flags set, version 3 and no unknown bytes. Each bool takes one key
      // byte plus one value byte. Tag 10 with wire type 0 gives key 80, still one byte, plus one
      // byte for the value 3. The size is 4 times 2 plus 2 = 10.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.camera_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enable_push_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.device_exist)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.version)
          + value.unknownFields().size();
    }

    @Override
    public UserCameraState decode(ProtoReader reader) throws IOException {
      UserCameraState.Builder builder = new UserCameraState.Builder();
      long token = reader.beginMessage();
      // A repeated tag overwrites the earlier value, and tags 5 to 9 or above 10 fall through to
      // the default branch.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.camera_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.enable_push_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.device_exist(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The unrecognized fields read in the loop are attached before build, so encode writes them
      // back.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.camera_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enable_push_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.device_exist);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraState redact(UserCameraState value) {
      // No field here is redacted, so redaction keeps every value and only drops the unknown
      // bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
