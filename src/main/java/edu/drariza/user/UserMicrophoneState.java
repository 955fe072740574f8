/*
 * Holds one user's microphone state as an immutable protobuf message with three optional flags,
 * plus any unrecognised wire fields kept as raw bytes. ADAPTER converts the message to and from
 * protobuf bytes, and CREATOR reuses that adapter so the message can be passed in an Android
 * Parcel. Decoding always goes through Builder, so a flag missing from the input comes out false,
 * while the public constructors keep a null exactly as given.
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

public final class UserMicrophoneState extends AndroidMessage<UserMicrophoneState, UserMicrophoneState.Builder> {
  public static final ProtoAdapter<UserMicrophoneState> ADAPTER = new ProtoAdapter_UserMicrophoneState();

  public static final Parcelable.Creator<UserMicrophoneState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what Builder's constructor assigns; the final fields can still be null
   * when a constructor is handed null.
   */
  public static final Boolean DEFAULT_MICROPHONE_OPEN = false;

  public static final Boolean DEFAULT_ENABLE_PUSH_AUDIO = false;

  public static final Boolean DEFAULT_HAS_AUTH = false;

  /**
   * true 表示麦克风打开，false 表示麦克风关闭
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean microphone_open;

  /**
   * true 允许通过这一路推流 false 不允许这一条推流
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_push_audio;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_auth;

  public UserMicrophoneState(Boolean microphone_open, Boolean enable_push_audio, Boolean has_auth) {
    this(microphone_open, enable_push_audio, has_auth, ByteString.EMPTY);
  }

  public UserMicrophoneState(Boolean microphone_open, Boolean enable_push_audio, Boolean has_auth,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.microphone_open = microphone_open;
    this.enable_push_audio = enable_push_audio;
    this.has_auth = has_auth;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMicrophoneState)) return false;
    UserMicrophoneState o = (UserMicrophoneState) other;
    // Unknown fields take part in equality, so two messages with the same flags but different
    // unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(microphone_open, o.microphone_open)
        && Internal.equals(enable_push_audio, o.enable_push_audio)
        && Internal.equals(has_auth, o.has_auth);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache inherited from Message, where 0 means not yet computed, so a hash that
    // happens to be 0 is recomputed on every call. Example: with all flags false, each step
    // multiplies by 37 and adds 1237, the hash of Boolean.FALSE.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (microphone_open != null ? microphone_open.hashCode() : 0);
      result = result * 37 + (enable_push_audio != null ? enable_push_audio.hashCode() : 0);
      result = result * 37 + (has_auth != null ? has_auth.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.microphone_open = microphone_open;
    builder.enable_push_audio = enable_push_audio;
    builder.has_auth = has_auth;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (microphone_open != null) builder.append(", microphone_open=").append(microphone_open);
    if (enable_push_audio != null) builder.append(", enable_push_audio=").append(enable_push_audio);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    // Every present field adds a leading ", ", so replacing the first two characters turns the
    // first separator into the class prefix; with all fields null the result is just
    // UserMicrophoneState{}.
    return builder.replace(0, 2, "UserMicrophoneState{").append('}').toString();
  }

  private static final class ProtoAdapter_UserMicrophoneState extends ProtoAdapter<UserMicrophoneState> {
    public ProtoAdapter_UserMicrophoneState() {
      super(FieldEncoding.LENGTH_DELIMITED, UserMicrophoneState.class);
    }

    @Override
    public int encodedSize(UserMicrophoneState value) {
      // A null flag adds nothing to the size, so the total covers only present flags plus the raw
      // unknown bytes, and it must agree with what encode writes.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.microphone_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enable_push_audio)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMicrophoneState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.microphone_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enable_push_audio);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      // Unknown fields are written after the known ones, so their bytes survive a decode and
      // re-encode, though not their original position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMicrophoneState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated tag overwrites the earlier value
      // in the builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.microphone_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.enable_push_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMicrophoneState redact(UserMicrophoneState value) {
      // No field is marked redacted, so redaction keeps all three flags and strips only the
      // unknown fields.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserMicrophoneState, Builder> {
    public Boolean microphone_open;

    public Boolean enable_push_audio;

    public Boolean has_auth;

    /**
     * Preset to false so that decode yields false, not null, for any flag absent from the input.
     */
    public Builder() {
      microphone_open = false;
      enable_push_audio = false;
      has_auth = false;
    }

    /**
     * true 表示麦克风打开，false 表示麦克风关闭
     */
    public Builder microphone_open(Boolean microphone_open) {
      this.microphone_open = microphone_open;
      return this;
    }

    /**
     * true 允许通过这一路推流 false 不允许这一条推流
     */
    public Builder enable_push_audio(Boolean enable_push_audio) {
      this.enable_push_audio = enable_push_audio;
      return this;
    }

    public Builder has_auth(Boolean has_auth) {
      this.has_auth = has_auth;
      return this;
    }

    @Override
    public UserMicrophoneState build() {
      return new UserMicrophoneState(microphone_open, enable_push_audio, has_auth, super.buildUnknownFields());
    }
  }
}
