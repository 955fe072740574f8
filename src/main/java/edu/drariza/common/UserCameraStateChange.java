/*
 * Wraps a single optional UserCameraState under tag 1 as a Wire protobuf message; it is the
 * camera-only counterpart of the message that carries both camera and microphone state. Instances
 * are immutable and are changed by copying into a Builder through newBuilder and calling build.
 * The nested adapter sizes, encodes and decodes the message by delegating its one field to
 * UserCameraState.ADAPTER and carrying any other tag as unknown bytes. CREATOR reuses the adapter
 * for Android Parcel transport.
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

public final class UserCameraStateChange extends AndroidMessage<UserCameraStateChange, UserCameraStateChange.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in order and newCreator needs the
   * adapter.
   */
  public static final ProtoAdapter<UserCameraStateChange> ADAPTER = new ProtoAdapter_UserCameraStateChange();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UserCameraStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Null when absent. Unlike the flags inside UserCameraState, this field gets no default from its
   * Builder.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_user_camera_state;

  public UserCameraStateChange(UserCameraState latest_user_camera_state) {
    this(latest_user_camera_state, ByteString.EMPTY);
  }

  public UserCameraStateChange(UserCameraState latest_user_camera_state, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_camera_state = latest_user_camera_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_camera_state = latest_user_camera_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraStateChange)) return false;
    UserCameraStateChange o = (UserCameraStateChange) other;
    // Unknown bytes are part of equality, so a decoded message carrying extra tags differs from
    // one built with only the same camera state.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_camera_state, o.latest_user_camera_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_camera_state != null ? latest_user_camera_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_camera_state != null) builder.append(", latest_user_camera_state=").append(latest_user_camera_state);
    // When latest_user_camera_state is null the buffer is empty, and replace(0, 2, ...) still
    // produces "UserCameraStateChange{}".
    return builder.replace(0, 2, "UserCameraStateChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraStateChange, Builder> {
    public UserCameraState latest_user_camera_state;

    public Builder() {
    }

    public Builder latest_user_camera_state(UserCameraState latest_user_camera_state) {
      this.latest_user_camera_state = latest_user_camera_state;
      return this;
    }

    @Override
    public UserCameraStateChange build() {
      return new UserCameraStateChange(latest_user_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraStateChange extends ProtoAdapter<UserCameraStateChange> {
    public ProtoAdapter_UserCameraStateChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraStateChange.class);
    }

    @Override
    public int encodedSize(UserCameraStateChange value) {
      // For a present state, the nested adapter counts the tag, the length prefix and the state's
      // own size; a null state counts nothing.
      return UserCameraState.ADAPTER.encodedSizeWithTag(1, value.latest_user_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public UserCameraStateChange decode(ProtoReader reader) throws IOException {
      UserCameraStateChange.Builder builder = new UserCameraStateChange.Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // The nested bytes are decoded through UserCameraState's Builder defaults, so flags
          // missing inside come back as false or 0. A second tag 1 replaces the first rather than
          // merging with it.
          case 1: builder.latest_user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Returns the unknown tags the loop skipped; the token must be the one that beginMessage
      // returned.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraStateChange value) throws IOException {
      UserCameraState.ADAPTER.encodeWithTag(writer, 1, value.latest_user_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraStateChange redact(UserCameraStateChange value) {
      Builder builder = value.newBuilder();
      // The nested redact only clears that message's unknown bytes, so the camera values survive
      // redaction.
      if (builder.latest_user_camera_state != null) builder.latest_user_camera_state = UserCameraState.ADAPTER.redact(builder.latest_user_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
