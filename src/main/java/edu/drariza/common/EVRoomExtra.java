/*
 * Carries 31 tagged protobuf fields, mostly booleans plus strings, integers, three enums, one
 * repeated string list and one nested message, as a single immutable value that Wire can encode,
 * decode and pass through an Android Parcel. Values are set on the nested Builder, whose
 * constructor fills in defaults, and build() freezes them into an EVRoomExtra; newBuilder() goes
 * the other way when a copy needs edits. The private adapter writes a message as tagged bytes and
 * reads it back into a fresh Builder, so absent fields keep the Builder defaults. Unknown tags,
 * and enum numbers the enum types lack, are kept as unknown fields and written back out, so a
 * decode followed by an encode does not drop them.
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
import java.util.List;

import okio.ByteString;

/**
 * Instances cannot be changed after construction: every field is final, and the one list is frozen
 * in the constructor. To change a value, call newBuilder(), set it, and call build(), which yields
 * a new object.
 */
public final class EVRoomExtra extends AndroidMessage<EVRoomExtra, EVRoomExtra.Builder> {
  /**
   * Single codec shared by encoding, decoding, redaction and the Parcel creator. It must stay
   * declared above CREATOR: static fields initialise in source order, and newCreator would
   * otherwise receive a null adapter.
   */
  public static final ProtoAdapter<EVRoomExtra> ADAPTER = new ProtoAdapter_EVRoomExtra();

  /**
   * Lets the message travel in an Android Parcel or Bundle by writing and reading the same
   * protobuf bytes that ADAPTER produces, so parcelling and wire encoding stay in agreement.
   */
  public static final Parcelable.Creator<EVRoomExtra> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants hold the same values the Builder constructor assigns, but that
   * constructor writes its own literals instead of reading these fields, so a default changed here
   * also has to be changed there to keep the two in step.
   */
  public static final Boolean DEFAULT_ENABLE_STIMULATE = false;

  public static final Boolean DEFAULT_ENABLE_COLLECTIVE_SPEECH = false;

  public static final Boolean DEFAULT_DELAY_RESTRICT = false;

  public static final String DEFAULT_MAX_DELAY_TS_MS = "";

  public static final Boolean DEFAULT_ENABLE_GAME = false;

  public static final Boolean DEFAULT_ENABLE_ENVELOPE = false;

  public static final Boolean DEFAULT_ENABLE_SALE = false;

  public static final String DEFAULT_BANKE_ID = "";

  public static final String DEFAULT_KECI_ID = "";

  public static final String DEFAULT_KESHI_ID = "";

  public static final Integer DEFAULT_KESHI_TYPE = 0;

  public static final Boolean DEFAULT_ENABLE_QUIZ_ACCUMULATIVE = false;

  public static final Integer DEFAULT_STUDENT_ALLOW_ENTER_SECOND_BEFORE_CLASS = 0;

  public static final Boolean DEFAULT_ENABLE_GESTURE = false;

  public static final String DEFAULT_NEXT_ROOM_ID = "";

  public static final Boolean DEFAULT_ENABLE_VOICE_CHAT = false;

  /**
   * Enum defaults use each enum's unknown-style constant; a decoded message keeps this value
   * whenever the room_screen_type tag is absent or carries a number the enum does not define.
   */
  public static final RoomScreenType DEFAULT_ROOM_SCREEN_TYPE = RoomScreenType.RoomScreenTypeUnknown;

  public static final RoomTeachType DEFAULT_ROOM_TEACH_TYPE = RoomTeachType.RoomTeachTypeUnknown;

  public static final Boolean DEFAULT_ENABLE_BOARD_TEXT = false;

  public static final Boolean DEFAULT_ENABLE_STOPWATCH = false;

  public static final String DEFAULT_KESHI_NAME = "";

  public static final Boolean DEFAULT_ENTER_OLD_PLAYBACK = false;

  public static final Boolean DEFAULT_ENABLE_ATTENTION = false;

  public static final Boolean DEFAULT_ENABLE_CHAT_WALL = false;

  public static final Boolean DEFAULT_ENABLE_DRAWING_TOOLS = false;

  public static final RoomUseType DEFAULT_ROOM_USE_TYPE = RoomUseType.UnknownRoom;

  /**
   * TemporaryRoomCap is the only 64-bit field; the Builder starts it at 0L, and it is encoded as
   * an INT64 varint under tag 29.
   */
  public static final Long DEFAULT_TEMPORARYROOMCAP = 0L;

  public static final Boolean DEFAULT_ENABLE_PHOTO_WALL = false;

  public static final Boolean DEFAULT_ENABLE_PAGE_IN_PRIVATE_CHAT = false;

  /**
   * 是否开启激励
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_stimulate;

  /**
   * 退出提醒
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> quit_warnings;

  /**
   * 开启连麦上台功能
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_collective_speech;

  /**
   * 是否限制延迟
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean delay_restrict;

  /**
   * 延迟直播最大时间限制
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String max_delay_ts_ms;

  /**
   * 开启互动游戏
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_game;

  /**
   * 课堂红包
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_envelope;

  /**
   * 促单组件
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_sale;

  /**
   * 班课id
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String banke_id;

  /**
   * 课次id
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String keci_id;

  /**
   * 课时id
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String keshi_id;

  /**
   * 课时类型
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer keshi_type;

  /**
   * 是否开启课堂小测进度和提交
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_quiz_accumulative;

  /**
   * 上课前多少秒允许进入
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer student_allow_enter_second_before_class;

  /**
   * 是否开启手势识别
   */
  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_gesture;

