/*
 * Defines an immutable protobuf message for a room: ids and names as strings, scheduled and actual
 * begin/end timestamps, a sign-up count, repeated Section and Group entries and an extra string.
 * Instances come from the Builder, whose build() feeds the full constructor, or from ADAPTER,
 * which decodes tagged fields into a Builder and encodes them back with unknown fields preserved.
 * The same ADAPTER backs the Parcelable CREATOR, so parcelling uses the protobuf byte form.
 * newBuilder() copies a message back into a Builder for edits, and the adapter's redact() relies
 * on it.
 */
package edu.drariza.room;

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

public final class RoomInfo extends AndroidMessage<RoomInfo, RoomInfo.Builder> {
  /**
   * Single shared codec for this message; the constructor passes it to the superclass and CREATOR
   * is built from it, so it must be initialized before either is used.
   */
  public static final ProtoAdapter<RoomInfo> ADAPTER = new ProtoAdapter_RoomInfo();

  /**
   * Parcel reads and writes go through ADAPTER, so a parcelled RoomInfo is its protobuf encoding
   * rather than a field-by-field parcel.
   */
  public static final Parcelable.Creator<RoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ values match what the Builder constructor assigns, but the Builder uses its own
   * literals, so changing a default means changing both places.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_ROOM_NAME = "";

  public static final String DEFAULT_TEACHER_ID = "";

  public static final String DEFAULT_TEACHER_NAME = "";

  public static final Long DEFAULT_SCHEDULED_BEGIN_TS = 0L;

  public static final Long DEFAULT_SCHEDULED_END_TS = 0L;

  public static final Integer DEFAULT_SIGN_UP_CNT = 0;

  public static final Long DEFAULT_REAL_BEGIN_TS = 0L;

  public static final Long DEFAULT_REAL_END_TS = 0L;

  public static final String DEFAULT_EXTRA = "";

