/*
 * Wraps one nested UserMicrophoneState, the latest state, as an embedded protobuf message under
 * tag 1. Its ADAPTER hands that field to UserMicrophoneState.ADAPTER for sizing, writing, reading
 * and redaction, and keeps unrecognised tags as raw bytes. Unlike the inner message's flags, this
 * field gets no default in Builder, so decoding input without tag 1 leaves it null.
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

public final class UserMicrophoneStateChange extends AndroidMessage<UserMicrophoneStateChange, UserMicrophoneStateChange.Builder> {
  public static final ProtoAdapter<UserMicrophoneStateChange> ADAPTER = new ProtoAdapter_UserMicrophoneStateChange();

  public static final Parcelable.Creator<UserMicrophoneStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.user.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState latest_user_microphone_state;

  public UserMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state) {
    this(latest_user_microphone_state, ByteString.EMPTY);
  }

  public UserMicrophoneStateChange(UserMicrophoneState latest_user_microphone_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.latest_user_microphone_state = latest_user_microphone_state;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMicrophoneStateChange)) return false;
    UserMicrophoneStateChange o = (UserMicrophoneStateChange) other;
    // Equality recurses into UserMicrophoneState.equals, so the inner flags and the inner unknown
    // fields are compared as well.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_microphone_state, o.latest_user_microphone_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null inner state adds 0; otherwise the inner message's own hash, which it caches itself,
      // is folded in.
      result = result * 37 + (latest_user_microphone_state != null ? latest_user_microphone_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_microphone_state = latest_user_microphone_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_microphone_state != null) builder.append(", latest_user_microphone_state=").append(latest_user_microphone_state);
    // With no inner state nothing is appended and the result is UserMicrophoneStateChange{}.
    return builder.replace(0, 2, "UserMicrophoneStateChange{").append('}').toString();
  }

  private static final class ProtoAdapter_UserMicrophoneStateChange extends ProtoAdapter<UserMicrophoneStateChange> {
    public ProtoAdapter_UserMicrophoneStateChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserMicrophoneStateChange.class);
    }

    @Override
    public int encodedSize(UserMicrophoneStateChange value) {
      // A null inner state adds nothing; otherwise the size counts the tag, the length prefix and
      // the inner message's own encoded size.
      return UserMicrophoneState.ADAPTER.encodedSizeWithTag(1, value.latest_user_microphone_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMicrophoneStateChange value) throws IOException {
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 1, value.latest_user_microphone_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMicrophoneStateChange decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 decodes a complete inner message and replaces the previous
          // one; two occurrences are not merged field by field.
          case 1: builder.latest_user_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMicrophoneStateChange redact(UserMicrophoneStateChange value) {
      Builder builder = value.newBuilder();
      // Redaction recurses, so unknown fields are stripped from the inner message as well as from
      // this one; the null check skips an absent state.
      if (builder.latest_user_microphone_state != null) builder.latest_user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_user_microphone_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserMicrophoneStateChange, Builder> {
    public UserMicrophoneState latest_user_microphone_state;

    /**
     * Leaves latest_user_microphone_state null until the setter is called.
     */
    public Builder() {
    }

    public Builder latest_user_microphone_state(UserMicrophoneState latest_user_microphone_state) {
      this.latest_user_microphone_state = latest_user_microphone_state;
      return this;
    }

    @Override
    public UserMicrophoneStateChange build() {
      return new UserMicrophoneStateChange(latest_user_microphone_state, super.buildUnknownFields());
    }
  }
}
