/*
 * Holds one user's stage record as a Wire protocol buffer message. The record covers identity,
 * stage status and slot, microphone and camera states, hand-up and award attributes, presence
 * counters and four pull flags. Instances come from Builder, whose constructor fills scalar and
 * enum defaults; build() hands the builder and any collected unknown bytes to the constructor.
 * ProtoAdapter_UserStageInfo turns instances into tagged protobuf bytes and back, and CREATOR
 * reuses that adapter to carry instances through Android Parcels. The constructor, newBuilder,
 * equals, hashCode, toString, encodedSize, encode, decode and Builder each list all fields, so
 * adding or renumbering a field means changing all of them together.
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

import edu.drariza.common.UserAuditState;
import edu.drariza.common.UserAwardAttr;
import edu.drariza.common.UserCameraState;
import edu.drariza.common.UserCurStatus;
import edu.drariza.common.UserDevicePlatform;
import edu.drariza.common.UserHandUpAttr;
import edu.drariza.common.UserMicrophoneState;
import edu.drariza.common.UserPerformanceState;
import edu.drariza.common.UserStageStatus;

import java.io.IOException;

import okio.ByteString;

/**
 * Message value whose fields hold whatever the decoder or a Builder supplied, including null when
 * a setter was given null. Fields declared without final can be reassigned by any code holding an
 * instance.
 */
public final class UserStageInfo extends AndroidMessage<UserStageInfo, UserStageInfo.Builder> {

  /**
   * Shared codec passed to the superclass by the constructor and to CREATOR. It is declared first
   * because static fields initialise in textual order, so newCreator below receives a non-null
   * adapter.
   */
  public static final ProtoAdapter<UserStageInfo> ADAPTER = new ProtoAdapter_UserStageInfo();

  /**
   * Lets Android rebuild instances from a Parcel using ADAPTER's encoded bytes, so a parcelled
   * copy keeps unknown fields as the decoder would.
   */
  public static final Parcelable.Creator<UserStageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Default constants for scalar and enum fields. The Builder constructor copies these, or the
   * same enum constants, into each new builder, so a freshly built message holds empty strings,
   * zero counts and false flags there rather than nulls.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final UserStageStatus DEFAULT_STATUS = UserStageStatus.UserStageStatusUnknown;

  public static final Integer DEFAULT_SERIAL_NUMBER = 0;

  public static final String DEFAULT_USER_NAME = "";

  public static final UserDevicePlatform DEFAULT_DEVICE_PLATFORM = UserDevicePlatform.UserDevicePlatformUnknown;

  public static final Boolean DEFAULT_IS_ONLINE = false;

  public static final Integer DEFAULT_INTERACTION_CNT = 0;

  public static final Boolean DEFAULT_ENTERED_ROOM = false;

  public static final UserCurStatus DEFAULT_USER_IN_CLASS_STATUS = UserCurStatus.Unknown;

  public static final Integer DEFAULT_ON_BOTTOM_CNT = 0;

  public static final Boolean DEFAULT_TEACHER_PULL_VIDEO = false;

  public static final Boolean DEFAULT_TEACHER_PULL_AUDIO = false;

  public static final Boolean DEFAULT_STUDENT_PULL_VIDEO = false;

  public static final Boolean DEFAULT_STUDENT_PULL_AUDIO = false;

  public static final String DEFAULT_REMARK_NAME = "";

  /**
   * User id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * Not final, unlike user_id. Reassigning it changes what equals, toString and the encoder see
   * afterwards.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.UserStageStatus#ADAPTER"
  )
  public UserStageStatus status;

  /**
   * serial number
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public Integer serial_number;

  /**
   * 上台后的槽位
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.stage.StagePosition#ADAPTER"
  )
  public StagePosition position;

  /**
   * Tag 6 follows tag 4, and tags 5 and 7 have no field here, so input carrying them is kept only
   * as unknown bytes.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.UserMicrophoneState#ADAPTER"
  )
  public UserMicrophoneState audio_state;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.UserCameraState#ADAPTER"
  )
  public UserCameraState video_state;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.UserHandUpAttr#ADAPTER"
  )
  public UserHandUpAttr hand_up_attr;

  /**
   * Final, so only the Builder or the decoder sets it; the referenced object is shared with any
   * builder later made by newBuilder.
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.common.UserAwardAttr#ADAPTER"
  )
  public final UserAwardAttr award_attr;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.common.UserDevicePlatform#ADAPTER"
  )
  public final UserDevicePlatform device_platform;

  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean is_online;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer interaction_cnt;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean entered_room;

  @WireField(
      tag = 16,
      adapter = "edu.drariza.common.UserCurStatus#ADAPTER"
  )
  public final UserCurStatus user_in_class_status;

  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.UserAuditState#ADAPTER"
  )
  public final UserAuditState user_audit_state;

  /**
   * Tag 19 is skipped before the next field, so a tag-19 entry on the wire survives only in the
   * unknown bytes.
   */
  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer on_bottom_cnt;