  /**
   * 教室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 教室名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_name;

  /**
   * 教师id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  /**
   * 教师名称
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_name;

  /**
   * 定时开始的时间戳
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long scheduled_begin_ts;

  /**
   * 定时结束的时间戳
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long scheduled_end_ts;

  /**
   * 分段信息列表
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.room.Section#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Section> section_list;

  /**
   * 分组信息列表
   */
  @WireField(
      tag = 9,
      adapter = "edu.drariza.room.Group#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Group> group_list;

  /**
   * 报名人数
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_up_cnt;

  /**
   * 实际开始的时间戳
   */
  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long real_begin_ts;

  /**
   * 实际结束的时间戳
   */
  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long real_end_ts;

  /**
   * Tag 14, carried as a plain string; the builder starts it as "".
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  /**
   * Builds a message with no unknown fields by passing ByteString.EMPTY to the full constructor.
   */
  public RoomInfo(String room_id, String room_name, String teacher_id, String teacher_name,
      Long scheduled_begin_ts, Long scheduled_end_ts, List<Section> section_list,
      List<Group> group_list, Integer sign_up_cnt, Long real_begin_ts, Long real_end_ts,
      String extra) {
    this(room_id, room_name, teacher_id, teacher_name, scheduled_begin_ts, scheduled_end_ts, section_list, group_list, sign_up_cnt, real_begin_ts, real_end_ts, extra, ByteString.EMPTY);
  }

  /**
   * Scalar arguments are stored as given and may be null here; only the Builder and decode path
   * supply non-null defaults.
   */
  public RoomInfo(String room_id, String room_name, String teacher_id, String teacher_name,
      Long scheduled_begin_ts, Long scheduled_end_ts, List<Section> section_list,
      List<Group> group_list, Integer sign_up_cnt, Long real_begin_ts, Long real_end_ts,
      String extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.room_name = room_name;
    this.teacher_id = teacher_id;
    this.teacher_name = teacher_name;
    this.scheduled_begin_ts = scheduled_begin_ts;
    this.scheduled_end_ts = scheduled_end_ts;
    // Both lists are copied into immutable lists, so later changes to the caller's or a builder's
    // list never reach this message.
    this.section_list = Internal.immutableCopyOf("section_list", section_list);
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
    this.sign_up_cnt = sign_up_cnt;
    this.real_begin_ts = real_begin_ts;
    this.real_end_ts = real_end_ts;
    this.extra = extra;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInfo)) return false;
    RoomInfo o = (RoomInfo) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different unrecognized bytes are not equal; the lists are compared without null checks
    // because the constructor's copies are relied on to be non-null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(room_name, o.room_name)
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(teacher_name, o.teacher_name)
        && Internal.equals(scheduled_begin_ts, o.scheduled_begin_ts)
        && Internal.equals(scheduled_end_ts, o.scheduled_end_ts)
        && section_list.equals(o.section_list)
        && group_list.equals(o.group_list)
        && Internal.equals(sign_up_cnt, o.sign_up_cnt)
        && Internal.equals(real_begin_ts, o.real_begin_ts)
        && Internal.equals(real_end_ts, o.real_end_ts)
        && Internal.equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning "not computed", so a
    // message whose hash really is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step folds one field in as result * 37 + fieldHash, with null counting as 0; for
      // example, if result is 2 and room_id is null, the result becomes 2 * 37 + 0 = 74.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (room_name != null ? room_name.hashCode() : 0);
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      result = result * 37 + (teacher_name != null ? teacher_name.hashCode() : 0);
      result = result * 37 + (scheduled_begin_ts != null ? scheduled_begin_ts.hashCode() : 0);
      result = result * 37 + (scheduled_end_ts != null ? scheduled_end_ts.hashCode() : 0);
      result = result * 37 + section_list.hashCode();
      result = result * 37 + group_list.hashCode();
      result = result * 37 + (sign_up_cnt != null ? sign_up_cnt.hashCode() : 0);
      result = result * 37 + (real_begin_ts != null ? real_begin_ts.hashCode() : 0);
      result = result * 37 + (real_end_ts != null ? real_end_ts.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field into a fresh Builder so the message can be edited and rebuilt without
    // touching this instance.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.room_name = room_name;
    builder.teacher_id = teacher_id;
    builder.teacher_name = teacher_name;
    builder.scheduled_begin_ts = scheduled_begin_ts;
    builder.scheduled_end_ts = scheduled_end_ts;
    // The lists are copied into mutable lists because the message's own lists are immutable and
    // the builder's are appended to in place.
    builder.section_list = Internal.copyOf(section_list);
    builder.group_list = Internal.copyOf(group_list);
    builder.sign_up_cnt = sign_up_cnt;
    builder.real_begin_ts = real_begin_ts;
    builder.real_end_ts = real_end_ts;
    builder.extra = extra;
    // Carries unrecognized bytes over, so a decode, edit and re-encode cycle keeps fields this
    // class does not know.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading ", "; null scalars and empty lists are
    // skipped.
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (room_name != null) builder.append(", room_name=").append(room_name);
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (teacher_name != null) builder.append(", teacher_name=").append(teacher_name);
    if (scheduled_begin_ts != null) builder.append(", scheduled_begin_ts=").append(scheduled_begin_ts);
    if (scheduled_end_ts != null) builder.append(", scheduled_end_ts=").append(scheduled_end_ts);
    if (!section_list.isEmpty()) builder.append(", section_list=").append(section_list);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    if (sign_up_cnt != null) builder.append(", sign_up_cnt=").append(sign_up_cnt);
    if (real_begin_ts != null) builder.append(", real_begin_ts=").append(real_begin_ts);
    if (real_end_ts != null) builder.append(", real_end_ts=").append(real_end_ts);
    if (extra != null) builder.append(", extra=").append(extra);
    // Replacing the first two characters swaps the leading ", " for the prefix: ", room_id=a"
    // becomes "RoomInfo{room_id=a}"; with nothing appended, the builder is empty, the end index is
    // clamped and the result is "RoomInfo{}".
    return builder.replace(0, 2, "RoomInfo{").append('}').toString();
  }

  /**
   * Reads and writes RoomInfo in protobuf wire format, mapping each tag number to one field.
   */
  private static final class ProtoAdapter_RoomInfo extends ProtoAdapter<RoomInfo> {
    public ProtoAdapter_RoomInfo() {
      // LENGTH_DELIMITED is how a RoomInfo is framed when it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfo.class);
    }

