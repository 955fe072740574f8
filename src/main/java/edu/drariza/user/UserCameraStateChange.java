/*
 * Wire-generated protobuf message that holds one nested UserCameraState under tag 1, and can also
 * travel as an Android Parcelable. Instances are immutable, so a change goes through newBuilder(),
 * which copies the field and any unknown bytes into a Builder whose build() makes a new message.
 * The private adapter does the byte work: decode routes tag 1 to UserCameraState's adapter and
 * keeps every other tag as unknown bytes, while encode and encodedSize write and count that field
 * followed by those bytes.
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

public final class UserCameraStateChange extends AndroidMessage<UserCameraStateChange, UserCameraStateChange.Builder> {
  /**
   * Must stay above CREATOR, because static fields are initialized in textual order and the
   * Parcelable creator is built from this adapter; swapping the two would pass null to newCreator.
   */
  public static final ProtoAdapter<UserCameraStateChange> ADAPTER = new ProtoAdapter_UserCameraStateChange();

  public static final Parcelable.Creator<UserCameraStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * 当摄像头状态发生变化时
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.user.UserCameraState#ADAPTER"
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
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserCameraStateChange)) return false;
    UserCameraStateChange o = (UserCameraStateChange) other;
    // Unknown bytes take part in equality, so two messages with the same camera state but
    // different retained unknown fields are not equal; Internal.equals treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(latest_user_camera_state, o.latest_user_camera_state);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really is 0 is simply recomputed on each call, which gives the same
    // answer because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_camera_state != null ? latest_user_camera_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_camera_state = latest_user_camera_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_camera_state != null) builder.append(", latest_user_camera_state=").append(latest_user_camera_state);
    // Each present field is prefixed with ", ", so replacing the first two characters swaps that
    // prefix for the class name; with a null field the buffer is empty and the result is
    // "UserCameraStateChange{}".
    return builder.replace(0, 2, "UserCameraStateChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserCameraStateChange, Builder> {
    public UserCameraState latest_user_camera_state;

    public Builder() {
    }

    /**
     * 当摄像头状态发生变化时
     */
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
      // Must agree with what encode writes, because this total becomes the length prefix when the
      // message is nested (LENGTH_DELIMITED); a null camera state adds 0 bytes and is not written.
      return UserCameraState.ADAPTER.encodedSizeWithTag(1, value.latest_user_camera_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserCameraStateChange value) throws IOException {
      UserCameraState.ADAPTER.encodeWithTag(writer, 1, value.latest_user_camera_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserCameraStateChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.latest_user_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserCameraStateChange redact(UserCameraStateChange value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested state so that its own redacted fields are cleared, then
      // drops unknown bytes; a null state stays null.
      if (builder.latest_user_camera_state != null) builder.latest_user_camera_state = UserCameraState.ADAPTER.redact(builder.latest_user_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