  /**
   * The four pull flags at tags 20 to 23 are non-final Booleans that default to false in the
   * Builder. Null here means the value was set to null, and the encoder then writes nothing for
   * that tag.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean teacher_pull_video;

  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean teacher_pull_audio;

  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean student_pull_video;

  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public Boolean student_pull_audio;

  /**
   * Tags 24 to 29 have no field, so the last two fields sit at tags 30 and 31 and anything
   * received in that gap goes to the unknown bytes.
   */
  @WireField(
      tag = 30,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  @WireField(
      tag = 31,
      adapter = "edu.drariza.common.UserPerformanceState#ADAPTER"
  )
  public UserPerformanceState user_performance_state;

  /**
   * Copies each builder field by reference, with no null checks or validation. unknownFields are
   * raw bytes for tags this class does not model; the superclass stores them together with
   * ADAPTER. Normally reached through Builder.build().
   */
  public UserStageInfo(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    user_id = builder.user_id;
    status = builder.status;
    serial_number = builder.serial_number;
    position = builder.position;
    user_name = builder.user_name;
    audio_state = builder.audio_state;
    video_state = builder.video_state;
    hand_up_attr = builder.hand_up_attr;
    award_attr = builder.award_attr;
    device_platform = builder.device_platform;
    is_online = builder.is_online;
    interaction_cnt = builder.interaction_cnt;
    entered_room = builder.entered_room;
    user_in_class_status = builder.user_in_class_status;
    user_audit_state = builder.user_audit_state;
    on_bottom_cnt = builder.on_bottom_cnt;
    teacher_pull_video = builder.teacher_pull_video;
    teacher_pull_audio = builder.teacher_pull_audio;
    student_pull_video = builder.student_pull_video;
    student_pull_audio = builder.student_pull_audio;
    remark_name = builder.remark_name;
    user_performance_state = builder.user_performance_state;
  }

  /**
   * Returns a new Builder preloaded with this message's values and unknown bytes. Changing one
   * field and calling build() then yields a modified copy while this instance stays as it is;
   * nested objects are shared, not copied. Because every field is overwritten after the Builder's
   * defaults, a null here stays null in the builder.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.status = status;
    builder.serial_number = serial_number;
    builder.position = position;
    builder.user_name = user_name;
    builder.audio_state = audio_state;
    builder.video_state = video_state;
    builder.hand_up_attr = hand_up_attr;
    builder.award_attr = award_attr;
    builder.device_platform = device_platform;
    builder.is_online = is_online;
    builder.interaction_cnt = interaction_cnt;
    builder.entered_room = entered_room;
    builder.user_in_class_status = user_in_class_status;
    builder.user_audit_state = user_audit_state;
    builder.on_bottom_cnt = on_bottom_cnt;
    builder.teacher_pull_video = teacher_pull_video;
    builder.teacher_pull_audio = teacher_pull_audio;
    builder.student_pull_video = student_pull_video;
    builder.student_pull_audio = student_pull_audio;
    builder.remark_name = remark_name;
    builder.user_performance_state = user_performance_state;
    // Carrying the unknown bytes over keeps unmodelled tags when the copy is re-encoded; redact
    // clears them again afterwards.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages that differ only in their unknown bytes compare as not equal.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserStageInfo)) return false;
    UserStageInfo o = (UserStageInfo) other;
    // Unknown bytes are compared first, then every modelled field through Internal.equals, which
    // treats two nulls as equal and null against a value as unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(status, o.status)
        && Internal.equals(serial_number, o.serial_number)
        && Internal.equals(position, o.position)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(audio_state, o.audio_state)
        && Internal.equals(video_state, o.video_state)
        && Internal.equals(hand_up_attr, o.hand_up_attr)
        && Internal.equals(award_attr, o.award_attr)
        && Internal.equals(device_platform, o.device_platform)
        && Internal.equals(is_online, o.is_online)
        && Internal.equals(interaction_cnt, o.interaction_cnt)
        && Internal.equals(entered_room, o.entered_room)
        && Internal.equals(user_in_class_status, o.user_in_class_status)
        && Internal.equals(user_audit_state, o.user_audit_state)
        && Internal.equals(on_bottom_cnt, o.on_bottom_cnt)
        && Internal.equals(teacher_pull_video, o.teacher_pull_video)
        && Internal.equals(teacher_pull_audio, o.teacher_pull_audio)
        && Internal.equals(student_pull_video, o.student_pull_video)
        && Internal.equals(student_pull_audio, o.student_pull_audio)
        && Internal.equals(remark_name, o.remark_name)
        && Internal.equals(user_performance_state, o.user_performance_state);
  }

  /**
   * Caches the result in the inherited hashCode field, where 0 means not yet computed. A message
   * whose hash happens to come out as 0 is therefore rehashed on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, or 0 for
      // null, with int overflow wrapping silently. For example, a running value of 1 and a user_id
      // hash of 5 give 42 before status is folded in.
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (serial_number != null ? serial_number.hashCode() : 0);
      result = result * 37 + (position != null ? position.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (audio_state != null ? audio_state.hashCode() : 0);
      result = result * 37 + (video_state != null ? video_state.hashCode() : 0);
      result = result * 37 + (hand_up_attr != null ? hand_up_attr.hashCode() : 0);
      result = result * 37 + (award_attr != null ? award_attr.hashCode() : 0);
      result = result * 37 + (device_platform != null ? device_platform.hashCode() : 0);
      result = result * 37 + (is_online != null ? is_online.hashCode() : 0);
      result = result * 37 + (interaction_cnt != null ? interaction_cnt.hashCode() : 0);
      result = result * 37 + (entered_room != null ? entered_room.hashCode() : 0);
      result = result * 37 + (user_in_class_status != null ? user_in_class_status.hashCode() : 0);
      result = result * 37 + (user_audit_state != null ? user_audit_state.hashCode() : 0);
      result = result * 37 + (on_bottom_cnt != null ? on_bottom_cnt.hashCode() : 0);
      result = result * 37 + (teacher_pull_video != null ? teacher_pull_video.hashCode() : 0);
      result = result * 37 + (teacher_pull_audio != null ? teacher_pull_audio.hashCode() : 0);
      result = result * 37 + (student_pull_video != null ? student_pull_video.hashCode() : 0);
      result = result * 37 + (student_pull_audio != null ? student_pull_audio.hashCode() : 0);
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      result = result * 37 + (user_performance_state != null ? user_performance_state.hashCode() : 0);
      // Field values are read only at this moment, so reassigning a non-final field after the
      // first call leaves the cached hash as it was.
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only non-null fields, each prefixed with ", ". String fields such as user_id, user_name
   * and remark_name are printed as they are.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (status != null) builder.append(", status=").append(status);
    if (serial_number != null) builder.append(", serial_number=").append(serial_number);
    if (position != null) builder.append(", position=").append(position);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (audio_state != null) builder.append(", audio_state=").append(audio_state);
    if (video_state != null) builder.append(", video_state=").append(video_state);
    if (hand_up_attr != null) builder.append(", hand_up_attr=").append(hand_up_attr);
    if (award_attr != null) builder.append(", award_attr=").append(award_attr);
    if (device_platform != null) builder.append(", device_platform=").append(device_platform);
    if (is_online != null) builder.append(", is_online=").append(is_online);
    if (interaction_cnt != null) builder.append(", interaction_cnt=").append(interaction_cnt);
    if (entered_room != null) builder.append(", entered_room=").append(entered_room);
    if (user_in_class_status != null) builder.append(", user_in_class_status=").append(user_in_class_status);
    if (user_audit_state != null) builder.append(", user_audit_state=").append(user_audit_state);
    if (on_bottom_cnt != null) builder.append(", on_bottom_cnt=").append(on_bottom_cnt);
    if (teacher_pull_video != null) builder.append(", teacher_pull_video=").append(teacher_pull_video);
    if (teacher_pull_audio != null) builder.append(", teacher_pull_audio=").append(teacher_pull_audio);
    if (student_pull_video != null) builder.append(", student_pull_video=").append(student_pull_video);
    if (student_pull_audio != null) builder.append(", student_pull_audio=").append(student_pull_audio);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    if (user_performance_state != null) builder.append(", user_performance_state=").append(user_performance_state);
    // Swaps the first two characters, the leading ", ", for the class name and brace. With only
    // user_id "a" set, ", user_id=a" becomes "UserStageInfo{user_id=a}". When every field is null
    // the empty buffer gives "UserStageInfo{}", because replace clamps the end index to the
    // length.
    return builder.replace(0, 2, "UserStageInfo{").append('}').toString();
  }

  /**
   * Protobuf codec for this message. encodedSize, encode and decode must use the same tag for each
   * field, and those tags must match what other parties put on the wire.
   */
  private static final class ProtoAdapter_UserStageInfo extends ProtoAdapter<UserStageInfo> {
    public ProtoAdapter_UserStageInfo() {
      // LENGTH_DELIMITED means that when this message is embedded in another, it is written as a
      // length prefix followed by its bytes.
      super(FieldEncoding.LENGTH_DELIMITED, UserStageInfo.class);
    }

    /**
     * Sums each field's tagged size, where a null field counts as 0, plus the length of the
     * unknown bytes. The total must equal what encode writes, so the two methods change together.
     */
    @Override
    public int encodedSize(UserStageInfo value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + UserStageStatus.ADAPTER.encodedSizeWithTag(2, value.status)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.serial_number)
          + StagePosition.ADAPTER.encodedSizeWithTag(4, value.position)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.user_name)
          + UserMicrophoneState.ADAPTER.encodedSizeWithTag(8, value.audio_state)
          + UserCameraState.ADAPTER.encodedSizeWithTag(9, value.video_state)
          + UserHandUpAttr.ADAPTER.encodedSizeWithTag(10, value.hand_up_attr)
          + UserAwardAttr.ADAPTER.encodedSizeWithTag(11, value.award_attr)
          + UserDevicePlatform.ADAPTER.encodedSizeWithTag(12, value.device_platform)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.is_online)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.interaction_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.entered_room)
          + UserCurStatus.ADAPTER.encodedSizeWithTag(16, value.user_in_class_status)
          + UserAuditState.ADAPTER.encodedSizeWithTag(17, value.user_audit_state)
          + ProtoAdapter.INT32.encodedSizeWithTag(18, value.on_bottom_cnt)
          + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.teacher_pull_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.teacher_pull_audio)
          + ProtoAdapter.BOOL.encodedSizeWithTag(22, value.student_pull_video)
          + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.student_pull_audio)
          + ProtoAdapter.STRING.encodedSizeWithTag(30, value.remark_name)
          + UserPerformanceState.ADAPTER.encodedSizeWithTag(31, value.user_performance_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserStageInfo value) throws IOException {
      // Writes fields in ascending tag order. A null value writes nothing, while Builder defaults
      // such as "" or false are non-null and so are written.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      UserStageStatus.ADAPTER.encodeWithTag(writer, 2, value.status);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.serial_number);
      StagePosition.ADAPTER.encodeWithTag(writer, 4, value.position);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.user_name);
      UserMicrophoneState.ADAPTER.encodeWithTag(writer, 8, value.audio_state);
      UserCameraState.ADAPTER.encodeWithTag(writer, 9, value.video_state);
      UserHandUpAttr.ADAPTER.encodeWithTag(writer, 10, value.hand_up_attr);
      UserAwardAttr.ADAPTER.encodeWithTag(writer, 11, value.award_attr);
      UserDevicePlatform.ADAPTER.encodeWithTag(writer, 12, value.device_platform);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.is_online);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.interaction_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.entered_room);
      UserCurStatus.ADAPTER.encodeWithTag(writer, 16, value.user_in_class_status);
      UserAuditState.ADAPTER.encodeWithTag(writer, 17, value.user_audit_state);
      ProtoAdapter.INT32.encodeWithTag(writer, 18, value.on_bottom_cnt);
      ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.teacher_pull_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.teacher_pull_audio);
      ProtoAdapter.BOOL.encodeWithTag(writer, 22, value.student_pull_video);
      ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.student_pull_audio);
      ProtoAdapter.STRING.encodeWithTag(writer, 30, value.remark_name);
      UserPerformanceState.ADAPTER.encodeWithTag(writer, 31, value.user_performance_state);
      // Unknown bytes are appended after the modelled fields exactly as they were read, so tags
      // this class does not model survive a decode and encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Starts from a default-filled Builder, overwrites each field found on the wire and returns
     * build(). Fields absent from the input keep the Builder default, or null for nested fields.
     */
    @Override
    public UserStageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message begins. It must be handed back to
      // endMessageAndGetUnknownFields after the loop ends.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. If a tag appears twice, the later
      // value replaces the earlier one through the setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          // Tags 2, 12 and 16 catch numbers the local enum lacks: the raw number is kept as an
          // unknown VARINT field and the builder field keeps its default. For example, status 99
          // leaves status at UserStageStatusUnknown while 99 is stored under tag 2 in the unknown
          // bytes.
          case 2: {
            try {
              builder.status(UserStageStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.serial_number(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.position(StagePosition.ADAPTER.decode(reader)); break;
          case 6: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.audio_state(UserMicrophoneState.ADAPTER.decode(reader)); break;
          case 9: builder.video_state(UserCameraState.ADAPTER.decode(reader)); break;
          case 10: builder.hand_up_attr(UserHandUpAttr.ADAPTER.decode(reader)); break;
          case 11: builder.award_attr(UserAwardAttr.ADAPTER.decode(reader)); break;
          case 12: {
            try {
              builder.device_platform(UserDevicePlatform.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 13: builder.is_online(ProtoAdapter.BOOL.decode(reader)); break;
          case 14: builder.interaction_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.entered_room(ProtoAdapter.BOOL.decode(reader)); break;
          case 16: {
            try {
              builder.user_in_class_status(UserCurStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 17: builder.user_audit_state(UserAuditState.ADAPTER.decode(reader)); break;
          case 18: builder.on_bottom_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.teacher_pull_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 21: builder.teacher_pull_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 22: builder.student_pull_video(ProtoAdapter.BOOL.decode(reader)); break;
          case 23: builder.student_pull_audio(ProtoAdapter.BOOL.decode(reader)); break;
          case 30: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          case 31: builder.user_performance_state(UserPerformanceState.ADAPTER.decode(reader)); break;
          // Any tag not listed above, such as 5, 7, 19 or 24 to 29, is read and buffered by the
          // reader rather than rejected.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the buffered unknown tags and closes the message opened by beginMessage. It must
      // come after the loop so the reader ends positioned after this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Returns a copy in which each nested field listed below is replaced by its adapter's redacted
     * form and the unknown bytes are dropped. Scalar fields such as user_id, user_name and
     * remark_name, and the enum fields, pass through unchanged.
     */
    @Override
    public UserStageInfo redact(UserStageInfo value) {
      Builder builder = value.newBuilder();
      // The null checks mean the nested adapters are only called when a value exists, so absent
      // nested fields stay null in the copy.
      if (builder.position != null) builder.position = StagePosition.ADAPTER.redact(builder.position);
      if (builder.audio_state != null) builder.audio_state = UserMicrophoneState.ADAPTER.redact(builder.audio_state);
      if (builder.video_state != null) builder.video_state = UserCameraState.ADAPTER.redact(builder.video_state);
      if (builder.hand_up_attr != null) builder.hand_up_attr = UserHandUpAttr.ADAPTER.redact(builder.hand_up_attr);
      if (builder.award_attr != null) builder.award_attr = UserAwardAttr.ADAPTER.redact(builder.award_attr);
      if (builder.user_audit_state != null) builder.user_audit_state = UserAuditState.ADAPTER.redact(builder.user_audit_state);
      if (builder.user_performance_state != null) builder.user_performance_state = UserPerformanceState.ADAPTER.redact(builder.user_performance_state);
      // With the unknown bytes cleared, the redacted copy encodes only modelled fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable holder for the values of a UserStageInfo. Setters store exactly what they are given,
   * including null, and return this so calls can be chained.
   */
  public static final class Builder extends Message.Builder<UserStageInfo, Builder> {
    /**
     * Public fields mirror the message. They may be set directly or through the same-named
     * setters; newBuilder and redact use direct access.
     */
    public String user_id;

    public UserStageStatus status;

    public Integer serial_number;

    public StagePosition position;

    public String user_name;

    public UserMicrophoneState audio_state;

    public UserCameraState video_state;

    public UserHandUpAttr hand_up_attr;

    public UserAwardAttr award_attr;

    public UserDevicePlatform device_platform;

    public Boolean is_online;

    public Integer interaction_cnt;

    public Boolean entered_room;

    public UserCurStatus user_in_class_status;

    public UserAuditState user_audit_state;

    public Integer on_bottom_cnt;

    public Boolean teacher_pull_video;

    public Boolean teacher_pull_audio;

    public Boolean student_pull_video;

    public Boolean student_pull_audio;

    public String remark_name;

    public UserPerformanceState user_performance_state;

    /**
     * Gives scalar and enum fields their defaults. Nested fields (position, audio_state,
     * video_state, hand_up_attr, award_attr, user_audit_state, user_performance_state) are left
     * null, so a message built without setting them encodes none of those tags.
     */
    public Builder() {
      user_id = UserStageInfo.DEFAULT_USER_ID;
      // Uses the enum constants directly; they are the same values as DEFAULT_STATUS,
      // DEFAULT_DEVICE_PLATFORM and DEFAULT_USER_IN_CLASS_STATUS.
      status = UserStageStatus.UserStageStatusUnknown;
      serial_number = UserStageInfo.DEFAULT_SERIAL_NUMBER;
      user_name = UserStageInfo.DEFAULT_USER_NAME;
      device_platform = UserDevicePlatform.UserDevicePlatformUnknown;
      is_online = UserStageInfo.DEFAULT_IS_ONLINE;
      interaction_cnt = UserStageInfo.DEFAULT_INTERACTION_CNT;
      entered_room = UserStageInfo.DEFAULT_ENTERED_ROOM;
      user_in_class_status = UserCurStatus.Unknown;
      on_bottom_cnt = UserStageInfo.DEFAULT_ON_BOTTOM_CNT;
      teacher_pull_video = UserStageInfo.DEFAULT_TEACHER_PULL_VIDEO;
      teacher_pull_audio = UserStageInfo.DEFAULT_TEACHER_PULL_AUDIO;
      student_pull_video = UserStageInfo.DEFAULT_STUDENT_PULL_VIDEO;
      student_pull_audio = UserStageInfo.DEFAULT_STUDENT_PULL_AUDIO;
      remark_name = UserStageInfo.DEFAULT_REMARK_NAME;
    }

    /**
     * User id
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    /**
     * A null passed here replaces the default, after which the encoder skips tag 2 entirely.
     */
    public Builder status(UserStageStatus status) {
      this.status = status;
      return this;
    }

    /**
     * serial number
     */
    public Builder serial_number(Integer serial_number) {
      this.serial_number = serial_number;
      return this;
    }

    /**
     * 上台后的槽位
     */
    public Builder position(StagePosition position) {
      this.position = position;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder audio_state(UserMicrophoneState audio_state) {
      this.audio_state = audio_state;
      return this;
    }

    public Builder video_state(UserCameraState video_state) {
      this.video_state = video_state;
      return this;
    }

    public Builder hand_up_attr(UserHandUpAttr hand_up_attr) {
      this.hand_up_attr = hand_up_attr;
      return this;
    }

    public Builder award_attr(UserAwardAttr award_attr) {
      this.award_attr = award_attr;
      return this;
    }

    public Builder device_platform(UserDevicePlatform device_platform) {
      this.device_platform = device_platform;
      return this;
    }

    public Builder is_online(Boolean is_online) {
      this.is_online = is_online;
      return this;
    }

    public Builder interaction_cnt(Integer interaction_cnt) {
      this.interaction_cnt = interaction_cnt;
      return this;
    }

    public Builder entered_room(Boolean entered_room) {
      this.entered_room = entered_room;
      return this;
    }

    public Builder user_in_class_status(UserCurStatus user_in_class_status) {
      this.user_in_class_status = user_in_class_status;
      return this;
    }

    public Builder user_audit_state(UserAuditState user_audit_state) {
      this.user_audit_state = user_audit_state;
      return this;
    }

    public Builder on_bottom_cnt(Integer on_bottom_cnt) {
      this.on_bottom_cnt = on_bottom_cnt;
      return this;
    }

    public Builder teacher_pull_video(Boolean teacher_pull_video) {
      this.teacher_pull_video = teacher_pull_video;
      return this;
    }

    public Builder teacher_pull_audio(Boolean teacher_pull_audio) {
      this.teacher_pull_audio = teacher_pull_audio;
      return this;
    }

    public Builder student_pull_video(Boolean student_pull_video) {
      this.student_pull_video = student_pull_video;
      return this;
    }

    public Builder student_pull_audio(Boolean student_pull_audio) {
      this.student_pull_audio = student_pull_audio;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    public Builder user_performance_state(UserPerformanceState user_performance_state) {
      this.user_performance_state = user_performance_state;
      return this;
    }

    /**
     * Passes this builder and the unknown bytes gathered through addUnknownField or
     * addUnknownFields to the constructor, which copies every current field value into the new
     * message.
     */
    @Override
    public UserStageInfo build() {
      return new UserStageInfo(this, super.buildUnknownFields());
    }
  }
}
