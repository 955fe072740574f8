/*
 * Holds a user's latest microphone state and latest camera state in one protobuf message built on
 * the Wire runtime, and either part may be null. Instances are immutable. To change one,
 * newBuilder copies its fields and unknown bytes into a Builder, and build returns a new instance.
 * The nested adapter sizes, encodes and decodes the message by handing tag 1 to
 * UserMicrophoneState.ADAPTER and tag 2 to UserCameraState.ADAPTER. CREATOR reuses that adapter,
 * so the same bytes carry the message through an Android Parcel.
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

public final class UserCameraOrMicrophoneStateChange extends AndroidMessage<UserCameraOrMicrophoneStateChange, UserCameraOrMicrophoneStateChange.Builder> {
  /**
   * Declared before CREATOR because static fields initialize in textual order, and newCreator
   * needs a non-null adapter.
   */
  public static final ProtoAdapter<UserCameraOrMicrophoneStateChange> ADAPTER = new ProtoAdapter_UserCameraOrMicrophoneStateChange();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<UserCameraOrMicrophoneStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * Tag 1. This is null when the bytes omit it, and a null value is skipped when sizing, encoding
   * and printing.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_user_microphone_state;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState latest_user_camera_state;

  public UserCameraOrMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state,
      UserCameraState latest_user_camera_state) {
    this(latest_user_microphone_state, latest_user_camera_state, ByteString.EMPTY);
  }

  public UserCameraOrMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state,
      UserCameraState latest_user_camera_state, ByteString unknownFields) {
    // The superclass keeps the unknown bytes, so encode writes them back unchanged and equals
    // compares them.
    super(ADAPTER, unknownFields);
    this.latest_user_microphone_state = latest_user_microphone_state;
    this.latest_user_camera_state = latest_user_camera_state;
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
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraOrMicrophoneStateChange)) return false;
    UserCameraOrMicrophoneStateChange o = (UserCameraOrMicrophoneStateChange) other;
    // Unknown bytes take part in equality, so two messages with equal fields but different
    // unrecognized tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_microphone_state, o.latest_user_microphone_state)
        && Internal.equals(latest_user_camera_state, o.latest_user_camera_state);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and 0 means it has not been computed
    // yet. A message whose hash really is 0 recomputes it on every call, and gets the same result
    // because the fields are final.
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
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_microphone_state != null) builder.append(", latest_user_microphone_state=").append(latest_user_microphone_state);
    if (latest_user_camera_state != null) builder.append(", latest_user_camera_state=").append(latest_user_camera_state);
    // Each present field appends a leading ", ", and replace(0, 2, ...) swaps the first one for
    // the class name. With only the camera state set, ", latest_user_camera_state=X" becomes
    // "UserCameraOrMicrophoneStateChange{latest_user_camera_state=X}". With neither set, the empty
    // buffer becomes "UserCameraOrMicrophoneStateChange{}".
    return builder.replace(0, 2, "UserCameraOrMicrophoneStateChange{").append('}').toString();
  }

  /**
   * Mutable counterpart used by decode and newBuilder. Its fields start null, so a part that is
   * never set stays absent after build.
   */
  public static final class Builder extends Message.Builder<UserCameraOrMicrophoneStateChange, Builder> {
    public UserMicrophoneState latest_user_microphone_state;

    public UserCameraState latest_user_camera_state;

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
      // buildUnknownFields returns the bytes added through addUnknownFields, so the unrecognized
      // tags collected by decode survive into the message.
      return new UserCameraOrMicrophoneStateChange(latest_user_microphone_state, latest_user_camera_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserCameraOrMicrophoneStateChange extends ProtoAdapter<UserCameraOrMicrophoneStateChange> {
    public ProtoAdapter_UserCameraOrMicrophoneStateChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserCameraOrMicrophoneStateChange.class);
    }

    @Override
    public int encodedSize(UserCameraOrMicrophoneStateChange value) {
      // A null field adds 0 bytes, so the size matches what encode writes: the present known
      // fields plus the raw unknown bytes.
      return UserMicrophoneState.ADAPTER.encodedSizeWithTag(1, value.latest_user_microphone_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(2, value.latest_user_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public UserCameraOrMicrophoneStateChange decode(ProtoReader reader) throws IOException {
      UserCameraOrMicrophoneStateChange.Builder builder = new UserCameraOrMicrophoneStateChange.Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. A tag seen twice is decoded twice,
      // and the later value replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.latest_user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 2: builder.latest_user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            // Any other tag is read past and kept by the reader, then returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraOrMicrophoneStateChange value) throws IOException {
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 1, value.latest_user_microphone_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 2, value.latest_user_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraOrMicrophoneStateChange redact(UserCameraOrMicrophoneStateChange value) {
      // Each nested part is redacted through its own adapter and the unknown bytes are dropped.
      // The work happens on a copy, so value itself is not changed.
      Builder builder = value.newBuilder();
      if (builder.latest_user_microphone_state != null) builder.latest_user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_user_microphone_state);
      if (builder.latest_user_camera_state != null) builder.latest_user_camera_state = UserCameraState.ADAPTER.redact(builder.latest_user_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
