/*
 * An immutable protobuf message for entering playback. It carries a status code and tip, a ready
 * flag, the playback time range, room and user information, teacher, student and external-device
 * video entries, room-wide and self-directed messages, chat, marks, a last point, laser pen
 * blocks, module switches and room custom info. Instances are created only through the nested
 * Builder, which either calling code or the adapter's decode fills in. ADAPTER turns a message
 * into tagged wire bytes and back, and it also redacts a message. CREATOR parcels a message
 * through that same adapter. Fields the adapter does not recognise travel with the message as
 * unknown fields, so re-encoding keeps them.
 */
package edu.drariza.playback;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;
import edu.drariza.common.RoomCustomInfo;
import edu.drariza.common.RoomInfo;
import edu.drariza.common.RoomUserBaseInfo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class EnterPlaybackResponse extends AndroidMessage<EnterPlaybackResponse, EnterPlaybackResponse.Builder> {
  /**
   * The single adapter shared by encoding, decoding, the superclass constructor and CREATOR. It
   * must be declared before CREATOR: static initialisers run in source order, so moving it below
   * would hand null to newCreator.
   */
  public static final ProtoAdapter<EnterPlaybackResponse> ADAPTER = new ProtoAdapter_EnterPlaybackResponse();

  /**
   * Android parcels a message by encoding it with ADAPTER and rebuilds it by decoding, so parcel
   * support follows any change made to the adapter.
   */
  public static final Parcelable.Creator<EnterPlaybackResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor copies these defaults into its fields. A decoded message whose bytes
   * lack tags 1–5 or 20 therefore holds these values rather than null. Message-typed fields have
   * no default and stay null when absent.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_READY = false;

  public static final Long DEFAULT_BASE_TIME = 0L;

  public static final Long DEFAULT_END_TIME = 0L;

  public static final Long DEFAULT_LAST_POINT = 0L;

  /**
   * 返回状态码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 描述
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 准备状态
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean ready;

  /**
   * 回放起始时间戳
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long base_time;

  /**
   * 回放结束时间戳
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  /**
   * room 基础信息
   */
  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.RoomInfo#ADAPTER"
  )
  public final RoomInfo room_info;

  /**
   * 老师画面的直播流地址
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER"
  )
  public final VideoInfo teacher_video_info;

  /**
   * 学生的直播流地址
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VideoInfo> student_video_infos;

  /**
   * 包含教室广播消息的字段
   */
  @WireField(
      tag = 13,
      adapter = "edu.drariza.playback.MsgPlayback#ADAPTER"
  )
  public final MsgPlayback msg_room;

  /**
   * 包含自身定向消息的字段
   */
  @WireField(
      tag = 14,
      adapter = "edu.drariza.playback.MsgPlayback#ADAPTER"
  )
  public final MsgPlayback msg_self;

  /**
   * chat消息
   */
  @WireField(
      tag = 15,
      adapter = "edu.drariza.playback.ChatPlayback#ADAPTER"
  )
  public final ChatPlayback chat;

  /**
   * 打点列表
   */
  @WireField(
      tag = 16,
      adapter = "edu.drariza.playback.MarkInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<MarkInfo> mark_list;

  /**
   * 课堂用户信息
   */
  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER"
  )
  public final RoomUserBaseInfo user_info;

  /**
   * 外部设备直播流地址
   */
  @WireField(
      tag = 18,
      adapter = "edu.drariza.playback.EquipVideoInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<EquipVideoInfo> external_video_infos;

  /**
   * Tag 20 holds a 64-bit value that defaults to 0 through the Builder. Tags 6–9 and 19 are not
   * assigned in this class, so decode treats them as unknown fields.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long last_point;

  /**
   * 补发激光笔消息
   */
  @WireField(
      tag = 21,
      adapter = "edu.drariza.playback.PlaybackMessageBlocksDetail#ADAPTER"
  )
  public final PlaybackMessageBlocksDetail laser_pen_msg;

  /**
   * 回放模块开关
   */
  @WireField(
      tag = 22,
      adapter = "edu.drariza.playback.ModuleSwitch#ADAPTER"
  )
  public final ModuleSwitch module_switch;

  /**
   * 课堂自定义字段
   */
  @WireField(
      tag = 23,
      adapter = "edu.drariza.common.RoomCustomInfo#ADAPTER"
  )
  public final RoomCustomInfo room_custom_info;

  /**
   * Scalar and message fields are shared by reference with the builder. The three repeated lists
   * become immutable copies, so adding to the builder's list after build leaves this message
   * unchanged. Each list is also guaranteed non-null, which hashCode, equals and toString rely on.
   */
  public EnterPlaybackResponse(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = builder.err_no;
    this.err_tips = builder.err_tips;
    this.ready = builder.ready;
    this.base_time = builder.base_time;
    this.end_time = builder.end_time;
    this.room_info = builder.room_info;
    this.teacher_video_info = builder.teacher_video_info;
    this.student_video_infos = Internal.immutableCopyOf("student_video_infos", builder.student_video_infos);
    this.msg_room = builder.msg_room;
    this.msg_self = builder.msg_self;
    this.chat = builder.chat;
    this.mark_list = Internal.immutableCopyOf("mark_list", builder.mark_list);
    this.user_info = builder.user_info;
    this.external_video_infos = Internal.immutableCopyOf("external_video_infos", builder.external_video_infos);
    this.last_point = builder.last_point;
    this.laser_pen_msg = builder.laser_pen_msg;
    this.module_switch = builder.module_switch;
    this.room_custom_info = builder.room_custom_info;
  }

  /**
   * The reverse of the constructor. The repeated lists are copied back into mutable lists so the
   * builder can add to them without touching this message's immutable ones. Unknown fields are
   * carried over, so a message rebuilt from this builder re-encodes them.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.ready = ready;
    builder.base_time = base_time;
    builder.end_time = end_time;
    builder.room_info = room_info;
    builder.teacher_video_info = teacher_video_info;
    builder.student_video_infos = Internal.copyOf(student_video_infos);
    builder.msg_room = msg_room;
    builder.msg_self = msg_self;
    builder.chat = chat;
    builder.mark_list = Internal.copyOf(mark_list);
    builder.user_info = user_info;
    builder.external_video_infos = Internal.copyOf(external_video_infos);
    builder.last_point = last_point;
    builder.laser_pen_msg = laser_pen_msg;
    builder.module_switch = module_switch;
    builder.room_custom_info = room_custom_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * The hash is cached in the inherited hashCode field, which is safe because the message is
   * immutable. A value of 0 means "not yet computed", so a message whose hash really is 0
   * recomputes on every call. The fold starts from the unknown-field hash h and multiplies by 37
   * before adding each field. For example, after err_no the result is h*37 + err_no's hash. Null
   * fields add 0, and the lists are hashed directly because the constructor never leaves them
   * null.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (ready != null ? ready.hashCode() : 0);
      result = result * 37 + (base_time != null ? base_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      result = result * 37 + (room_info != null ? room_info.hashCode() : 0);
      result = result * 37 + (teacher_video_info != null ? teacher_video_info.hashCode() : 0);
      result = result * 37 + student_video_infos.hashCode();
      result = result * 37 + (msg_room != null ? msg_room.hashCode() : 0);
      result = result * 37 + (msg_self != null ? msg_self.hashCode() : 0);
      result = result * 37 + (chat != null ? chat.hashCode() : 0);
      result = result * 37 + mark_list.hashCode();
      result = result * 37 + (user_info != null ? user_info.hashCode() : 0);
      result = result * 37 + external_video_infos.hashCode();
      result = result * 37 + (last_point != null ? last_point.hashCode() : 0);
      result = result * 37 + (laser_pen_msg != null ? laser_pen_msg.hashCode() : 0);
      result = result * 37 + (module_switch != null ? module_switch.hashCode() : 0);
      result = result * 37 + (room_custom_info != null ? room_custom_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each present field is appended with a leading ", ". The replace then swaps the first two
   * characters for the class name, so err_no alone gives "EnterPlaybackResponse{err_no=SUCCESS}".
   * Empty lists and null fields are skipped. If nothing is present, replace on the empty buffer
   * still yields "EnterPlaybackResponse{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (ready != null) builder.append(", ready=").append(ready);
    if (base_time != null) builder.append(", base_time=").append(base_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    if (room_info != null) builder.append(", room_info=").append(room_info);
    if (teacher_video_info != null) builder.append(", teacher_video_info=").append(teacher_video_info);
    if (!student_video_infos.isEmpty()) builder.append(", student_video_infos=").append(student_video_infos);
    if (msg_room != null) builder.append(", msg_room=").append(msg_room);
    if (msg_self != null) builder.append(", msg_self=").append(msg_self);
    if (chat != null) builder.append(", chat=").append(chat);
    if (!mark_list.isEmpty()) builder.append(", mark_list=").append(mark_list);
    if (user_info != null) builder.append(", user_info=").append(user_info);
    if (!external_video_infos.isEmpty()) builder.append(", external_video_infos=").append(external_video_infos);
    if (last_point != null) builder.append(", last_point=").append(last_point);
    if (laser_pen_msg != null) builder.append(", laser_pen_msg=").append(laser_pen_msg);
    if (module_switch != null) builder.append(", module_switch=").append(module_switch);
    if (room_custom_info != null) builder.append(", room_custom_info=").append(room_custom_info);
    return builder.replace(0, 2, "EnterPlaybackResponse{").append('}').toString();
  }

  /**
   * Two messages are equal only if their unknown fields match as well as every declared field.
   * Internal.equals treats two nulls as equal. The lists are compared with their own equals, which
   * is order-sensitive.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EnterPlaybackResponse)) return false;
    EnterPlaybackResponse o = (EnterPlaybackResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(ready, o.ready)
        && Internal.equals(base_time, o.base_time)
        && Internal.equals(end_time, o.end_time)
        && Internal.equals(room_info, o.room_info)
        && Internal.equals(teacher_video_info, o.teacher_video_info)
        && student_video_infos.equals(o.student_video_infos)
        && Internal.equals(msg_room, o.msg_room)
        && Internal.equals(msg_self, o.msg_self)
        && Internal.equals(chat, o.chat)
        && mark_list.equals(o.mark_list)
        && Internal.equals(user_info, o.user_info)
        && external_video_infos.equals(o.external_video_infos)
        && Internal.equals(last_point, o.last_point)
        && Internal.equals(laser_pen_msg, o.laser_pen_msg)
        && Internal.equals(module_switch, o.module_switch)
        && Internal.equals(room_custom_info, o.room_custom_info);
  }

  /**
   * Messages are LENGTH_DELIMITED, so when this message is nested inside another, its bytes are
   * prefixed with their length.
   */
  private static final class ProtoAdapter_EnterPlaybackResponse extends ProtoAdapter<EnterPlaybackResponse> {
    public ProtoAdapter_EnterPlaybackResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, EnterPlaybackResponse.class);
    }

    /**
     * The size must add up exactly what encode writes. A field added to encode but not here would
     * make the length prefix of an enclosing message wrong. Repeated fields use asRepeated so each
     * element is counted with its own tag, and the raw unknown bytes are added last.
     */
    @Override
    public int encodedSize(EnterPlaybackResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.ready)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.base_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.end_time)
          + RoomInfo.ADAPTER.encodedSizeWithTag(10, value.room_info)
          + VideoInfo.ADAPTER.encodedSizeWithTag(11, value.teacher_video_info)
          + VideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(12, value.student_video_infos)
          + MsgPlayback.ADAPTER.encodedSizeWithTag(13, value.msg_room)
          + MsgPlayback.ADAPTER.encodedSizeWithTag(14, value.msg_self)
          + ChatPlayback.ADAPTER.encodedSizeWithTag(15, value.chat)
          + MarkInfo.ADAPTER.asRepeated().encodedSizeWithTag(16, value.mark_list)
          + RoomUserBaseInfo.ADAPTER.encodedSizeWithTag(17, value.user_info)
          + EquipVideoInfo.ADAPTER.asRepeated().encodedSizeWithTag(18, value.external_video_infos)
          + ProtoAdapter.INT64.encodedSizeWithTag(20, value.last_point)
          + PlaybackMessageBlocksDetail.ADAPTER.encodedSizeWithTag(21, value.laser_pen_msg)
          + ModuleSwitch.ADAPTER.encodedSizeWithTag(22, value.module_switch)
          + RoomCustomInfo.ADAPTER.encodedSizeWithTag(23, value.room_custom_info)
          + value.unknownFields().size();
    }

    /**
     * Fields are written in ascending tag order, followed by the unknown fields exactly as they
     * were read. A repeated field becomes one tagged entry per list element.
     */
    @Override
    public void encode(ProtoWriter writer, EnterPlaybackResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.ready);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.base_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.end_time);
      RoomInfo.ADAPTER.encodeWithTag(writer, 10, value.room_info);
      VideoInfo.ADAPTER.encodeWithTag(writer, 11, value.teacher_video_info);
      VideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 12, value.student_video_infos);
      MsgPlayback.ADAPTER.encodeWithTag(writer, 13, value.msg_room);
      MsgPlayback.ADAPTER.encodeWithTag(writer, 14, value.msg_self);
      ChatPlayback.ADAPTER.encodeWithTag(writer, 15, value.chat);
      MarkInfo.ADAPTER.asRepeated().encodeWithTag(writer, 16, value.mark_list);
      RoomUserBaseInfo.ADAPTER.encodeWithTag(writer, 17, value.user_info);
      EquipVideoInfo.ADAPTER.asRepeated().encodeWithTag(writer, 18, value.external_video_infos);
      ProtoAdapter.INT64.encodeWithTag(writer, 20, value.last_point);
      PlaybackMessageBlocksDetail.ADAPTER.encodeWithTag(writer, 21, value.laser_pen_msg);
      ModuleSwitch.ADAPTER.encodeWithTag(writer, 22, value.module_switch);
      RoomCustomInfo.ADAPTER.encodeWithTag(writer, 23, value.room_custom_info);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Decoding always starts from a fresh Builder, so absent fields keep the Builder defaults. For
     * singular fields, a tag that appears twice keeps the last value; repeated tags append to
     * their lists.
     */
    @Override
    public EnterPlaybackResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message's bytes begin. The same token must be passed to
      // endMessageAndGetUnknownFields, or nested decoding loses its place.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number that ErrNo does not know raises EnumConstantNotFoundException instead
            // of failing the whole message.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The unrecognised number is kept as an unknown varint under tag 1, so re-encoding
              // preserves it. err_no meanwhile stays at its SUCCESS default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ready(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.base_time(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          case 10: builder.room_info(RoomInfo.ADAPTER.decode(reader)); break;
          case 11: builder.teacher_video_info(VideoInfo.ADAPTER.decode(reader)); break;
          case 12: builder.student_video_infos.add(VideoInfo.ADAPTER.decode(reader)); break;
          case 13: builder.msg_room(MsgPlayback.ADAPTER.decode(reader)); break;
          case 14: builder.msg_self(MsgPlayback.ADAPTER.decode(reader)); break;
          case 15: builder.chat(ChatPlayback.ADAPTER.decode(reader)); break;
          case 16: builder.mark_list.add(MarkInfo.ADAPTER.decode(reader)); break;
          case 17: builder.user_info(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          case 18: builder.external_video_infos.add(EquipVideoInfo.ADAPTER.decode(reader)); break;
          case 20: builder.last_point(ProtoAdapter.INT64.decode(reader)); break;
          case 21: builder.laser_pen_msg(PlaybackMessageBlocksDetail.ADAPTER.decode(reader)); break;
          case 22: builder.module_switch(ModuleSwitch.ADAPTER.decode(reader)); break;
          case 23: builder.room_custom_info(RoomCustomInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags, such as 6–9, 19 or anything above 23, are read and buffered by
            // the reader rather than skipped silently, so they can be attached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects everything buffered by readUnknownField into the message, so a message from a
      // newer schema survives decode and encode unchanged.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Works on a copy from newBuilder, so the original message is untouched. Nested messages are
     * redacted recursively, with null checks because absent fields have nothing to redact.
     * redactElements replaces list elements in place, but only in the builder's copied lists.
     * Scalar fields pass through unchanged. Unknown fields are cleared because their content
     * cannot be inspected.
     */
    @Override
    public EnterPlaybackResponse redact(EnterPlaybackResponse value) {
      Builder builder = value.newBuilder();
      if (builder.room_info != null) builder.room_info = RoomInfo.ADAPTER.redact(builder.room_info);
      if (builder.teacher_video_info != null) builder.teacher_video_info = VideoInfo.ADAPTER.redact(builder.teacher_video_info);
      Internal.redactElements(builder.student_video_infos, VideoInfo.ADAPTER);
      if (builder.msg_room != null) builder.msg_room = MsgPlayback.ADAPTER.redact(builder.msg_room);
      if (builder.msg_self != null) builder.msg_self = MsgPlayback.ADAPTER.redact(builder.msg_self);
      if (builder.chat != null) builder.chat = ChatPlayback.ADAPTER.redact(builder.chat);
      Internal.redactElements(builder.mark_list, MarkInfo.ADAPTER);
      if (builder.user_info != null) builder.user_info = RoomUserBaseInfo.ADAPTER.redact(builder.user_info);
      Internal.redactElements(builder.external_video_infos, EquipVideoInfo.ADAPTER);
      if (builder.laser_pen_msg != null) builder.laser_pen_msg = PlaybackMessageBlocksDetail.ADAPTER.redact(builder.laser_pen_msg);
      if (builder.module_switch != null) builder.module_switch = ModuleSwitch.ADAPTER.redact(builder.module_switch);
      if (builder.room_custom_info != null) builder.room_custom_info = RoomCustomInfo.ADAPTER.redact(builder.room_custom_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable holder with public fields. decode writes list elements straight into these fields,
   * and the setters offer a chained form. Nothing is validated until build, apart from the list
   * null checks in the list setters.
   */
  public static final class Builder extends Message.Builder<EnterPlaybackResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean ready;

    public Long base_time;

    public Long end_time;

    public RoomInfo room_info;

    public VideoInfo teacher_video_info;

    public List<VideoInfo> student_video_infos;

    public MsgPlayback msg_room;

    public MsgPlayback msg_self;

    public ChatPlayback chat;

    public List<MarkInfo> mark_list;

    public RoomUserBaseInfo user_info;

    public List<EquipVideoInfo> external_video_infos;

    public Long last_point;

    public PlaybackMessageBlocksDetail laser_pen_msg;

    public ModuleSwitch module_switch;

    public RoomCustomInfo room_custom_info;

    /**
     * Scalars start at the class defaults, and the lists start empty and mutable so decode can add
     * to them directly. Message-typed fields stay null.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      ready = DEFAULT_READY;
      base_time = DEFAULT_BASE_TIME;
      end_time = DEFAULT_END_TIME;
      student_video_infos = Internal.newMutableList();
      mark_list = Internal.newMutableList();
      external_video_infos = Internal.newMutableList();
      last_point = DEFAULT_LAST_POINT;
    }

    /**
     * 返回状态码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 描述
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 准备状态
     */
    public Builder ready(Boolean ready) {
      this.ready = ready;
      return this;
    }

    /**
     * 回放起始时间戳
     */
    public Builder base_time(Long base_time) {
      this.base_time = base_time;
      return this;
    }

    /**
     * 回放结束时间戳
     */
    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }

    /**
     * room 基础信息
     */
    public Builder room_info(RoomInfo room_info) {
      this.room_info = room_info;
      return this;
    }

    /**
     * 老师画面的直播流地址
     */
    public Builder teacher_video_info(VideoInfo teacher_video_info) {
      this.teacher_video_info = teacher_video_info;
      return this;
    }

    /**
     * 学生的直播流地址
     */
    public Builder student_video_infos(List<VideoInfo> student_video_infos) {
      // Null elements are rejected at once, but the list itself is stored as given. Changes made
      // to it before build still show up in the built message; build then takes its own immutable
      // copy.
      Internal.checkElementsNotNull(student_video_infos);
      this.student_video_infos = student_video_infos;
      return this;
    }

    /**
     * 包含教室广播消息的字段
     */
    public Builder msg_room(MsgPlayback msg_room) {
      this.msg_room = msg_room;
      return this;
    }

    /**
     * 包含自身定向消息的字段
     */
    public Builder msg_self(MsgPlayback msg_self) {
      this.msg_self = msg_self;
      return this;
    }

    /**
     * chat消息
     */
    public Builder chat(ChatPlayback chat) {
      this.chat = chat;
      return this;
    }

    /**
     * 打点列表
     */
    public Builder mark_list(List<MarkInfo> mark_list) {
      // Same contract as student_video_infos: null elements are rejected here, and the list is
      // copied only when build runs.
      Internal.checkElementsNotNull(mark_list);
      this.mark_list = mark_list;
      return this;
    }

    /**
     * 课堂用户信息
     */
    public Builder user_info(RoomUserBaseInfo user_info) {
      this.user_info = user_info;
      return this;
    }

    /**
     * 外部设备直播流地址
     */
    public Builder external_video_infos(List<EquipVideoInfo> external_video_infos) {
      // Same contract as the other list setters: null elements are rejected here, and the list is
      // copied only when build runs.
      Internal.checkElementsNotNull(external_video_infos);
      this.external_video_infos = external_video_infos;
      return this;
    }

    /**
     * Passing null clears the 0 default; encode then omits tag 20 and equals treats the field as
     * absent.
     */
    public Builder last_point(Long last_point) {
      this.last_point = last_point;
      return this;
    }

    /**
     * 补发激光笔消息
     */
    public Builder laser_pen_msg(PlaybackMessageBlocksDetail laser_pen_msg) {
      this.laser_pen_msg = laser_pen_msg;
      return this;
    }

    /**
     * 回放模块开关
     */
    public Builder module_switch(ModuleSwitch module_switch) {
      this.module_switch = module_switch;
      return this;
    }

    /**
     * 课堂自定义字段
     */
    public Builder room_custom_info(RoomCustomInfo room_custom_info) {
      this.room_custom_info = room_custom_info;
      return this;
    }

    /**
     * Each call creates a new immutable message from the current builder state, so the builder can
     * keep being changed and built again. Unknown fields added during decode or newBuilder are
     * attached here.
     */
    @Override
    public EnterPlaybackResponse build() {
      return new EnterPlaybackResponse(this, super.buildUnknownFields());
    }
  }
}
