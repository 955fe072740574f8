/*
 * Pairs a user's latest microphone state and latest camera state in one protobuf message, each
 * held as a nested message with its own adapter. Decoding hands each tag's bytes to the nested
 * adapter and keeps unrecognised tags as unknown fields. Encoding writes tag 1, then tag 2, then
 * those unknown bytes. Either state may be null, because the Builder starts with both unset and
 * null values are skipped when sizing and encoding.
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

public final class UserCameraOrMicrophoneStateChange extends AndroidMessage<UserCameraOrMicrophoneStateChange, UserCameraOrMicrophoneStateChange.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialization.
   */
  public static final ProtoAdapter<UserCameraOrMicrophoneStateChange> ADAPTER = new ProtoAdapter_UserCameraOrMicrophoneStateChange();

  public static final Parcelable.Creator<UserCameraOrMicrophoneStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.user.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_user_microphone_state;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.user.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_user_camera_state;

  public UserCameraOrMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state,
      UserCameraState latest_user_camera_state) {
    this(latest_user_microphone_state, latest_user_camera_state, ByteString.EMPTY);
  }

  public UserCameraOrMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state,
      UserCameraState latest_user_camera_state, ByteString unknownFields) {
    // unknownFields goes to the base class; equals, hashCode and the adapter read it back through
    // unknownFields().
    super(ADAPTER, unknownFields);
    this.latest_user_microphone_state = latest_user_microphone_state;
    this.latest_user_camera_state = latest_user_camera_state;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraOrMicrophoneStateChange)) return false;
    UserCameraOrMicrophoneStateChange o = (UserCameraOrMicrophoneStateChange) other;
    // Internal.equals treats two nulls as equal and null as unequal to a value; otherwise each
    // nested state's own equals decides.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_microphone_state, o.latest_user_microphone_state)
        && Internal.equals(latest_user_camera_state, o.latest_user_camera_state);
  }

  @Override
  public int hashCode() {
    // Cached like the other messages here: 0 means not yet computed, and each null state
    // contributes 0 to the sum.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_microphone_state != null ? latest_user_microphone_state.hashCode() : 0);
      result = result * 37 + (latest_user_camera_state != null ? latest_user_camera_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_microphone_state = latest_user_microphone_state;
    builder.latest_user_camera_state = latest_user_camera_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_microphone_state != null) builder.append(", latest_user_microphone_state=").append(latest_user_microphone_state);
    if (latest_user_camera_state != null) builder.append(", latest_user_camera_state=").append(latest_user_camera_state);
    // With only the camera set, this prints
    // "UserCameraOrMicrophoneStateChange{latest_user_camera_state=UserCameraState{...}}", nesting
    // the inner message's own toString.
    return builder.replace(0, 2, "UserCameraOrMicrophoneStateChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraOrMicrophoneStateChange, Builder> {
    public UserMicrophoneState latest_user_microphone_state;

    public UserCameraState latest_user_camera_state;

    /**
     * Unlike the other Builders here, nothing gets a default, so build() with no setters gives a
     * message with both fields null that encodes to no bytes apart from any unknown fields.
     */
    public Builder() {
    }

    public Builder latest_user_microphone_state(UserMicrophoneState latest_user_microphone_state) {
      this.latest_user_microphone_state = latest_user_microphone_state;
      return this;
    }

    public Builder latest_user_camera_state(UserCameraState latest_user_camera_state) {
      this.latest_user_camera_state = latest_user_camera_state;
      return this;
    }

    @Override
    public UserCameraOrMicrophoneStateChange build() {
      return new UserCameraOrMicrophoneStateChange(latest_user_microphone_state, latest_user_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraOrMicrophoneStateChange extends ProtoAdapter<UserCameraOrMicrophoneStateChange> {
    ProtoAdapter_UserCameraOrMicrophoneStateChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraOrMicrophoneStateChange.class);
    }

    @Override
    public int encodedSize(UserCameraOrMicrophoneStateChange value) {
      // Mirrors encode term for term; a null nested state adds 0, matching encode writing nothing
      // for it.
      return UserMicrophoneState.ADAPTER.encodedSizeWithTag(1, value.latest_user_microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(2, value.latest_user_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraOrMicrophoneStateChange value) throws IOException {
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 1, value.latest_user_microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 2, value.latest_user_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraOrMicrophoneStateChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this nested read to its end call below, which collects the unknown bytes of
      // this message only.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag 1 replaces the earlier state instead of merging into it, and the same
          // holds for tag 2.
          case 1: builder.latest_user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 2: builder.latest_user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCameraOrMicrophoneStateChange redact(UserCameraOrMicrophoneStateChange value) {
      Builder builder = value.newBuilder();
      // Each present state goes through its own adapter's redact, so whatever those adapters strip
      // is stripped here too; the null checks keep null from being passed to redact.
      if (builder.latest_user_microphone_state != null) builder.latest_user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_user_microphone_state);
      if (builder.latest_user_camera_state != null) builder.latest_user_camera_state = UserCameraState.ADAPTER.redact(builder.latest_user_camera_state);
      // Only this level's unknown fields are cleared here; the nested states' unknown fields are
      // left to their own redact.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
