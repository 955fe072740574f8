/*
 * Holds three optional boolean flags as a protobuf message that is also Parcelable. The Builder
 * starts all three at false, while the constructors accept null, so a message built from a Builder
 * carries three values unless a setter was given null. The adapter writes each non-null flag under
 * tags 1 to 3 and then the unknown bytes. decode feeds the values back through the Builder.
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

public final class UserCameraState extends AndroidMessage<UserCameraState, UserCameraState.Builder> {
  /**
   * Declared above CREATOR, whose initializer needs this adapter to be non-null.
   */
  public static final ProtoAdapter<UserCameraState> ADAPTER = new ProtoAdapter_UserCameraState();

  public static final Parcelable.Creator<UserCameraState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder-only defaults; the three-argument constructor does not fall back to them.
   */
  public static final Boolean DEFAULT_CAMERA_OPEN = false;

  public static final Boolean DEFAULT_ENABLE_PUSH_VIDEO = false;

  public static final Boolean DEFAULT_HAS_AUTH = false;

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

  public UserCameraState(Boolean camera_open, Boolean enable_push_video, Boolean has_auth) {
    this(camera_open, enable_push_video, has_auth, ByteString.EMPTY);
  }

  public UserCameraState(Boolean camera_open, Boolean enable_push_video, Boolean has_auth,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Stored as given: null means absent, so it is left out of encoding and toString.
    this.camera_open = camera_open;
    this.enable_push_video = enable_push_video;
    this.has_auth = has_auth;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraState)) return false;
    UserCameraState o = (UserCameraState) other;
    // Compares the flags as boxed values through Internal.equals, so null and false are different.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(camera_open, o.camera_open)
        && Internal.equals(enable_push_video, o.enable_push_video)
        && Internal.equals(has_auth, o.has_auth);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Boolean.hashCode is 1231 for true and 1237 for false, so with unknown-field hash h and all
      // flags false the result is ((h*37+1237)*37+1237)*37+1237.
      result = result * 37 + (camera_open != null ? camera_open.hashCode() : 0);
      result = result * 37 + (enable_push_video != null ? enable_push_video.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.camera_open = camera_open;
    builder.enable_push_video = enable_push_video;
    builder.has_auth = has_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (camera_open != null) builder.append(", camera_open=").append(camera_open);
    if (enable_push_video != null) builder.append(", enable_push_video=").append(enable_push_video);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    // A default-built message prints "UserCameraState{camera_open=false, enable_push_video=false,
    // has_auth=false}".
    return builder.replace(0, 2, "UserCameraState{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraState, Builder> {
    public Boolean camera_open;

    public Boolean enable_push_video;

    public Boolean has_auth;

    public Builder() {
      // Because these defaults are set here, decode yields false, not null, for any flag missing
      // from the input.
      camera_open = DEFAULT_CAMERA_OPEN;
      enable_push_video = DEFAULT_ENABLE_PUSH_VIDEO;
      has_auth = DEFAULT_HAS_AUTH;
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

    @Override
    public UserCameraState build() {
      return new UserCameraState(camera_open, enable_push_video, has_auth, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraState extends ProtoAdapter<UserCameraState> {
    ProtoAdapter_UserCameraState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraState.class);
    }

    @Override
    public int encodedSize(UserCameraState value) {
      // Each non-null flag costs one tag byte plus one value byte, so three set flags take 6 bytes
      // plus the unknown bytes; false still counts because only null is skipped.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.camera_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enable_push_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.camera_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enable_push_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.camera_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.enable_push_video(ProtoAdapter.BOOL.decode(reader)); break;
          // A tag that is repeated overwrites the earlier value, so the last occurrence of each
          // flag wins.
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unrecognised tags skipped in the loop are attached here, so build carries them into the
      // message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCameraState redact(UserCameraState value) {
      Builder builder = value.newBuilder();
      // No flag is redacted; only the unknown fields are removed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
