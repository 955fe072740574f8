/*
 * Holds one user's microphone state as an immutable protobuf message built on the Wire library:
 * four boolean flags (tags 1 to 4) and an int32 version (tag 10). Instances come from the
 * constructors, from Builder.build, or from ADAPTER.decode. Decode fills a Builder that starts at
 * false and 0, so a decoded message never has null fields even when a tag is absent. ADAPTER also
 * sizes, encodes and redacts the message, and CREATOR reuses it so the same protobuf bytes carry
 * the message across Android Parcels. Tags the adapter does not know are kept in unknownFields and
 * written back on encode.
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

public final class UserMicrophoneState extends AndroidMessage<UserMicrophoneState, UserMicrophoneState.Builder> {
  /**
   * Single shared codec for this type. encodedSize and encode must agree tag for tag, because Wire
   * uses the size as the length prefix when this message is nested, as in
   * UserMicrophoneStateChange.
   */
  public static final ProtoAdapter<UserMicrophoneState> ADAPTER = new ProtoAdapter_UserMicrophoneState();

  /**
   * Parcelable factory built from ADAPTER, so a parcel round-trip goes through the protobuf
   * encoding rather than through per-field writes.
   */
  public static final Parcelable.Creator<UserMicrophoneState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match the values the Builder starts with, but the constructors do not apply
   * them, so a directly constructed instance can still hold nulls.
   */
  public static final Boolean DEFAULT_MICROPHONE_OPEN = false;

  public static final Boolean DEFAULT_ENABLE_PUSH_AUDIO = false;

  public static final Boolean DEFAULT_HAS_AUTH = false;

  public static final Boolean DEFAULT_DEVICE_EXIST = false;

  public static final Integer DEFAULT_VERSION = 0;

  /**
   * mic on/off
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean microphone_open;

  /**
   * enable audio-push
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

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean device_exist;

  /**
   * Tag 10 follows tag 4; when decoded, tags 5 to 9 land in unknownFields like any other
   * unrecognised tag.
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer version;

  /**
   * Convenience form with empty unknown fields. Any argument may be null, and Wire's encodeWithTag
   * then writes nothing for that tag.
   */
  public UserMicrophoneState(Boolean microphone_open, Boolean enable_push_audio, Boolean has_auth,
      Boolean device_exist, Integer version) {
    this(microphone_open, enable_push_audio, has_auth, device_exist, version, ByteString.EMPTY);
  }

  public UserMicrophoneState(Boolean microphone_open, Boolean enable_push_audio, Boolean has_auth,
      Boolean device_exist, Integer version, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.microphone_open = microphone_open;
    this.enable_push_audio = enable_push_audio;
    this.has_auth = has_auth;
    this.device_exist = device_exist;
    this.version = version;
  }

  /**
   * Copies every field and the unknown bytes, so building an untouched copy yields a message equal
   * to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.microphone_open = microphone_open;
    builder.enable_push_audio = enable_push_audio;
    builder.has_auth = has_auth;
    builder.device_exist = device_exist;
    builder.version = version;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserMicrophoneState)) return false;
    UserMicrophoneState o = (UserMicrophoneState) other;
    // Unknown bytes take part in equality, so two states with the same five values but different
    // preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(microphone_open, o.microphone_open)
        && Internal.equals(enable_push_audio, o.enable_push_audio)
        && Internal.equals(has_auth, o.has_auth)
        && Internal.equals(device_exist, o.device_exist)
        && Internal.equals(version, o.version);
  }

  @Override
  public int hashCode() {
    // hashCode is the cache field inherited from Message, where 0 means not yet computed. Each
    // step multiplies by 37 and adds a field's hash, with null adding 0. A state whose hash comes
    // out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (microphone_open != null ? microphone_open.hashCode() : 0);
      result = result * 37 + (enable_push_audio != null ? enable_push_audio.hashCode() : 0);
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
    if (microphone_open != null) builder.append(", microphone_open=").append(microphone_open);
    if (enable_push_audio != null) builder.append(", enable_push_audio=").append(enable_push_audio);
    if (has_auth != null) builder.append(", has_auth=").append(has_auth);
    if (device_exist != null) builder.append(", device_exist=").append(device_exist);
    if (version != null) builder.append(", version=").append(version);
    // Each present field adds ", name=value", and replacing the first two characters swaps the
    // leading ", " for the class prefix. Example: microphone_open=true and version=3 give
    // UserMicrophoneState{microphone_open=true, version=3}. With all fields null the buffer is
    // empty, so the prefix is just inserted, giving UserMicrophoneState{}.
    return builder.replace(0, 2, "UserMicrophoneState{").append('}').toString();
  }

  /**
   * Fields are public and can be set directly or through the chained setters. build() accepts
   * nulls without checking.
   */
  public static final class Builder extends Message.Builder<UserMicrophoneState, Builder> {
    public Boolean microphone_open;

    public Boolean enable_push_audio;

    public Boolean has_auth;

    public Boolean device_exist;

    public Integer version;

    /**
     * Starting from false and 0 is what makes decode report absent tags as these values instead of
     * null.
     */
    public Builder() {
      microphone_open = false;
      enable_push_audio = false;
      has_auth = false;
      device_exist = false;
      version = 0;
    }

    /**
     * mic on/off
     */
    public Builder microphone_open(Boolean microphone_open) {
      this.microphone_open = microphone_open;
      return this;
    }

    /**
     * enable audio-push
     */
    public Builder enable_push_audio(Boolean enable_push_audio) {
      this.enable_push_audio = enable_push_audio;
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

    public Builder version(Integer version) {
      this.version = version;
      return this;
    }

    @Override
    public UserMicrophoneState build() {
      // Attaches whatever unknown bytes were gathered through addUnknownFields, for example by
      // decode or newBuilder.
      return new UserMicrophoneState(microphone_open, enable_push_audio, has_auth, device_exist, version, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserMicrophoneState extends ProtoAdapter<UserMicrophoneState> {
    public ProtoAdapter_UserMicrophoneState() {
      // LENGTH_DELIMITED because an embedded copy of this message is written as a length-prefixed
      // byte run.
      super(FieldEncoding.LENGTH_DELIMITED, UserMicrophoneState.class);
    }

    @Override
    public int encodedSize(UserMicrophoneState value) {
      // Sums the tag-plus-value size of each field, where null fields add 0, then adds the raw
      // unknown bytes verbatim.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.microphone_open)
          + ProtoAdapter.BOOL.encodedSizeWithTag(2, value.enable_push_audio)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_auth)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.device_exist)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.version)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserMicrophoneState value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.microphone_open);
      ProtoAdapter.BOOL.encodeWithTag(writer, 2, value.enable_push_audio);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_auth);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.device_exist);
      // Known tags go out in ascending order, and the preserved unknown bytes are appended after
      // them unchanged.
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.version);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserMicrophoneState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's bounds so that nested reads and the unknown-field buffer
      // stay scoped to it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.microphone_open(ProtoAdapter.BOOL.decode(reader)); break;
          case 2: builder.enable_push_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 3: builder.has_auth(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.device_exist(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: builder.version(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any other tag is skipped, and the reader keeps its bytes for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Must come after the loop, using the same token returned by beginMessage.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserMicrophoneState redact(UserMicrophoneState value) {
      Builder builder = value.newBuilder();
      // None of the fields is marked for redaction, so redaction only drops unknownFields and
      // keeps all five values.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
