/*
 * Immutable Wire protobuf message describing one user by a string id (tag 1), a camera state (tag
 * 2), a microphone state (tag 3) and a nested Position (tag 4). CREATOR, built from ADAPTER, makes
 * it usable as an Android Parcelable. Messages are made through the constructors, through
 * Builder.build, or by the adapter's decode, which fills a Builder one tag at a time. newBuilder
 * reverses that so a modified copy can be built. encode and encodedSize walk the same four tags in
 * order, then add the preserved unknown bytes, and must stay in step.
 */
package edu.drariza.stage;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.Position;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserMicrophoneState;

import java.io.IOException;

import okio.ByteString;

public final class PrivateChatUser extends AndroidMessage<PrivateChatUser, PrivateChatUser.Builder> {
  /**
   * ADAPTER has to be declared before CREATOR, since static fields initialise in order and
   * newCreator is handed this adapter.
   */
  public static final ProtoAdapter<PrivateChatUser> ADAPTER = new ProtoAdapter_PrivateChatUser();

  public static final Parcelable.Creator<PrivateChatUser> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only user_id has a declared default; the camera state, microphone state and position have
   * none, so a Builder leaves them null until set.
   */
  public static final String DEFAULT_USER_ID = "";

  /**
   * 学生ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * 视频状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState video_state;

  /**
   * 麦克风状态
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState audio_state;

  /**
   * 位置
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.Position#ADAPTER"
  )
  public final Position position;

  public PrivateChatUser(String user_id, UserCameraState video_state, UserMicrophoneState audio_state, Position position) {
    this(user_id, video_state, audio_state, position, ByteString.EMPTY);
  }

  public PrivateChatUser(String user_id, UserCameraState video_state, UserMicrophoneState audio_state, Position position, ByteString unknownFields) {
    // The unknown-field bytes go to the superclass, which keeps them for encode, equals and
    // hashCode.
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.video_state = video_state;
    this.audio_state = audio_state;
    this.position = position;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.video_state = video_state;
    builder.audio_state = audio_state;
    builder.position = position;
    // Carrying the unknown fields over means a newBuilder and build round trip does not lose
    // unrecognised tags.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PrivateChatUser)) return false;
    PrivateChatUser o = (PrivateChatUser) other;
    // Equality compares the unknown bytes and all four fields, using null-tolerant comparisons, so
    // two nulls count as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(video_state, o.video_state)
        && Internal.equals(audio_state, o.audio_state)
        && Internal.equals(position, o.position);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not computed. Each
    // field is folded in as result * 37 + fieldHash, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (video_state != null ? video_state.hashCode() : 0);
      result = result * 37 + (audio_state != null ? audio_state.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (video_state != null) builder.append(", video_state=").append(video_state);
    if (audio_state != null) builder.append(", audio_state=").append(audio_state);
    if (position != null) builder.append(", position=").append(position);
    // Null fields are left out, and the leading ", " of the first part is replaced by the class
    // name. For example, user_id "a" with every other field null prints
    // "PrivateChatUser{user_id=a}", and an all-null message prints "PrivateChatUser{}".
    return builder.replace(0, 2, "PrivateChatUser{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<PrivateChatUser, Builder> {
    public String user_id;

    public UserCameraState video_state;

    public UserMicrophoneState audio_state;

    public Position position;

    public Builder() {
      // Starting user_id at the empty string means a decoded message without tag 1 has "" rather
      // than null, while the other three fields stay null when absent.
      user_id = "";
    }

    /**
     * 学生ID
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * 视频状态
     */
    public Builder video_state(UserCameraState video_state) {
      this.video_state = video_state;
      return this;
    }

    /**
     * 麦克风状态
     */
    public Builder audio_state(UserMicrophoneState audio_state) {
      this.audio_state = audio_state;
      return this;
    }

    /**
     * 位置
     */
    public Builder position(Position position) {
      this.position = position;
      return this;
    }

    @Override
    public PrivateChatUser build() {
      // build passes the fields as they stand, with no checks, so any field may be null in the
      // result.
      return new PrivateChatUser(user_id, video_state, audio_state, position, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_PrivateChatUser extends ProtoAdapter<PrivateChatUser> {
    public ProtoAdapter_PrivateChatUser() {
      // LENGTH_DELIMITED is the wire type for a message nested inside another one.
      super(FieldEncoding.LENGTH_DELIMITED, PrivateChatUser.class);
    }

    @Override
    public int encodedSize(PrivateChatUser value) {
      // Any size mismatch with encode would corrupt the length prefix the writer puts before this
      // message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + UserCameraState.ADAPTER.encodedSizeWithTag(2, value.video_state)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(3, value.audio_state)
          + Position.ADAPTER.encodedSizeWithTag(4, value.position)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PrivateChatUser value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      UserCameraState.ADAPTER.encodeWithTag(writer, 2, value.video_state);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 3, value.audio_state);
      Position.ADAPTER.encodeWithTag(writer, 4, value.position);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PrivateChatUser decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a tag appears more than once, the last value read replaces the earlier one, because
          // each case simply calls the setter again.
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.video_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 3: builder.audio_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 4: builder.position(Position.ADAPTER.decode(reader)); break;
          default: {
            // The reader buffers fields with unknown tags and returns them at
            // endMessageAndGetUnknownFields, so later re-encoding keeps them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public PrivateChatUser redact(PrivateChatUser value) {
      Builder builder = value.newBuilder();
      // Each nested value that is present is passed through its own adapter's redact.
      if (builder.video_state != null) builder.video_state = UserCameraState.ADAPTER.redact(builder.video_state);
      if (builder.audio_state != null) builder.audio_state = UserMicrophoneState.ADAPTER.redact(builder.audio_state);
      if (builder.position != null) builder.position = Position.ADAPTER.redact(builder.position);
      // Unknown fields are removed during redaction; user_id is copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
