/*
 * Immutable Wire protobuf message holding twelve optional tagged fields that describe audio and
 * video settings, teacher state and several device and media states. The nested adapter writes the
 * fields in tag order 1 to 12, followed by any retained unknown bytes. It reads them back into a
 * Builder whose constructor presets the enum and boolean fields to defaults. newBuilder copies an
 * instance into a Builder so that edits produce a new message through build(). equals and hashCode
 * cover every field plus the unknown bytes, while toString lists only the non-null fields.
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

public final class EquipmentFsmField extends AndroidMessage<EquipmentFsmField, EquipmentFsmField.Builder> {
  /**
   * Declared before CREATOR on purpose: static initializers run top to bottom, and newCreator
   * receives ADAPTER, so moving CREATOR above this line would hand it null.
   */
  public static final ProtoAdapter<EquipmentFsmField> ADAPTER = new ProtoAdapter_EquipmentFsmField();

  public static final Parcelable.Creator<EquipmentFsmField> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants are applied only by the Builder constructor. The public constructors
   * store exactly what they receive, including null.
   */
  public static final SettingStatus DEFAULT_AUDIO_STATUS = SettingStatus.SettingStatusUnknown;

  public static final SettingStatus DEFAULT_VIDEO_STATUS = SettingStatus.SettingStatusUnknown;

  public static final UserVideoMode DEFAULT_VIDEO_MODE = UserVideoMode.UserVideoModeUnknown;

  public static final UserStreamMode DEFAULT_STREAM_MODE = UserStreamMode.UserStreamModeUnknown;

  public static final TeacherState DEFAULT_TEACHER_STATE = TeacherState.TeacherStateUnknown;

  public static final Boolean DEFAULT_GLOBAL_ENABLE_PUSH_AUDIO = false;

  public static final Boolean DEFAULT_TEACHER_PUSH_DUAL = false;

  /**
   * Audio switch
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus audio_status;

  /**
   * Video switch
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus video_status;

  /**
   * Tag 3. During decode, a number that UserVideoMode cannot map is kept as an unknown varint
   * instead of failing the whole message.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.UserVideoMode#ADAPTER"
  )
  public final UserVideoMode video_mode;

  /**
   * Tag 4. It has the same unknown-enum handling in decode as tags 1, 2, 3 and 5.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.UserStreamMode#ADAPTER"
  )
  public final UserStreamMode stream_mode;

  /**
   * Teacher state
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.TeacherState#ADAPTER"
  )
  public final TeacherState teacher_state;

  /**
   * Teacher camera state
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public final UserCameraState teacher_camera_state;

  /**
   * Tag 7, written as a protobuf bool varint. A null value is treated as absent and contributes no
   * bytes.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean global_enable_push_audio;

  /**
   * Tag 8. It is one of the five fields whose value redact() passes through its own adapter's
   * redact.
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.HighCameraState#ADAPTER"
  )
  public final HighCameraState high_camera_state;

  /**
   * Screen sharing status
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.ScreenShareState#ADAPTER"
  )
  public final ScreenShareState screen_share_state;

  /**
   * Teacher microphone status
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public final UserMicrophoneState teacher_microphone_state;

  /**
   * Tag 11, a bool like tag 7. The Builder presets it to false, so a decoded message lacking this
   * tag reads false rather than null.
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean teacher_push_dual;

  /**
   * Tag 12, the highest tag. encode, encodedSize and decode must all handle it for a round trip to
   * keep it.
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.LocalMediaState#ADAPTER"
  )
  public final LocalMediaState local_media_state;

  /**
   * Convenience form that starts with no preserved unknown bytes.
   */
  public EquipmentFsmField(SettingStatus audio_status, SettingStatus video_status,
      UserVideoMode video_mode, UserStreamMode stream_mode, TeacherState teacher_state,
      UserCameraState teacher_camera_state, Boolean global_enable_push_audio,
      HighCameraState high_camera_state, ScreenShareState screen_share_state,
      UserMicrophoneState teacher_microphone_state, Boolean teacher_push_dual,
      LocalMediaState local_media_state) {
    this(audio_status, video_status, video_mode, stream_mode, teacher_state, teacher_camera_state, global_enable_push_audio, high_camera_state, screen_share_state, teacher_microphone_state, teacher_push_dual, local_media_state, ByteString.EMPTY);
  }

  public EquipmentFsmField(SettingStatus audio_status, SettingStatus video_status,
      UserVideoMode video_mode, UserStreamMode stream_mode, TeacherState teacher_state,
      UserCameraState teacher_camera_state, Boolean global_enable_push_audio,
      HighCameraState high_camera_state, ScreenShareState screen_share_state,
      UserMicrophoneState teacher_microphone_state, Boolean teacher_push_dual,
      LocalMediaState local_media_state, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes. unknownFields() later returns them
    // for equals, hashCode, encode and newBuilder.
    super(ADAPTER, unknownFields);
    this.audio_status = audio_status;
    this.video_status = video_status;
    this.video_mode = video_mode;
    this.stream_mode = stream_mode;
    this.teacher_state = teacher_state;
    this.teacher_camera_state = teacher_camera_state;
    this.global_enable_push_audio = global_enable_push_audio;
    this.high_camera_state = high_camera_state;
    this.screen_share_state = screen_share_state;
    this.teacher_microphone_state = teacher_microphone_state;
    this.teacher_push_dual = teacher_push_dual;
    this.local_media_state = local_media_state;
  }

  /**
   * Copies every field plus the unknown bytes, so calling build() on the result without changes
   * yields a message equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.video_mode = video_mode;
    builder.stream_mode = stream_mode;
    builder.teacher_state = teacher_state;
    builder.teacher_camera_state = teacher_camera_state;
    builder.global_enable_push_audio = global_enable_push_audio;
    builder.high_camera_state = high_camera_state;
    builder.screen_share_state = screen_share_state;
    builder.teacher_microphone_state = teacher_microphone_state;
    builder.teacher_push_dual = teacher_push_dual;
    builder.local_media_state = local_media_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipmentFsmField)) return false;
    EquipmentFsmField o = (EquipmentFsmField) other;
    // Unknown bytes are compared first, so two messages with identical fields but different
    // preserved unknown data are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(video_mode, o.video_mode)
        && Internal.equals(stream_mode, o.stream_mode)
        && Internal.equals(teacher_state, o.teacher_state)
        && Internal.equals(teacher_camera_state, o.teacher_camera_state)
        && Internal.equals(global_enable_push_audio, o.global_enable_push_audio)
        && Internal.equals(high_camera_state, o.high_camera_state)
        && Internal.equals(screen_share_state, o.screen_share_state)
        && Internal.equals(teacher_microphone_state, o.teacher_microphone_state)
        && Internal.equals(teacher_push_dual, o.teacher_push_dual)
        && Internal.equals(local_media_state, o.local_media_state);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed. A message
    // whose computed hash is exactly 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 before adding a field's hash, with null
      // counting as 0. Because of that, swapping the values of two same-typed fields such as
      // audio_status and video_status changes the result.
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (video_mode != null ? video_mode.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      result = result * 37 + (teacher_state != null ? teacher_state.hashCode() : 0);
      result = result * 37 + (teacher_camera_state != null ? teacher_camera_state.hashCode() : 0);
      result = result * 37 + (global_enable_push_audio != null ? global_enable_push_audio.hashCode() : 0);
      result = result * 37 + (high_camera_state != null ? high_camera_state.hashCode() : 0);
      result = result * 37 + (screen_share_state != null ? screen_share_state.hashCode() : 0);
      result = result * 37 + (teacher_microphone_state != null ? teacher_microphone_state.hashCode() : 0);
      result = result * 37 + (teacher_push_dual != null ? teacher_push_dual.hashCode() : 0);
      result = result * 37 + (local_media_state != null ? local_media_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field appends a ", name=value" piece. Absent fields leave no trace at all, not
    // even "null".
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (video_mode != null) builder.append(", video_mode=").append(video_mode);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    if (teacher_state != null) builder.append(", teacher_state=").append(teacher_state);
    if (teacher_camera_state != null) builder.append(", teacher_camera_state=").append(teacher_camera_state);
    if (global_enable_push_audio != null) builder.append(", global_enable_push_audio=").append(global_enable_push_audio);
    if (high_camera_state != null) builder.append(", high_camera_state=").append(high_camera_state);
    if (screen_share_state != null) builder.append(", screen_share_state=").append(screen_share_state);
    if (teacher_microphone_state != null) builder.append(", teacher_microphone_state=").append(teacher_microphone_state);
    if (teacher_push_dual != null) builder.append(", teacher_push_dual=").append(teacher_push_dual);
    if (local_media_state != null) builder.append(", local_media_state=").append(local_media_state);
    // Replaces the leading ", " of the first piece with the header. For example, with only
    // audio_status set, ", audio_status=X" becomes "EquipmentFsmField{audio_status=X}". With
    // nothing set, StringBuilder.replace clamps the end to the empty length and gives
    // "EquipmentFsmField{}".
    return builder.replace(0, 2, "EquipmentFsmField{").append('}').toString();
  }

  private static final class ProtoAdapter_EquipmentFsmField extends ProtoAdapter<EquipmentFsmField> {
    public ProtoAdapter_EquipmentFsmField() {
      // LENGTH_DELIMITED because, when embedded in another message, this one is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentFsmField.class);
    }

    @Override
    public int encodedSize(EquipmentFsmField value) {
      // Must match encode exactly, since the writer relies on it for the length prefix. Wire's
      // encodedSizeWithTag returns 0 for a null value, and the unknown bytes are counted raw
      // because encode writes them raw.
      return SettingStatus.ADAPTER.encodedSizeWithTag(1, value.audio_status)
          + SettingStatus.ADAPTER.encodedSizeWithTag(2, value.video_status)
          + UserVideoMode.ADAPTER.encodedSizeWithTag(3, value.video_mode)
          + UserStreamMode.ADAPTER.encodedSizeWithTag(4, value.stream_mode)
          + TeacherState.ADAPTER.encodedSizeWithTag(5, value.teacher_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(6, value.teacher_camera_state)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.global_enable_push_audio)
          + HighCameraState.ADAPTER.encodedSizeWithTag(8, value.high_camera_state)
          + ScreenShareState.ADAPTER.encodedSizeWithTag(9, value.screen_share_state)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(10, value.teacher_microphone_state)
          + ProtoAdapter.BOOL.encodedSizeWithTag(11, value.teacher_push_dual)
          + LocalMediaState.ADAPTER.encodedSizeWithTag(12, value.local_media_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentFsmField value) throws IOException {
      // Writes in ascending tag order. Null fields are skipped by encodeWithTag, and the preserved
      // unknown bytes are appended last without re-tagging.
      SettingStatus.ADAPTER.encodeWithTag(writer, 1, value.audio_status);
      SettingStatus.ADAPTER.encodeWithTag(writer, 2, value.video_status);
      UserVideoMode.ADAPTER.encodeWithTag(writer, 3, value.video_mode);
      UserStreamMode.ADAPTER.encodeWithTag(writer, 4, value.stream_mode);
      TeacherState.ADAPTER.encodeWithTag(writer, 5, value.teacher_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 6, value.teacher_camera_state);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.global_enable_push_audio);
      HighCameraState.ADAPTER.encodeWithTag(writer, 8, value.high_camera_state);
      ScreenShareState.ADAPTER.encodeWithTag(writer, 9, value.screen_share_state);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 10, value.teacher_microphone_state);
      ProtoAdapter.BOOL.encodeWithTag(writer, 11, value.teacher_push_dual);
      LocalMediaState.ADAPTER.encodeWithTag(writer, 12, value.local_media_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentFsmField decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields. It marks where this
      // message's bytes begin within the reader.
      long token = reader.beginMessage();
      // nextTag returns -1 once the reader reaches the end of this message's bytes. The loop
      // therefore stops there even when more input follows for an enclosing message.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.audio_status(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number the adapter cannot map is kept under the same tag as a varint. For
              // example, tag 1 carrying 9 when SettingStatus has no constant 9 leaves audio_status
              // at whatever the Builder held, usually its default, and stores (1, 9) so a later
              // encode still emits it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.video_status(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.video_mode(UserVideoMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.stream_mode(UserStreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.teacher_state(TeacherState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Tags 6 to 12 are decoded without a catch block, so any exception thrown by these
          // adapters leaves decode directly. If a tag repeats, the later setter call overwrites
          // the earlier value.
          case 6: builder.teacher_camera_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 7: builder.global_enable_push_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.high_camera_state(HighCameraState.ADAPTER.decode(reader)); break;
          case 9: builder.screen_share_state(ScreenShareState.ADAPTER.decode(reader)); break;
          case 10: builder.teacher_microphone_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 11: builder.teacher_push_dual(ProtoAdapter.BOOL.decode(reader)); break;
          case 12: builder.local_media_state(LocalMediaState.ADAPTER.decode(reader)); break;
          default: {
            // readUnknownField records the skipped field, which is how
            // endMessageAndGetUnknownFields can return it afterwards.
            reader.readUnknownField(tag);
          }
        }
      }
      // The reader's collected unknown fields are appended after any unmapped enum values added
      // inside the switch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentFsmField redact(EquipmentFsmField value) {
      // Starts from a full copy, then replaces only the nested-typed fields with their redacted
      // forms. Tags 1 to 5, 7 and 11 are kept unchanged.
      Builder builder = value.newBuilder();
      if (builder.teacher_camera_state != null) builder.teacher_camera_state = UserCameraState.ADAPTER.redact(builder.teacher_camera_state);
      if (builder.high_camera_state != null) builder.high_camera_state = HighCameraState.ADAPTER.redact(builder.high_camera_state);
      if (builder.screen_share_state != null) builder.screen_share_state = ScreenShareState.ADAPTER.redact(builder.screen_share_state);
      if (builder.teacher_microphone_state != null) builder.teacher_microphone_state = UserMicrophoneState.ADAPTER.redact(builder.teacher_microphone_state);
      if (builder.local_media_state != null) builder.local_media_state = LocalMediaState.ADAPTER.redact(builder.local_media_state);
      // Redacted output never carries unknown bytes, whatever the input held.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable counterpart of the message. Its public fields may be set directly or through the
   * chained setters, and build() snapshots them.
   */
  public static final class Builder extends Message.Builder<EquipmentFsmField, Builder> {
    public SettingStatus audio_status;

    public SettingStatus video_status;

    public UserVideoMode video_mode;

    public UserStreamMode stream_mode;

    public TeacherState teacher_state;

    public UserCameraState teacher_camera_state;

    public Boolean global_enable_push_audio;

    public HighCameraState high_camera_state;

    public ScreenShareState screen_share_state;

    public UserMicrophoneState teacher_microphone_state;

    public Boolean teacher_push_dual;

    public LocalMediaState local_media_state;

    /**
     * Seven fields get defaults. Tags 6, 8, 9, 10 and 12 start as null, so a decoded message
     * missing those tags reports null for them.
     */
    public Builder() {
      audio_status = DEFAULT_AUDIO_STATUS;
      video_status = DEFAULT_VIDEO_STATUS;
      video_mode = DEFAULT_VIDEO_MODE;
      stream_mode = DEFAULT_STREAM_MODE;
      teacher_state = DEFAULT_TEACHER_STATE;
      global_enable_push_audio = DEFAULT_GLOBAL_ENABLE_PUSH_AUDIO;
      teacher_push_dual = DEFAULT_TEACHER_PUSH_DUAL;
    }

    /**
     * Audio switch
     */
    public Builder audio_status(SettingStatus audio_status) {
      // Returns this so calls can be chained. Passing null replaces the preset default with null.
      this.audio_status = audio_status;
      return this;
    }

    /**
     * Video switch
     */
    public Builder video_status(SettingStatus video_status) {
      this.video_status = video_status;
      return this;
    }

    public Builder video_mode(UserVideoMode video_mode) {
      this.video_mode = video_mode;
      return this;
    }

    public Builder stream_mode(UserStreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    /**
     * Teacher state
     */
    public Builder teacher_state(TeacherState teacher_state) {
      this.teacher_state = teacher_state;
      return this;
    }

    /**
     * Teacher camera state
     */
    public Builder teacher_camera_state(UserCameraState teacher_camera_state) {
      this.teacher_camera_state = teacher_camera_state;
      return this;
    }

    /**
     * Accepts null, which overrides the false default and makes the field absent on encode.
     */
    public Builder global_enable_push_audio(Boolean global_enable_push_audio) {
      this.global_enable_push_audio = global_enable_push_audio;
      return this;
    }

    public Builder high_camera_state(HighCameraState high_camera_state) {
      this.high_camera_state = high_camera_state;
      return this;
    }

    /**
     * Screen sharing status
     */
    public Builder screen_share_state(ScreenShareState screen_share_state) {
      this.screen_share_state = screen_share_state;
      return this;
    }

    /**
     * Teacher microphone status
     */
    public Builder teacher_microphone_state(UserMicrophoneState teacher_microphone_state) {
      this.teacher_microphone_state = teacher_microphone_state;
      return this;
    }

    public Builder teacher_push_dual(Boolean teacher_push_dual) {
      this.teacher_push_dual = teacher_push_dual;
      return this;
    }

    public Builder local_media_state(LocalMediaState local_media_state) {
      this.local_media_state = local_media_state;
      return this;
    }

    @Override
    public EquipmentFsmField build() {
      // buildUnknownFields returns the bytes gathered through addUnknownField and
      // addUnknownFields, or empty if none were added.
      return new EquipmentFsmField(audio_status, video_status, video_mode, stream_mode, teacher_state, teacher_camera_state, global_enable_push_audio, high_camera_state, screen_share_state, teacher_microphone_state, teacher_push_dual, local_media_state, super.buildUnknownFields());
    }
  }
}
