/*
 * Holds an immutable protocol buffers message with seven optional fields (two setting statuses, a
 * video mode, a stream mode, a teacher state, a nested teacher camera state and a push-audio flag)
 * plus any unrecognised bytes. The nested adapter writes the fields in tag order 1 to 7 and then
 * appends the unknown bytes. It decodes by filling a Builder tag by tag. Builder gathers values
 * and build() creates the instance, while newBuilder() copies an instance back into a Builder for
 * editing. CREATOR lets the message travel as an Android Parcelable through the same adapter, so
 * parceled bytes match the encoded form.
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

import edu.drariza.common.SettingStatus;

import java.io.IOException;

import okio.ByteString;

public final class EquipmentFsmField extends AndroidMessage<EquipmentFsmField, EquipmentFsmField.Builder> {
  public static final ProtoAdapter<EquipmentFsmField> ADAPTER = new ProtoAdapter_EquipmentFsmField();

  public static final Parcelable.Creator<EquipmentFsmField> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults equal the values the Builder constructor assigns. teacher_camera_state has no
   * default, so it starts as null.
   */
  public static final SettingStatus DEFAULT_AUDIO_STATUS = SettingStatus.SettingStatusUnknown;

  public static final SettingStatus DEFAULT_VIDEO_STATUS = SettingStatus.SettingStatusUnknown;

  public static final VideoMode DEFAULT_VIDEO_MODE = VideoMode.VideoModeUnknown;

  public static final StreamMode DEFAULT_STREAM_MODE = StreamMode.StreamModeUnknown;

  public static final TeacherState DEFAULT_TEACHER_STATE = TeacherState.TeacherStateUnknown;

  public static final Boolean DEFAULT_GLOBAL_ENABLE_PUSH_AUDIO = false;

  /**
   * Each field may be null. Wire's encodeWithTag and encodedSizeWithTag skip a null value, so a
   * null field is simply absent from the output.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus audio_status;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus video_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.user.VideoMode#ADAPTER"
  )
  public final VideoMode video_mode;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.user.StreamMode#ADAPTER"
  )
  public final StreamMode stream_mode;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.user.TeacherState#ADAPTER"
  )
  public final TeacherState teacher_state;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.user.UserCameraState#ADAPTER"
  )
  public final UserCameraState teacher_camera_state;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean global_enable_push_audio;

  public EquipmentFsmField(SettingStatus audio_status, SettingStatus video_status,
      VideoMode video_mode, StreamMode stream_mode, TeacherState teacher_state,
      UserCameraState teacher_camera_state, Boolean global_enable_push_audio) {
    // Passes ByteString.EMPTY, so an instance created this way carries no unknown fields.
    this(audio_status, video_status, video_mode, stream_mode, teacher_state, teacher_camera_state, global_enable_push_audio, ByteString.EMPTY);
  }

  public EquipmentFsmField(SettingStatus audio_status, SettingStatus video_status,
      VideoMode video_mode, StreamMode stream_mode, TeacherState teacher_state,
      UserCameraState teacher_camera_state, Boolean global_enable_push_audio,
      ByteString unknownFields) {
    // Values are stored exactly as given and no defaults are applied here. A null passed in stays
    // null, whereas a Builder starts most fields at their Unknown constant or false.
    super(ADAPTER, unknownFields);
    this.audio_status = audio_status;
    this.video_status = video_status;
    this.video_mode = video_mode;
    this.stream_mode = stream_mode;
    this.teacher_state = teacher_state;
    this.teacher_camera_state = teacher_camera_state;
    this.global_enable_push_audio = global_enable_push_audio;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipmentFsmField)) return false;
    EquipmentFsmField o = (EquipmentFsmField) other;
    // Unknown fields take part in equality. Two messages with identical known fields but different
    // unrecognised bytes are therefore not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(video_mode, o.video_mode)
        && Internal.equals(stream_mode, o.stream_mode)
        && Internal.equals(teacher_state, o.teacher_state)
        && Internal.equals(teacher_camera_state, o.teacher_camera_state)
        && Internal.equals(global_enable_push_audio, o.global_enable_push_audio);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning "not yet computed".
    // Caching is sound because every field is final; a hash that really works out to 0 is just
    // recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the field's hash, or 0 for null. For example, an
      // unknown-field hash h and audio hash a give h*37+a before video_status is folded in.
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (video_mode != null ? video_mode.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      result = result * 37 + (teacher_state != null ? teacher_state.hashCode() : 0);
      result = result * 37 + (teacher_camera_state != null ? teacher_camera_state.hashCode() : 0);
      result = result * 37 + (global_enable_push_audio != null ? global_enable_push_audio.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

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
    // Carrying the unknown fields over keeps unrecognised data intact across newBuilder().build().
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Each non-null field appends ", name=value". The replace(0, 2, …) call then swaps the first
    // ", " for the class prefix, so video_mode alone yields "EquipmentFsmField{video_mode=…}". If
    // every field is null, replace clamps the end index to the empty length and the result is
    // "EquipmentFsmField{}".
    StringBuilder builder = new StringBuilder();
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (video_mode != null) builder.append(", video_mode=").append(video_mode);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    if (teacher_state != null) builder.append(", teacher_state=").append(teacher_state);
    if (teacher_camera_state != null) builder.append(", teacher_camera_state=").append(teacher_camera_state);
    if (global_enable_push_audio != null) builder.append(", global_enable_push_audio=").append(global_enable_push_audio);
    return builder.replace(0, 2, "EquipmentFsmField{").append('}').toString();
  }

  private static final class ProtoAdapter_EquipmentFsmField extends ProtoAdapter<EquipmentFsmField> {
    public ProtoAdapter_EquipmentFsmField() {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written as a
      // length-prefixed byte block.
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentFsmField.class);
    }

    @Override
    public int encodedSize(EquipmentFsmField value) {
      // This sum must agree byte for byte with what encode writes; null fields contribute 0.
      return SettingStatus.ADAPTER.encodedSizeWithTag(1, value.audio_status)
          + SettingStatus.ADAPTER.encodedSizeWithTag(2, value.video_status)
          + VideoMode.ADAPTER.encodedSizeWithTag(3, value.video_mode)
          + StreamMode.ADAPTER.encodedSizeWithTag(4, value.stream_mode)
          + TeacherState.ADAPTER.encodedSizeWithTag(5, value.teacher_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(6, value.teacher_camera_state)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.global_enable_push_audio)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentFsmField value) throws IOException {
      SettingStatus.ADAPTER.encodeWithTag(writer, 1, value.audio_status);
      SettingStatus.ADAPTER.encodeWithTag(writer, 2, value.video_status);
      VideoMode.ADAPTER.encodeWithTag(writer, 3, value.video_mode);
      StreamMode.ADAPTER.encodeWithTag(writer, 4, value.stream_mode);
      TeacherState.ADAPTER.encodeWithTag(writer, 5, value.teacher_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 6, value.teacher_camera_state);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.global_enable_push_audio);
      // Unknown bytes are written last, verbatim, after the known tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentFsmField decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage pairs with endMessageAndGetUnknownFields. nextTag returns -1
      // once this message's bytes are used up.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.audio_status(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number that fromValue does not recognise is kept as an unknown varint
              // under the same tag. Re-encoding therefore preserves it, while the builder field
              // keeps its earlier value.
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
              builder.video_mode(VideoMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.stream_mode(StreamMode.ADAPTER.decode(reader));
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
          case 6: {
            // The camera state is a nested message, not an enum, so there is no catch for an
            // unmatched constant.
            builder.teacher_camera_state(UserCameraState.ADAPTER.decode(reader));
            break;
          }
          case 7: {
            builder.global_enable_push_audio(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          default: {
            // The reader records unrecognised tags itself; they are collected in one step after
            // the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // If a tag appears twice, the later value overwrites the earlier one, because each setter
      // replaces the field. Fields absent from the input keep the Builder defaults, so empty input
      // decodes to Unknown enums and false rather than nulls.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentFsmField redact(EquipmentFsmField value) {
      // Redaction keeps every scalar and enum field, redacts the nested camera state through its
      // own adapter, and drops all unknown fields.
      Builder builder = value.newBuilder();
      if (builder.teacher_camera_state != null) builder.teacher_camera_state = UserCameraState.ADAPTER.redact(builder.teacher_camera_state);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Builder fields are public and setters accept null. A field set to null is left out when the
   * built message is encoded.
   */
  public static final class Builder extends Message.Builder<EquipmentFsmField, Builder> {
    public SettingStatus audio_status;

    public SettingStatus video_status;

    public VideoMode video_mode;

    public StreamMode stream_mode;

    public TeacherState teacher_state;

    public UserCameraState teacher_camera_state;

    public Boolean global_enable_push_audio;

    /**
     * These starting values match the DEFAULT_ constants. teacher_camera_state is left null.
     */
    public Builder() {
      audio_status = SettingStatus.SettingStatusUnknown;
      video_status = SettingStatus.SettingStatusUnknown;
      video_mode = VideoMode.VideoModeUnknown;
      stream_mode = StreamMode.StreamModeUnknown;
      teacher_state = TeacherState.TeacherStateUnknown;
      global_enable_push_audio = false;
    }

    public Builder audio_status(SettingStatus audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder video_status(SettingStatus video_status) {
      this.video_status = video_status;
      return this;
    }

    public Builder video_mode(VideoMode video_mode) {
      this.video_mode = video_mode;
      return this;
    }

    public Builder stream_mode(StreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    public Builder teacher_state(TeacherState teacher_state) {
      this.teacher_state = teacher_state;
      return this;
    }

    public Builder teacher_camera_state(UserCameraState teacher_camera_state) {
      this.teacher_camera_state = teacher_camera_state;
      return this;
    }

    public Builder global_enable_push_audio(Boolean global_enable_push_audio) {
      this.global_enable_push_audio = global_enable_push_audio;
      return this;
    }

    @Override
    public EquipmentFsmField build() {
      // super.buildUnknownFields() gathers whatever addUnknownField and addUnknownFields supplied,
      // such as values copied by newBuilder or recorded during decoding.
      return new EquipmentFsmField(audio_status, video_status, video_mode, stream_mode, teacher_state, teacher_camera_state, global_enable_push_audio, super.buildUnknownFields());
    }
  }
}
