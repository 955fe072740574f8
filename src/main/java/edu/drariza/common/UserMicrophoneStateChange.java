/*
 * Wraps a single UserMicrophoneState under tag 1 as a Wire protobuf message that carries a user's
 * latest microphone state. Sizing, encoding and decoding hand the nested value to
 * UserMicrophoneState.ADAPTER, which writes it as a length-prefixed submessage. Redaction recurses
 * into the nested value. Unlike UserMicrophoneState, this Builder starts empty, so a decoded
 * message without tag 1 holds null.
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

public final class UserMicrophoneStateChange extends AndroidMessage<UserMicrophoneStateChange, UserMicrophoneStateChange.Builder> {
  public static final ProtoAdapter<UserMicrophoneStateChange> ADAPTER = new ProtoAdapter_UserMicrophoneStateChange();

  public static final Parcelable.Creator<UserMicrophoneStateChange> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Nested message that is null when absent; encode then writes nothing for tag 1.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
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
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.latest_user_microphone_state = latest_user_microphone_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMicrophoneStateChange)) return false;
    UserMicrophoneStateChange o = (UserMicrophoneStateChange) other;
    // Delegates to UserMicrophoneState.equals, so the nested message's unknown bytes also affect
    // equality.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(latest_user_microphone_state, o.latest_user_microphone_state);
  }

  @Override
  public int hashCode() {
    // Same caching scheme as the nested type, where 0 means uncomputed. The nested message
    // contributes its own cached hash, or 0 when it is null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (latest_user_microphone_state != null ? latest_user_microphone_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (latest_user_microphone_state != null) builder.append(", latest_user_microphone_state=").append(latest_user_microphone_state);
    // The nested state prints through its own toString inside the outer braces, as
    // UserMicrophoneStateChange{latest_user_microphone_state=UserMicrophoneState{...}}. A null
    // field gives UserMicrophoneStateChange{}.
    return builder.replace(0, 2, "UserMicrophoneStateChange{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserMicrophoneStateChange, Builder> {
    public UserMicrophoneState latest_user_microphone_state;

    /**
     * No defaults are set here, so latest_user_microphone_state stays null until it is assigned.
     */
    public Builder() {
    }

    public Builder latest_user_microphone_state(
        UserMicrophoneState latest_user_microphone_state) {
      this.latest_user_microphone_state = latest_user_microphone_state;
      return this;
    }

    @Override
    public UserMicrophoneStateChange build() {
      return new UserMicrophoneStateChange(latest_user_microphone_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserMicrophoneStateChange extends ProtoAdapter<UserMicrophoneStateChange> {
    public ProtoAdapter_UserMicrophoneStateChange() {
      super(FieldEncoding.LENGTH_DELIMITED, UserMicrophoneStateChange.class);
    }

    @Override
    public int encodedSize(UserMicrophoneStateChange value) {
      // The nested size from encodedSizeWithTag already includes the tag and length prefix, and it
      // is 0 when the field is null.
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
          // If tag 1 appears more than once, the later decoded state replaces the earlier one
          // instead of being merged with it.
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
      // Redacting the nested state strips its unknown fields as well. A null value is left alone.
      if (builder.latest_user_microphone_state != null) builder.latest_user_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.latest_user_microphone_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