    @Override
    public int encodedSize(RoomInfo value) {
      // Sums the tagged size of each field plus the raw unknown bytes; this must describe exactly
      // what encode() writes, or the length prefix of an enclosing message will be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.teacher_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.scheduled_begin_ts)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.scheduled_end_ts)
          + Section.ADAPTER.asRepeated().encodedSizeWithTag(8, value.section_list)
          + Group.ADAPTER.asRepeated().encodedSizeWithTag(9, value.group_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.sign_up_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(11, value.real_begin_ts)
          + ProtoAdapter.INT64.encodedSizeWithTag(12, value.real_end_ts)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomInfo value) throws IOException {
      // Fields are written in ascending tag order, each with the codec its WireField annotation
      // names.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.teacher_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.scheduled_begin_ts);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.scheduled_end_ts);
      Section.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.section_list);
      Group.ADAPTER.asRepeated().encodeWithTag(writer, 9, value.group_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.sign_up_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 11, value.real_begin_ts);
      ProtoAdapter.INT64.encodeWithTag(writer, 12, value.real_end_ts);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.extra);
      // Unknown fields go out last, as raw bytes already holding their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomInfo decode(ProtoReader reader) throws IOException {
      // Starting from a Builder means any field absent from the input keeps the builder's default
      // ("" or 0, or an empty list) rather than null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag seen more than once overwrites the earlier value, so the last occurrence
          // wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.scheduled_begin_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.scheduled_end_ts(ProtoAdapter.INT64.decode(reader)); break;
          // Each occurrence of tag 8 or 9 decodes one nested message and appends it, so list order
          // follows the order in the input.
          case 8: builder.section_list.add(Section.ADAPTER.decode(reader)); break;
          case 9: builder.group_list.add(Group.ADAPTER.decode(reader)); break;
          case 10: builder.sign_up_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.real_begin_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.real_end_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          // Any tag without a case, including 5 and 13, is read and kept by the reader for return
          // as unknown fields rather than dropped.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must run after the loop with the token from beginMessage(), since it closes this message's
      // scope and hands back the unknown bytes gathered during it.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomInfo redact(RoomInfo value) {
      // Works on a builder copy, so the original message is left unchanged.
      Builder builder = value.newBuilder();
      // Each nested Section and Group is replaced by its own adapter's redacted form; this class's
      // scalar fields are kept as they are.
      Internal.redactElements(builder.section_list, Section.ADAPTER);
      Internal.redactElements(builder.group_list, Group.ADAPTER);
      // Unknown fields are dropped, since their contents cannot be checked for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, non-thread-safe holder for field values; build() may be called repeatedly, each call
   * producing an independent immutable RoomInfo.
   */
  public static final class Builder extends Message.Builder<RoomInfo, Builder> {
    public String room_id;

    public String room_name;

    public String teacher_id;

    public String teacher_name;

    public Long scheduled_begin_ts;

    public Long scheduled_end_ts;

    public List<Section> section_list;

    public List<Group> group_list;

    public Integer sign_up_cnt;

    public Long real_begin_ts;

    public Long real_end_ts;

    public String extra;

    /**
     * Starting values make a freshly built message non-null in every field, unlike the public
     * constructors, which accept nulls.
     */
    public Builder() {
      room_id = "";
      room_name = "";
      teacher_id = "";
      teacher_name = "";
      scheduled_begin_ts = 0L;
      scheduled_end_ts = 0L;
      section_list = Internal.newMutableList();
      group_list = Internal.newMutableList();
      sign_up_cnt = 0;
      real_begin_ts = 0L;
      real_end_ts = 0L;
      extra = "";
    }

    /**
     * 教室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 教室名称
     */
    public Builder room_name(String room_name) {
      this.room_name = room_name;
      return this;
    }

    /**
     * 教师id
     */
    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    /**
     * 教师名称
     */
    public Builder teacher_name(String teacher_name) {
      this.teacher_name = teacher_name;
      return this;
    }

    /**
     * 定时开始的时间戳
     */
    public Builder scheduled_begin_ts(Long scheduled_begin_ts) {
      this.scheduled_begin_ts = scheduled_begin_ts;
      return this;
    }

    /**
     * 定时结束的时间戳
     */
    public Builder scheduled_end_ts(Long scheduled_end_ts) {
      this.scheduled_end_ts = scheduled_end_ts;
      return this;
    }

    /**
     * 分段信息列表
     */
    public Builder section_list(List<Section> section_list) {
      // Rejects a list containing null elements before storing it; the caller's list is kept
      // without copying until build() copies it.
      Internal.checkElementsNotNull(section_list);
      this.section_list = section_list;
      return this;
    }

    /**
     * 分组信息列表
     */
    public Builder group_list(List<Group> group_list) {
      // Same rule as section_list: null elements are rejected, and the list is only copied at
      // build().
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    /**
     * 报名人数
     */
    public Builder sign_up_cnt(Integer sign_up_cnt) {
      this.sign_up_cnt = sign_up_cnt;
      return this;
    }

    /**
     * 实际开始的时间戳
     */
    public Builder real_begin_ts(Long real_begin_ts) {
      this.real_begin_ts = real_begin_ts;
      return this;
    }

    /**
     * 实际结束的时间戳
     */
    public Builder real_end_ts(Long real_end_ts) {
      this.real_end_ts = real_end_ts;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    @Override
    public RoomInfo build() {
      // Passes the accumulated unknown fields on with the builder's values; the constructor makes
      // the immutable list copies.
      return new RoomInfo(room_id, room_name, teacher_id, teacher_name, scheduled_begin_ts, scheduled_end_ts, section_list, group_list, sign_up_cnt, real_begin_ts, real_end_ts, extra, super.buildUnknownFields());
    }
  }
}