  /**
   * 下一个教室ID
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String next_room_id;

  /**
   * 是否开启实时语音教学
   */
  @WireField(
      tag = 17,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_voice_chat;

  /**
   * 教室主屏类型
   */
  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.RoomScreenType#ADAPTER"
  )
  public final RoomScreenType room_screen_type;

  /**
   * 教室教学类型
   */
  @WireField(
      tag = 19,
      adapter = "edu.drariza.common.RoomTeachType#ADAPTER"
  )
  public final RoomTeachType room_teach_type;

  /**
   * 是否开启板书文字
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_board_text;

  /**
   * 是否开启秒表
   */
  @WireField(
      tag = 21,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_stopwatch;

  /**
   * 课时名
   */
  @WireField(
      tag = 22,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String keshi_name;

  /**
   * 是否进入旧的播放器
   */
  @WireField(
      tag = 23,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enter_old_playback;

  /**
   * 是否开启专注
   */
  @WireField(
      tag = 24,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_attention;

  /**
   * 是否开启聊天墙
   */
  @WireField(
      tag = 25,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_chat_wall;

  /**
   * 是否开启画图工具
   */
  @WireField(
      tag = 26,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_drawing_tools;

  /**
   * 竞赛配置
   */
  @WireField(
      tag = 27,
      adapter = "edu.drariza.common.CompetitionConfig#ADAPTER"
  )
  public final CompetitionConfig competition_config;

  /**
   * 教室使用类型
   */
  @WireField(
      tag = 28,
      adapter = "edu.drariza.common.RoomUseType#ADAPTER"
  )
  public final RoomUseType room_use_type;

  /**
   * Written as a signed 64-bit varint, so a negative value costs the full ten bytes on the wire
   * while small positive values take one or two.
   */
  @WireField(
      tag = 29,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long TemporaryRoomCap;

  /**
   * Tags 30 and 31 continue the ascending order that encodedSize, encode and decode all follow; a
   * new field needs an unused tag and matching entries in all three places plus the Builder.
   */
  @WireField(
      tag = 30,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_photo_wall;

  @WireField(
      tag = 31,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_page_in_private_chat;

  /**
   * Copies every Builder value into the final fields; the Builder can be reused or edited
   * afterwards without touching this message. Scalar and enum values are shared references, while
   * the list is copied.
   */
  public EVRoomExtra(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.enable_stimulate = builder.enable_stimulate;
    // The immutable copy freezes quit_warnings, so adding to the Builder's list after build() does
    // not reach this message, and code holding the message cannot add to it.
    this.quit_warnings = Internal.immutableCopyOf("quit_warnings", builder.quit_warnings);
    this.enable_collective_speech = builder.enable_collective_speech;
    this.delay_restrict = builder.delay_restrict;
    this.max_delay_ts_ms = builder.max_delay_ts_ms;
    this.enable_game = builder.enable_game;
    this.enable_envelope = builder.enable_envelope;
    this.enable_sale = builder.enable_sale;
    this.banke_id = builder.banke_id;
    this.keci_id = builder.keci_id;
    this.keshi_id = builder.keshi_id;
    this.keshi_type = builder.keshi_type;
    this.enable_quiz_accumulative = builder.enable_quiz_accumulative;
    this.student_allow_enter_second_before_class = builder.student_allow_enter_second_before_class;
    this.enable_gesture = builder.enable_gesture;
    this.next_room_id = builder.next_room_id;
    this.enable_voice_chat = builder.enable_voice_chat;
    this.room_screen_type = builder.room_screen_type;
    this.room_teach_type = builder.room_teach_type;
    this.enable_board_text = builder.enable_board_text;
    this.enable_stopwatch = builder.enable_stopwatch;
    this.keshi_name = builder.keshi_name;
    this.enter_old_playback = builder.enter_old_playback;
    this.enable_attention = builder.enable_attention;
    this.enable_chat_wall = builder.enable_chat_wall;
    this.enable_drawing_tools = builder.enable_drawing_tools;
    this.competition_config = builder.competition_config;
    this.room_use_type = builder.room_use_type;
    this.TemporaryRoomCap = builder.TemporaryRoomCap;
    this.enable_photo_wall = builder.enable_photo_wall;
    this.enable_page_in_private_chat = builder.enable_page_in_private_chat;
  }

  /**
   * Returns a Builder preloaded with this message's values, so
   * copy.newBuilder().enable_game(true).build() changes one field and keeps the rest, including
   * unknown fields.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.enable_stimulate = enable_stimulate;
    // A fresh mutable copy is needed because the message's own list is immutable; the decode path
    // and callers add to builder.quit_warnings directly.
    builder.quit_warnings = Internal.copyOf(quit_warnings);
    builder.enable_collective_speech = enable_collective_speech;
    builder.delay_restrict = delay_restrict;
    builder.max_delay_ts_ms = max_delay_ts_ms;
    builder.enable_game = enable_game;
    builder.enable_envelope = enable_envelope;
    builder.enable_sale = enable_sale;
    builder.banke_id = banke_id;
    builder.keci_id = keci_id;
    builder.keshi_id = keshi_id;
    builder.keshi_type = keshi_type;
    builder.enable_quiz_accumulative = enable_quiz_accumulative;
    builder.student_allow_enter_second_before_class = student_allow_enter_second_before_class;
    builder.enable_gesture = enable_gesture;
    builder.next_room_id = next_room_id;
    builder.enable_voice_chat = enable_voice_chat;
    builder.room_screen_type = room_screen_type;
    builder.room_teach_type = room_teach_type;
    builder.enable_board_text = enable_board_text;
    builder.enable_stopwatch = enable_stopwatch;
    builder.keshi_name = keshi_name;
    builder.enter_old_playback = enter_old_playback;
    builder.enable_attention = enable_attention;
    builder.enable_chat_wall = enable_chat_wall;
    builder.enable_drawing_tools = enable_drawing_tools;
    builder.competition_config = competition_config;
    builder.room_use_type = room_use_type;
    builder.TemporaryRoomCap = TemporaryRoomCap;
    builder.enable_photo_wall = enable_photo_wall;
    builder.enable_page_in_private_chat = enable_page_in_private_chat;
    // Carrying unknown fields over means a message decoded from bytes with unfamiliar tags still
    // writes those bytes when rebuilt and re-encoded.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only when every field and the raw unknown-field bytes match; a message
   * holding an unknown tag therefore differs from one that lacks it even if all named fields
   * agree. A null field and a false field also count as different.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EVRoomExtra)) return false;
    EVRoomExtra o = (EVRoomExtra) other;
    // quit_warnings is compared with a plain equals call, with no null check, because the
    // constructor always stores a list copy; the other fields go through Internal.equals, which
    // treats two nulls as equal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(enable_stimulate, o.enable_stimulate)
        && quit_warnings.equals(o.quit_warnings)
        && Internal.equals(enable_collective_speech, o.enable_collective_speech)
        && Internal.equals(delay_restrict, o.delay_restrict)
        && Internal.equals(max_delay_ts_ms, o.max_delay_ts_ms)
        && Internal.equals(enable_game, o.enable_game)
        && Internal.equals(enable_envelope, o.enable_envelope)
        && Internal.equals(enable_sale, o.enable_sale)
        && Internal.equals(banke_id, o.banke_id)
        && Internal.equals(keci_id, o.keci_id)
        && Internal.equals(keshi_id, o.keshi_id)
        && Internal.equals(keshi_type, o.keshi_type)
        && Internal.equals(enable_quiz_accumulative, o.enable_quiz_accumulative)
        && Internal.equals(student_allow_enter_second_before_class, o.student_allow_enter_second_before_class)
        && Internal.equals(enable_gesture, o.enable_gesture)
        && Internal.equals(next_room_id, o.next_room_id)
        && Internal.equals(enable_voice_chat, o.enable_voice_chat)
        && Internal.equals(room_screen_type, o.room_screen_type)
        && Internal.equals(room_teach_type, o.room_teach_type)
        && Internal.equals(enable_board_text, o.enable_board_text)
        && Internal.equals(enable_stopwatch, o.enable_stopwatch)
        && Internal.equals(keshi_name, o.keshi_name)
        && Internal.equals(enter_old_playback, o.enter_old_playback)
        && Internal.equals(enable_attention, o.enable_attention)
        && Internal.equals(enable_chat_wall, o.enable_chat_wall)
        && Internal.equals(enable_drawing_tools, o.enable_drawing_tools)
        && Internal.equals(competition_config, o.competition_config)
        && Internal.equals(room_use_type, o.room_use_type)
        && Internal.equals(TemporaryRoomCap, o.TemporaryRoomCap)
        && Internal.equals(enable_photo_wall, o.enable_photo_wall)
        && Internal.equals(enable_page_in_private_chat, o.enable_page_in_private_chat);
  }

  /**
   * The hash is computed once and stored in the inherited hashCode field, with 0 meaning "not yet
   * computed"; a message whose real hash happens to be 0 is simply recomputed on each call. Reads
   * are cheap after the first, and sharing the cached value is fine because the message never
   * changes.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // Starts from the unknown-field bytes so the hash agrees with equals, which also compares
      // them.
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with int overflow wrapping
      // silently. Example: if the running value is r and enable_stimulate is false, the result
      // becomes r*37 + 1237, since Boolean.FALSE hashes to 1237; a null field adds 0 instead, so
      // null and false hash differently, just as equals tells them apart.
      result = result * 37 + (enable_stimulate != null ? enable_stimulate.hashCode() : 0);
      result = result * 37 + quit_warnings.hashCode();
      result = result * 37 + (enable_collective_speech != null ? enable_collective_speech.hashCode() : 0);
      result = result * 37 + (delay_restrict != null ? delay_restrict.hashCode() : 0);
      result = result * 37 + (max_delay_ts_ms != null ? max_delay_ts_ms.hashCode() : 0);
      result = result * 37 + (enable_game != null ? enable_game.hashCode() : 0);
      result = result * 37 + (enable_envelope != null ? enable_envelope.hashCode() : 0);
      result = result * 37 + (enable_sale != null ? enable_sale.hashCode() : 0);
      result = result * 37 + (banke_id != null ? banke_id.hashCode() : 0);
      result = result * 37 + (keci_id != null ? keci_id.hashCode() : 0);
      result = result * 37 + (keshi_id != null ? keshi_id.hashCode() : 0);
      result = result * 37 + (keshi_type != null ? keshi_type.hashCode() : 0);
      result = result * 37 + (enable_quiz_accumulative != null ? enable_quiz_accumulative.hashCode() : 0);
      result = result * 37 + (student_allow_enter_second_before_class != null ? student_allow_enter_second_before_class.hashCode() : 0);
      result = result * 37 + (enable_gesture != null ? enable_gesture.hashCode() : 0);
      result = result * 37 + (next_room_id != null ? next_room_id.hashCode() : 0);
      result = result * 37 + (enable_voice_chat != null ? enable_voice_chat.hashCode() : 0);
      result = result * 37 + (room_screen_type != null ? room_screen_type.hashCode() : 0);
      result = result * 37 + (room_teach_type != null ? room_teach_type.hashCode() : 0);
      result = result * 37 + (enable_board_text != null ? enable_board_text.hashCode() : 0);
      result = result * 37 + (enable_stopwatch != null ? enable_stopwatch.hashCode() : 0);
      result = result * 37 + (keshi_name != null ? keshi_name.hashCode() : 0);
      result = result * 37 + (enter_old_playback != null ? enter_old_playback.hashCode() : 0);
      result = result * 37 + (enable_attention != null ? enable_attention.hashCode() : 0);
      result = result * 37 + (enable_chat_wall != null ? enable_chat_wall.hashCode() : 0);
      result = result * 37 + (enable_drawing_tools != null ? enable_drawing_tools.hashCode() : 0);
      result = result * 37 + (competition_config != null ? competition_config.hashCode() : 0);
      result = result * 37 + (room_use_type != null ? room_use_type.hashCode() : 0);
      result = result * 37 + (TemporaryRoomCap != null ? TemporaryRoomCap.hashCode() : 0);
      result = result * 37 + (enable_photo_wall != null ? enable_photo_wall.hashCode() : 0);
      result = result * 37 + (enable_page_in_private_chat != null ? enable_page_in_private_chat.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Lists only the fields that are set, for logging; null fields and an empty quit_warnings are
   * left out. With Builder defaults most fields are non-null, so a typical message prints nearly
   * every field.
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (enable_stimulate != null) builder.append(", enable_stimulate=").append(enable_stimulate);
    // The list is tested with isEmpty rather than against null because it is never null after
    // construction.
    if (!quit_warnings.isEmpty()) builder.append(", quit_warnings=").append(quit_warnings);
    if (enable_collective_speech != null) builder.append(", enable_collective_speech=").append(enable_collective_speech);
    if (delay_restrict != null) builder.append(", delay_restrict=").append(delay_restrict);
    if (max_delay_ts_ms != null) builder.append(", max_delay_ts_ms=").append(max_delay_ts_ms);
    if (enable_game != null) builder.append(", enable_game=").append(enable_game);
    if (enable_envelope != null) builder.append(", enable_envelope=").append(enable_envelope);
    if (enable_sale != null) builder.append(", enable_sale=").append(enable_sale);
    if (banke_id != null) builder.append(", banke_id=").append(banke_id);
    if (keci_id != null) builder.append(", keci_id=").append(keci_id);
    if (keshi_id != null) builder.append(", keshi_id=").append(keshi_id);
    if (keshi_type != null) builder.append(", keshi_type=").append(keshi_type);
    if (enable_quiz_accumulative != null) builder.append(", enable_quiz_accumulative=").append(enable_quiz_accumulative);
    if (student_allow_enter_second_before_class != null) builder.append(", student_allow_enter_second_before_class=").append(student_allow_enter_second_before_class);
    if (enable_gesture != null) builder.append(", enable_gesture=").append(enable_gesture);
    if (next_room_id != null) builder.append(", next_room_id=").append(next_room_id);
    if (enable_voice_chat != null) builder.append(", enable_voice_chat=").append(enable_voice_chat);
    if (room_screen_type != null) builder.append(", room_screen_type=").append(room_screen_type);
    if (room_teach_type != null) builder.append(", room_teach_type=").append(room_teach_type);
    if (enable_board_text != null) builder.append(", enable_board_text=").append(enable_board_text);
    if (enable_stopwatch != null) builder.append(", enable_stopwatch=").append(enable_stopwatch);
    if (keshi_name != null) builder.append(", keshi_name=").append(keshi_name);
    if (enter_old_playback != null) builder.append(", enter_old_playback=").append(enter_old_playback);
    if (enable_attention != null) builder.append(", enable_attention=").append(enable_attention);
    if (enable_chat_wall != null) builder.append(", enable_chat_wall=").append(enable_chat_wall);
    if (enable_drawing_tools != null) builder.append(", enable_drawing_tools=").append(enable_drawing_tools);
    if (competition_config != null) builder.append(", competition_config=").append(competition_config);
    if (room_use_type != null) builder.append(", room_use_type=").append(room_use_type);
    if (TemporaryRoomCap != null) builder.append(", TemporaryRoomCap=").append(TemporaryRoomCap);
    if (enable_photo_wall != null) builder.append(", enable_photo_wall=").append(enable_photo_wall);
    if (enable_page_in_private_chat != null) builder.append(", enable_page_in_private_chat=").append(enable_page_in_private_chat);
    // Every appended piece starts with ", ", so replacing the first two characters turns the
    // leading separator into the class prefix. Example: only enable_game set gives ",
    // enable_game=true", which becomes "EVRoomExtra{enable_game=true}". If nothing was appended,
    // StringBuilder.replace clamps the end index to the empty length, and the result is
    // "EVRoomExtra{}".
    return builder.replace(0, 2, "EVRoomExtra{").append('}').toString();
  }

  /**
   * Reads and writes the protobuf byte form; LENGTH_DELIMITED tells an enclosing message to write
   * this one as a length-prefixed byte block.
   */
  private static final class ProtoAdapter_EVRoomExtra extends ProtoAdapter<EVRoomExtra> {
    public ProtoAdapter_EVRoomExtra() {
      super(FieldEncoding.LENGTH_DELIMITED, EVRoomExtra.class);
    }

    /**
     * The sum must match the number of bytes encode writes exactly, since the writer uses it for
     * the length prefix when this message is nested. Each term is 0 for a null field; a non-null
     * field costs its tag key plus its value, even when the value equals the default. Example:
     * enable_stimulate false costs 2 bytes, key 8 (tag 1 shifted left by 3) plus varint 0, while
     * tag 16 and above need a two-byte key because 16 shifted left by 3 is 128.
     */
    @Override
    public int encodedSize(EVRoomExtra value) {
      // The repeated adapter adds one tagged record per list element; an empty list adds 0.
      return ProtoAdapter.BOOL.encodedSizeWithTag(1, value.enable_stimulate)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.quit_warnings)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_collective_speech)
          + ProtoAdapter.BOOL.encodedSizeWithTag(4, value.delay_restrict)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.max_delay_ts_ms)
          + ProtoAdapter.BOOL.encodedSizeWithTag(6, value.enable_game)
          + ProtoAdapter.BOOL.encodedSizeWithTag(7, value.enable_envelope)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.enable_sale)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.banke_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.keci_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.keshi_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(12, value.keshi_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(13, value.enable_quiz_accumulative)
          + ProtoAdapter.INT32.encodedSizeWithTag(14, value.student_allow_enter_second_before_class)
          + ProtoAdapter.BOOL.encodedSizeWithTag(15, value.enable_gesture)
          + ProtoAdapter.STRING.encodedSizeWithTag(16, value.next_room_id)
          + ProtoAdapter.BOOL.encodedSizeWithTag(17, value.enable_voice_chat)
          + RoomScreenType.ADAPTER.encodedSizeWithTag(18, value.room_screen_type)
          + RoomTeachType.ADAPTER.encodedSizeWithTag(19, value.room_teach_type)
          + ProtoAdapter.BOOL.encodedSizeWithTag(20, value.enable_board_text)
          + ProtoAdapter.BOOL.encodedSizeWithTag(21, value.enable_stopwatch)
          + ProtoAdapter.STRING.encodedSizeWithTag(22, value.keshi_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(23, value.enter_old_playback)
          + ProtoAdapter.BOOL.encodedSizeWithTag(24, value.enable_attention)
          + ProtoAdapter.BOOL.encodedSizeWithTag(25, value.enable_chat_wall)
          + ProtoAdapter.BOOL.encodedSizeWithTag(26, value.enable_drawing_tools)
          + CompetitionConfig.ADAPTER.encodedSizeWithTag(27, value.competition_config)
          + RoomUseType.ADAPTER.encodedSizeWithTag(28, value.room_use_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(29, value.TemporaryRoomCap)
          + ProtoAdapter.BOOL.encodedSizeWithTag(30, value.enable_photo_wall)
          + ProtoAdapter.BOOL.encodedSizeWithTag(31, value.enable_page_in_private_chat)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in ascending tag order and skips nulls, so the output is deterministic for
     * equal messages; the set of fields written here must stay in step with encodedSize.
     */
    @Override
    public void encode(ProtoWriter writer, EVRoomExtra value) throws IOException {
      ProtoAdapter.BOOL.encodeWithTag(writer, 1, value.enable_stimulate);
      // Strings cannot be packed, so a list ["a","b"] becomes two separate tag-2 records, each
      // with its own key and length.
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.quit_warnings);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_collective_speech);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.delay_restrict);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.max_delay_ts_ms);
      ProtoAdapter.BOOL.encodeWithTag(writer, 6, value.enable_game);
      ProtoAdapter.BOOL.encodeWithTag(writer, 7, value.enable_envelope);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.enable_sale);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.banke_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.keci_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.keshi_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 12, value.keshi_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 13, value.enable_quiz_accumulative);
      ProtoAdapter.INT32.encodeWithTag(writer, 14, value.student_allow_enter_second_before_class);
      ProtoAdapter.BOOL.encodeWithTag(writer, 15, value.enable_gesture);
      ProtoAdapter.STRING.encodeWithTag(writer, 16, value.next_room_id);
      ProtoAdapter.BOOL.encodeWithTag(writer, 17, value.enable_voice_chat);
      // Enum adapters write the enum's numeric value as a varint, so renaming a constant does not
      // change the bytes while renumbering one does.
      RoomScreenType.ADAPTER.encodeWithTag(writer, 18, value.room_screen_type);
      RoomTeachType.ADAPTER.encodeWithTag(writer, 19, value.room_teach_type);
      ProtoAdapter.BOOL.encodeWithTag(writer, 20, value.enable_board_text);
      ProtoAdapter.BOOL.encodeWithTag(writer, 21, value.enable_stopwatch);
      ProtoAdapter.STRING.encodeWithTag(writer, 22, value.keshi_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 23, value.enter_old_playback);
      ProtoAdapter.BOOL.encodeWithTag(writer, 24, value.enable_attention);
      ProtoAdapter.BOOL.encodeWithTag(writer, 25, value.enable_chat_wall);
      ProtoAdapter.BOOL.encodeWithTag(writer, 26, value.enable_drawing_tools);
      // The nested config is written length-prefixed by its own adapter, which calls that
      // adapter's encodedSize to produce the prefix.
      CompetitionConfig.ADAPTER.encodeWithTag(writer, 27, value.competition_config);
      RoomUseType.ADAPTER.encodeWithTag(writer, 28, value.room_use_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 29, value.TemporaryRoomCap);
      ProtoAdapter.BOOL.encodeWithTag(writer, 30, value.enable_photo_wall);
      ProtoAdapter.BOOL.encodeWithTag(writer, 31, value.enable_page_in_private_chat);
      // Unknown fields are written raw after the known ones, which preserves tags this class does
      // not define through a decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Reads into a new Builder, so any field missing from the input keeps its Builder default
     * rather than becoming null; only competition_config, which has no default, is null when
     * absent. A field that appears twice keeps its last value, except quit_warnings, which
     * collects all occurrences.
     */
    @Override
    public EVRoomExtra decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message began and must be handed back to
      // endMessageAndGetUnknownFields once the loop ends, which is what lets nested messages be
      // read from the same stream.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, not the end of the whole stream, so
      // decoding stops at a nested message's boundary.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.enable_stimulate(ProtoAdapter.BOOL.decode(reader)); break;
          // Appends to the Builder's list directly, which depends on the Builder constructor
          // having created a mutable list.
          case 2: builder.quit_warnings.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.enable_collective_speech(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.delay_restrict(ProtoAdapter.BOOL.decode(reader)); break;
          case 5: builder.max_delay_ts_ms(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.enable_game(ProtoAdapter.BOOL.decode(reader)); break;
          case 7: builder.enable_envelope(ProtoAdapter.BOOL.decode(reader)); break;
          case 8: builder.enable_sale(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.banke_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.keci_id(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.keshi_id(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.keshi_type(ProtoAdapter.INT32.decode(reader)); break;
          case 13: builder.enable_quiz_accumulative(ProtoAdapter.BOOL.decode(reader)); break;
          case 14: builder.student_allow_enter_second_before_class(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.enable_gesture(ProtoAdapter.BOOL.decode(reader)); break;
          case 16: builder.next_room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 17: builder.enable_voice_chat(ProtoAdapter.BOOL.decode(reader)); break;
          // An enum number with no matching constant raises EnumConstantNotFoundException; the raw
          // number is kept as an unknown varint under the same tag and the field keeps its
          // default. Example: an unlisted value 9 in tag 18 leaves room_screen_type at
          // RoomScreenTypeUnknown and re-encodes as tag 18, value 9.
          case 18: {
            try {
              builder.room_screen_type(RoomScreenType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 19: {
            try {
              builder.room_teach_type(RoomTeachType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 20: builder.enable_board_text(ProtoAdapter.BOOL.decode(reader)); break;
          case 21: builder.enable_stopwatch(ProtoAdapter.BOOL.decode(reader)); break;
          case 22: builder.keshi_name(ProtoAdapter.STRING.decode(reader)); break;
          case 23: builder.enter_old_playback(ProtoAdapter.BOOL.decode(reader)); break;
          case 24: builder.enable_attention(ProtoAdapter.BOOL.decode(reader)); break;
          case 25: builder.enable_chat_wall(ProtoAdapter.BOOL.decode(reader)); break;
          case 26: builder.enable_drawing_tools(ProtoAdapter.BOOL.decode(reader)); break;
          // A second occurrence of tag 27 replaces the earlier config instead of merging with it,
          // since the setter simply overwrites.
          case 27: builder.competition_config(CompetitionConfig.ADAPTER.decode(reader)); break;
          case 28: {
            try {
              builder.room_use_type(RoomUseType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 29: builder.TemporaryRoomCap(ProtoAdapter.INT64.decode(reader)); break;
          case 30: builder.enable_photo_wall(ProtoAdapter.BOOL.decode(reader)); break;
          case 31: builder.enable_page_in_private_chat(ProtoAdapter.BOOL.decode(reader)); break;
          // Tags this class does not define are skipped over and buffered by the reader, so they
          // are kept instead of causing an error.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the unknown fields buffered during the loop; this call has to come after the
      // loop, since it also closes the message that beginMessage opened.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Returns a copy fit for logging: unknown fields are cleared and the nested config goes
     * through its own redaction. None of the fields declared here is marked for redaction, so
     * every field value other than the nested config passes through as it is.
     */
    @Override
    public EVRoomExtra redact(EVRoomExtra value) {
      Builder builder = value.newBuilder();
      // The null check matters because competition_config is the only field without a Builder
      // default.
      if (builder.competition_config != null) builder.competition_config = CompetitionConfig.ADAPTER.redact(builder.competition_config);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area with public fields that can be assigned directly or through the chained
   * setters; the Builder does nothing to guard against use from several threads at once. Values
   * are only checked where a setter does so, and build() does not check that any field is set.
   */
  public static final class Builder extends Message.Builder<EVRoomExtra, Builder> {
    public Boolean enable_stimulate;

    /**
     * Starts as an empty mutable list; assigning null directly to this public field leaves decode
     * with no list to add to.
     */
    public List<String> quit_warnings;

    public Boolean enable_collective_speech;

    public Boolean delay_restrict;

    public String max_delay_ts_ms;

    public Boolean enable_game;

    public Boolean enable_envelope;

    public Boolean enable_sale;

    public String banke_id;

    public String keci_id;

    public String keshi_id;

    public Integer keshi_type;

    public Boolean enable_quiz_accumulative;

    public Integer student_allow_enter_second_before_class;

    public Boolean enable_gesture;

    public String next_room_id;

    public Boolean enable_voice_chat;

    public RoomScreenType room_screen_type;

    public RoomTeachType room_teach_type;

    public Boolean enable_board_text;

    public Boolean enable_stopwatch;

    public String keshi_name;

    public Boolean enter_old_playback;

    public Boolean enable_attention;

    public Boolean enable_chat_wall;

    public Boolean enable_drawing_tools;

    public CompetitionConfig competition_config;

    public RoomUseType room_use_type;

    /**
     * Starts at 0L; setting it to null leaves tag 29 out of the encoded bytes entirely.
     */
    public Long TemporaryRoomCap;

    public Boolean enable_photo_wall;

    public Boolean enable_page_in_private_chat;

    /**
     * Defaults match the DEFAULT_ constants: false for booleans, empty text for strings, 0 for
     * numbers and the unknown-style constant for each enum. competition_config is left null, so it
     * is omitted from encoding until set.
     */
    public Builder() {
      enable_stimulate = false;
      enable_collective_speech = false;
      delay_restrict = false;
      max_delay_ts_ms = "";
      enable_game = false;
      enable_envelope = false;
      enable_sale = false;
      banke_id = "";
      keci_id = "";
      keshi_id = "";
      keshi_type = 0;
      enable_quiz_accumulative = false;
      student_allow_enter_second_before_class = 0;
      enable_gesture = false;
      next_room_id = "";
      enable_voice_chat = false;
      room_screen_type = RoomScreenType.RoomScreenTypeUnknown;
      room_teach_type = RoomTeachType.RoomTeachTypeUnknown;
      enable_board_text = false;
      enable_stopwatch = false;
      keshi_name = "";
      enter_old_playback = false;
      enable_attention = false;
      enable_chat_wall = false;
      enable_drawing_tools = false;
      room_use_type = RoomUseType.UnknownRoom;
      TemporaryRoomCap = 0L;
      enable_photo_wall = false;
      enable_page_in_private_chat = false;
      // The list is created here rather than left null because decode and callers add to it
      // without a null check.
      quit_warnings = Internal.newMutableList();
    }

    /**
     * 是否开启激励
     */
    public Builder enable_stimulate(Boolean enable_stimulate) {
      // Passing null is accepted: the field is then left out of encoding, skipped by toString and
      // adds 0 to the hash. The same holds for every single-value setter below.
      this.enable_stimulate = enable_stimulate;
      return this;
    }

    /**
     * 退出提醒
     */
    public Builder quit_warnings(List<String> quit_warnings) {
      // A list containing a null element is rejected here, before it could break encoding later.
      Internal.checkElementsNotNull(quit_warnings);
      // The caller's list is kept as is, not copied, so the caller's later edits to that list show
      // up in this Builder until build() makes the frozen copy.
      this.quit_warnings = quit_warnings;
      return this;
    }

    /**
     * 开启连麦上台功能
     */
    public Builder enable_collective_speech(Boolean enable_collective_speech) {
      this.enable_collective_speech = enable_collective_speech;
      return this;
    }

    /**
     * 是否限制延迟
     */
    public Builder delay_restrict(Boolean delay_restrict) {
      this.delay_restrict = delay_restrict;
      return this;
    }

    /**
     * 延迟直播最大时间限制
     */
    public Builder max_delay_ts_ms(String max_delay_ts_ms) {
      this.max_delay_ts_ms = max_delay_ts_ms;
      return this;
    }

    /**
     * 开启互动游戏
     */
    public Builder enable_game(Boolean enable_game) {
      this.enable_game = enable_game;
      return this;
    }

    /**
     * 课堂红包
     */
    public Builder enable_envelope(Boolean enable_envelope) {
      this.enable_envelope = enable_envelope;
      return this;
    }

    /**
     * 促单组件
     */
    public Builder enable_sale(Boolean enable_sale) {
      this.enable_sale = enable_sale;
      return this;
    }

    /**
     * 班课id
     */
    public Builder banke_id(String banke_id) {
      this.banke_id = banke_id;
      return this;
    }

    /**
     * 课次id
     */
    public Builder keci_id(String keci_id) {
      this.keci_id = keci_id;
      return this;
    }

    /**
     * 课时id
     */
    public Builder keshi_id(String keshi_id) {
      this.keshi_id = keshi_id;
      return this;
    }

    /**
     * 课时类型
     */
    public Builder keshi_type(Integer keshi_type) {
      this.keshi_type = keshi_type;
      return this;
    }

    /**
     * 是否开启课堂小测进度和提交
     */
    public Builder enable_quiz_accumulative(Boolean enable_quiz_accumulative) {
      this.enable_quiz_accumulative = enable_quiz_accumulative;
      return this;
    }

    /**
     * 上课前多少秒允许进入
     */
    public Builder student_allow_enter_second_before_class(
        Integer student_allow_enter_second_before_class) {
      // Takes any Integer, negatives included; the value is written as an INT32 varint, where a
      // negative number costs ten bytes.
      this.student_allow_enter_second_before_class = student_allow_enter_second_before_class;
      return this;
    }

    /**
     * 是否开启手势识别
     */
    public Builder enable_gesture(Boolean enable_gesture) {
      this.enable_gesture = enable_gesture;
      return this;
    }

    /**
     * 下一个教室ID
     */
    public Builder next_room_id(String next_room_id) {
      this.next_room_id = next_room_id;
      return this;
    }

    /**
     * 是否开启实时语音教学
     */
    public Builder enable_voice_chat(Boolean enable_voice_chat) {
      this.enable_voice_chat = enable_voice_chat;
      return this;
    }

    /**
     * 教室主屏类型
     */
    public Builder room_screen_type(RoomScreenType room_screen_type) {
      this.room_screen_type = room_screen_type;
      return this;
    }

    /**
     * 教室教学类型
     */
    public Builder room_teach_type(RoomTeachType room_teach_type) {
      this.room_teach_type = room_teach_type;
      return this;
    }

    /**
     * 是否开启板书文字
     */
    public Builder enable_board_text(Boolean enable_board_text) {
      this.enable_board_text = enable_board_text;
      return this;
    }

    /**
     * 是否开启秒表
     */
    public Builder enable_stopwatch(Boolean enable_stopwatch) {
      this.enable_stopwatch = enable_stopwatch;
      return this;
    }

    /**
     * 课时名
     */
    public Builder keshi_name(String keshi_name) {
      this.keshi_name = keshi_name;
      return this;
    }

    /**
     * 是否进入旧的播放器
     */
    public Builder enter_old_playback(Boolean enter_old_playback) {
      this.enter_old_playback = enter_old_playback;
      return this;
    }

    /**
     * 是否开启专注
     */
    public Builder enable_attention(Boolean enable_attention) {
      this.enable_attention = enable_attention;
      return this;
    }

    /**
     * 是否开启聊天墙
     */
    public Builder enable_chat_wall(Boolean enable_chat_wall) {
      this.enable_chat_wall = enable_chat_wall;
      return this;
    }

    /**
     * 是否开启画图工具
     */
    public Builder enable_drawing_tools(Boolean enable_drawing_tools) {
      this.enable_drawing_tools = enable_drawing_tools;
      return this;
    }

    /**
     * 竞赛配置
     */
    public Builder competition_config(CompetitionConfig competition_config) {
      // Keeps the reference as given; redact replaces it with the nested adapter's redacted copy.
      this.competition_config = competition_config;
      return this;
    }

    /**
     * 教室使用类型
     */
    public Builder room_use_type(RoomUseType room_use_type) {
      this.room_use_type = room_use_type;
      return this;
    }

    /**
     * No range check is made, so any Long, including null, is stored.
     */
    public Builder TemporaryRoomCap(Long TemporaryRoomCap) {
      this.TemporaryRoomCap = TemporaryRoomCap;
      return this;
    }

    public Builder enable_photo_wall(Boolean enable_photo_wall) {
      this.enable_photo_wall = enable_photo_wall;
      return this;
    }

    public Builder enable_page_in_private_chat(Boolean enable_page_in_private_chat) {
      this.enable_page_in_private_chat = enable_page_in_private_chat;
      return this;
    }

    @Override
    public EVRoomExtra build() {
      // buildUnknownFields supplies the unknown-field bytes collected through addUnknownField or
      // addUnknownFields, such as those from decode or newBuilder, so they reach the new message.
      return new EVRoomExtra(this, super.buildUnknownFields());
    }
  }
}
