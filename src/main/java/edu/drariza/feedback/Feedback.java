/*
 * Feedback is an immutable protocol-buffer message of twenty fields. It holds one feedback report:
 * a common-info record, a timestamp, problem types and a description, image and log URIs, room,
 * student, teacher and device details, and several URLs. Values are gathered in the mutable
 * Builder, and build() freezes them into a Feedback. newBuilder() goes the other way, giving a
 * Builder that can be edited. ProtoAdapter_Feedback turns Feedback into bytes and back, and
 * unknown fields are carried through every step, so bytes from a newer schema survive a decode,
 * edit and encode round trip.
 */
package edu.drariza.feedback;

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

public final class Feedback extends AndroidMessage<Feedback, Feedback.Builder> {
  /**
   * Used as the Wire adapter for every Feedback, for the constructor's super call, and for CREATOR
   * below. Java sets static fields in the order they are written, so this line must come before
   * CREATOR; if it came after, newCreator would receive null.
   */
  public static final ProtoAdapter<Feedback> ADAPTER = new ProtoAdapter_Feedback();

  /**
   * Lets Android Parcels carry a Feedback by encoding and decoding it through ADAPTER.
   */
  public static final Parcelable.Creator<Feedback> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder constructor copies these DEFAULT_ constants into its fields. A fresh Builder
   * therefore holds 0L, "" or RoomCapacityType.Unknown, not null, and build() with no setters
   * called gives those values. A setter called with null still stores null.
   */
  public static final Long DEFAULT_CREATE_TS = 0L;

  public static final String DEFAULT_PROBLEM_DESC = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_STUDENT_ID = "";

  public static final String DEFAULT_APP_VERSION = "";

  public static final String DEFAULT_DEVICE_ID = "";

  public static final String DEFAULT_DEVICE_PLATFORM = "";

  public static final String DEFAULT_DEVICE_MODEL = "";

  public static final String DEFAULT_OS_VERSION = "";

  public static final String DEFAULT_TEACHER_ID = "";

  public static final String DEFAULT_TEACHER_NAME = "";

  public static final Long DEFAULT_ROOM_SET_ID = 0L;

  /**
   * An enum default rather than null, so a decoded message with no tag 17 reports Unknown.
   */
  public static final RoomCapacityType DEFAULT_ROOM_CAPACITY_TYPE = RoomCapacityType.Unknown;

  public static final String DEFAULT_RECORD_URL = "";

  public static final String DEFAULT_LARKBOT_ID = "";

  public static final String DEFAULT_RTC_LOG_URL = "";

  /**
   * 基本信息
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.feedback.CommonInfo#ADAPTER"
  )
  public final CommonInfo common_info;

  /**
   * 创建问题时间
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long create_ts;

  /**
   * 问题类型，可多选
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.feedback.ProblemType#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<ProblemType> problem_type_list;

  /**
   * 问题描述
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String problem_desc;

  /**
   * 图片问题图片的uri列表
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> img_uri;

  /**
   * A plain string with no format check; the Builder default is "".
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  /**
   * device info 设备信息
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_version;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_id;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_platform;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String device_model;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String os_version;

  /**
   * 日志uri列表
   */
  @WireField(
      tag = 13,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> log_uri;

  /**
   * 老师id
   */
  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_name;

  /**
   * Encoded as INT64. The Builder starts it at 0L, so it is written even when never set.
   */
  @WireField(
      tag = 16,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long room_set_id;

  /**
   * 房间类型
   */
  @WireField(
      tag = 17,
      adapter = "edu.drariza.feedback.RoomCapacityType#ADAPTER"
  )
  public final RoomCapacityType room_capacity_type;

  /**
   * 录课回放
   */
  @WireField(
      tag = 18,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String record_url;

  /**
   * Tag 19, a free-form string with no format check.
   */
  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String larkbot_id;

  /**
   * Tag 20 is the highest tag here; any greater tag in input bytes goes to the unknown fields in
   * decode.
   */
  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_log_url;

  /**
   * Takes each scalar from the builder by reference. Each of the three lists is wrapped by
   * Internal.immutableCopyOf, which rejects a null list and reports the named field. A Feedback's
   * lists are therefore never null, and later edits to the builder's lists do not reach the
   * message. equals, hashCode and toString rely on that non-null rule.
   */
  public Feedback(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.common_info = builder.common_info;
    this.create_ts = builder.create_ts;
    this.problem_type_list = Internal.immutableCopyOf("problem_type_list", builder.problem_type_list);
    this.problem_desc = builder.problem_desc;
    this.img_uri = Internal.immutableCopyOf("img_uri", builder.img_uri);
    this.room_id = builder.room_id;
    this.student_id = builder.student_id;
    this.app_version = builder.app_version;
    this.device_id = builder.device_id;
    this.device_platform = builder.device_platform;
    this.device_model = builder.device_model;
    this.os_version = builder.os_version;
    this.log_uri = Internal.immutableCopyOf("log_uri", builder.log_uri);
    this.teacher_id = builder.teacher_id;
    this.teacher_name = builder.teacher_name;
    this.room_set_id = builder.room_set_id;
    this.room_capacity_type = builder.room_capacity_type;
    this.record_url = builder.record_url;
    this.larkbot_id = builder.larkbot_id;
    this.rtc_log_url = builder.rtc_log_url;
  }

  /**
   * Copies every field back into a new Builder. Internal.copyOf gives mutable lists, so adding to
   * builder.img_uri, for example, leaves this message alone. Unknown fields are copied too, so
   * rebuilding keeps bytes this schema does not know.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.common_info = common_info;
    builder.create_ts = create_ts;
    builder.problem_type_list = Internal.copyOf(problem_type_list);
    builder.problem_desc = problem_desc;
    builder.img_uri = Internal.copyOf(img_uri);
    builder.room_id = room_id;
    builder.student_id = student_id;
    builder.app_version = app_version;
    builder.device_id = device_id;
    builder.device_platform = device_platform;
    builder.device_model = device_model;
    builder.os_version = os_version;
    builder.log_uri = Internal.copyOf(log_uri);
    builder.teacher_id = teacher_id;
    builder.teacher_name = teacher_name;
    builder.room_set_id = room_set_id;
    builder.room_capacity_type = room_capacity_type;
    builder.record_url = record_url;
    builder.larkbot_id = larkbot_id;
    builder.rtc_log_url = rtc_log_url;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Two messages are equal only if their unknown bytes match as well as all twenty fields. Scalars
   * go through Internal.equals, which is null-safe. The lists use plain equals because the
   * constructor never leaves them null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Feedback)) return false;
    Feedback o = (Feedback) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(common_info, o.common_info)
        && Internal.equals(create_ts, o.create_ts)
        && problem_type_list.equals(o.problem_type_list)
        && Internal.equals(problem_desc, o.problem_desc)
        && img_uri.equals(o.img_uri)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(student_id, o.student_id)
        && Internal.equals(app_version, o.app_version)
        && Internal.equals(device_id, o.device_id)
        && Internal.equals(device_platform, o.device_platform)
        && Internal.equals(device_model, o.device_model)
        && Internal.equals(os_version, o.os_version)
        && log_uri.equals(o.log_uri)
        && Internal.equals(teacher_id, o.teacher_id)
        && Internal.equals(teacher_name, o.teacher_name)
        && Internal.equals(room_set_id, o.room_set_id)
        && Internal.equals(room_capacity_type, o.room_capacity_type)
        && Internal.equals(record_url, o.record_url)
        && Internal.equals(larkbot_id, o.larkbot_id)
        && Internal.equals(rtc_log_url, o.rtc_log_url);
  }

  /**
   * Computes the hash once and caches it in the hashCode field inherited from Message; 0 means not
   * yet computed. If the real hash happens to be 0, it is worked out again on every call, with the
   * same result. Each step is result * 37 + fieldHash, so result 2 followed by a field hash of 5
   * gives 79. The order of fields must stay the same as in equals for the result to be stable.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    // Message fields are final, so a cached value can never go stale.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (common_info != null ? common_info.hashCode() : 0);
      result = result * 37 + (create_ts != null ? create_ts.hashCode() : 0);
      result = result * 37 + problem_type_list.hashCode();
      result = result * 37 + (problem_desc != null ? problem_desc.hashCode() : 0);
      result = result * 37 + img_uri.hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      result = result * 37 + (app_version != null ? app_version.hashCode() : 0);
      result = result * 37 + (device_id != null ? device_id.hashCode() : 0);
      result = result * 37 + (device_platform != null ? device_platform.hashCode() : 0);
      result = result * 37 + (device_model != null ? device_model.hashCode() : 0);
      result = result * 37 + (os_version != null ? os_version.hashCode() : 0);
      result = result * 37 + log_uri.hashCode();
      result = result * 37 + (teacher_id != null ? teacher_id.hashCode() : 0);
      result = result * 37 + (teacher_name != null ? teacher_name.hashCode() : 0);
      result = result * 37 + (room_set_id != null ? room_set_id.hashCode() : 0);
      result = result * 37 + (room_capacity_type != null ? room_capacity_type.hashCode() : 0);
      result = result * 37 + (record_url != null ? record_url.hashCode() : 0);
      result = result * 37 + (larkbot_id != null ? larkbot_id.hashCode() : 0);
      result = result * 37 + (rtc_log_url != null ? rtc_log_url.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Every field that is present adds ", name=value". The leading ", " is then replaced with
   * "Feedback{". For example, ", create_ts=5" becomes "Feedback{create_ts=5}". If nothing is
   * appended, replace(0, 2, ...) on an empty buffer clips its end to the length, giving
   * "Feedback{}". Builder defaults are non-null, so empty strings still appear, as in "room_id=".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (common_info != null) builder.append(", common_info=").append(common_info);
    if (create_ts != null) builder.append(", create_ts=").append(create_ts);
    // Lists are never null, so empty ones are left out by an isEmpty check instead.
    if (!problem_type_list.isEmpty()) builder.append(", problem_type_list=").append(problem_type_list);
    if (problem_desc != null) builder.append(", problem_desc=").append(problem_desc);
    if (!img_uri.isEmpty()) builder.append(", img_uri=").append(img_uri);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    if (app_version != null) builder.append(", app_version=").append(app_version);
    if (device_id != null) builder.append(", device_id=").append(device_id);
    if (device_platform != null) builder.append(", device_platform=").append(device_platform);
    if (device_model != null) builder.append(", device_model=").append(device_model);
    if (os_version != null) builder.append(", os_version=").append(os_version);
    if (!log_uri.isEmpty()) builder.append(", log_uri=").append(log_uri);
    if (teacher_id != null) builder.append(", teacher_id=").append(teacher_id);
    if (teacher_name != null) builder.append(", teacher_name=").append(teacher_name);
    if (room_set_id != null) builder.append(", room_set_id=").append(room_set_id);
    if (room_capacity_type != null) builder.append(", room_capacity_type=").append(room_capacity_type);
    if (record_url != null) builder.append(", record_url=").append(record_url);
    if (larkbot_id != null) builder.append(", larkbot_id=").append(larkbot_id);
    if (rtc_log_url != null) builder.append(", rtc_log_url=").append(rtc_log_url);
    // Fields are printed in full, with no redaction; use ADAPTER.redact first when the output goes
    // to logs.
    return builder.replace(0, 2, "Feedback{").append('}').toString();
  }

  /**
   * A mutable collector whose public fields are read directly by the Feedback constructor and by
   * decode. The fluent setters each return this, so calls can be chained before build().
   */
  public static final class Builder extends Message.Builder<Feedback, Builder> {
    public CommonInfo common_info;

    public Long create_ts;

    public List<ProblemType> problem_type_list;

    public String problem_desc;

    public List<String> img_uri;

    public String room_id;

    public String student_id;

    public String app_version;

    public String device_id;

    public String device_platform;

    public String device_model;

    public String os_version;

    public List<String> log_uri;

    public String teacher_id;

    public String teacher_name;

    public Long room_set_id;

    public RoomCapacityType room_capacity_type;

    public String record_url;

    public String larkbot_id;

    public String rtc_log_url;

    /**
     * Each list begins as a new mutable list, so decode can add elements one at a time without a
     * setter.
     */
    public Builder() {
      create_ts = DEFAULT_CREATE_TS;
      problem_desc = DEFAULT_PROBLEM_DESC;
      room_id = DEFAULT_ROOM_ID;
      student_id = DEFAULT_STUDENT_ID;
      app_version = DEFAULT_APP_VERSION;
      device_id = DEFAULT_DEVICE_ID;
      device_platform = DEFAULT_DEVICE_PLATFORM;
      device_model = DEFAULT_DEVICE_MODEL;
      os_version = DEFAULT_OS_VERSION;
      teacher_id = DEFAULT_TEACHER_ID;
      teacher_name = DEFAULT_TEACHER_NAME;
      room_set_id = DEFAULT_ROOM_SET_ID;
      room_capacity_type = DEFAULT_ROOM_CAPACITY_TYPE;
      record_url = DEFAULT_RECORD_URL;
      larkbot_id = DEFAULT_LARKBOT_ID;
      rtc_log_url = DEFAULT_RTC_LOG_URL;
      // The lists are created last, after the scalar defaults; order does not matter here, since
      // no assignment reads another field.
      problem_type_list = Internal.newMutableList();
      img_uri = Internal.newMutableList();
      log_uri = Internal.newMutableList();
    }

    /**
     * 基本信息
     */
    public Builder common_info(CommonInfo common_info) {
      this.common_info = common_info;
      return this;
    }

    /**
     * 创建问题时间
     */
    public Builder create_ts(Long create_ts) {
      this.create_ts = create_ts;
      return this;
    }

    /**
     * 问题类型，可多选
     */
    public Builder problem_type_list(List<ProblemType> problem_type_list) {
      // Fails fast if the list or any element in it is null. The list is kept by reference, not
      // copied. Changes the caller makes before build() therefore show up in the message; after
      // build(), they do not, because the constructor copies it.
      Internal.checkElementsNotNull(problem_type_list);
      this.problem_type_list = problem_type_list;
      return this;
    }

    /**
     * 问题描述
     */
    public Builder problem_desc(String problem_desc) {
      this.problem_desc = problem_desc;
      return this;
    }

    /**
     * 图片问题图片的uri列表
     */
    public Builder img_uri(List<String> img_uri) {
      // Same rule as problem_type_list: a null list or a null element is refused at once, not at
      // build().
      Internal.checkElementsNotNull(img_uri);
      this.img_uri = img_uri;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    /**
     * device info 设备信息
     */
    public Builder app_version(String app_version) {
      this.app_version = app_version;
      return this;
    }

    public Builder device_id(String device_id) {
      this.device_id = device_id;
      return this;
    }

    public Builder device_platform(String device_platform) {
      this.device_platform = device_platform;
      return this;
    }

    public Builder device_model(String device_model) {
      this.device_model = device_model;
      return this;
    }

    public Builder os_version(String os_version) {
      this.os_version = os_version;
      return this;
    }

    /**
     * 日志uri列表
     */
    public Builder log_uri(List<String> log_uri) {
      // Same null check as the other list setters; decode skips this setter and adds to the list
      // directly.
      Internal.checkElementsNotNull(log_uri);
      this.log_uri = log_uri;
      return this;
    }

    /**
     * 老师id
     */
    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    public Builder teacher_name(String teacher_name) {
      this.teacher_name = teacher_name;
      return this;
    }

    public Builder room_set_id(Long room_set_id) {
      this.room_set_id = room_set_id;
      return this;
    }

    /**
     * 房间类型
     */
    public Builder room_capacity_type(RoomCapacityType room_capacity_type) {
      this.room_capacity_type = room_capacity_type;
      return this;
    }

    /**
     * 录课回放
     */
    public Builder record_url(String record_url) {
      this.record_url = record_url;
      return this;
    }

    public Builder larkbot_id(String larkbot_id) {
      this.larkbot_id = larkbot_id;
      return this;
    }

    public Builder rtc_log_url(String rtc_log_url) {
      this.rtc_log_url = rtc_log_url;
      return this;
    }

    /**
     * Takes the unknown fields collected by addUnknownField or addUnknownFields, so values decode
     * could not map end up in the message.
     */
    @Override
    public Feedback build() {
      return new Feedback(this, super.buildUnknownFields());
    }
  }

  /**
   * A message is written as a length-delimited field when it is nested inside another message.
   */
  private static final class ProtoAdapter_Feedback extends ProtoAdapter<Feedback> {
    public ProtoAdapter_Feedback() {
      super(FieldEncoding.LENGTH_DELIMITED, Feedback.class);
    }

    /**
     * Must give the exact byte count that encode writes, because writers use it to prefix nested
     * messages. Each encodedSizeWithTag counts nothing for a null value and counts tag plus
     * payload otherwise. Repeated fields count one tagged entry per element. The raw unknown bytes
     * are added at the end.
     */
    @Override
    public int encodedSize(Feedback value) {
      return CommonInfo.ADAPTER.encodedSizeWithTag(1, value.common_info)
          + ProtoAdapter.INT64.encodedSizeWithTag(2, value.create_ts)
          + ProblemType.ADAPTER.asRepeated().encodedSizeWithTag(3, value.problem_type_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.problem_desc)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.img_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.student_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.app_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.device_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.device_platform)
          + ProtoAdapter.STRING.encodedSizeWithTag(11, value.device_model)
          + ProtoAdapter.STRING.encodedSizeWithTag(12, value.os_version)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(13, value.log_uri)
          + ProtoAdapter.STRING.encodedSizeWithTag(14, value.teacher_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.teacher_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(16, value.room_set_id)
          + RoomCapacityType.ADAPTER.encodedSizeWithTag(17, value.room_capacity_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(18, value.record_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(19, value.larkbot_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(20, value.rtc_log_url)
          + value.unknownFields().size();
    }

    /**
     * Writes fields in tag order 1 to 20, then the unknown bytes exactly as stored. Null fields
     * are skipped, but "" and 0L are written, because they are non-null values. A Builder with
     * defaults therefore makes a longer message than one whose fields were set to null.
     */
    @Override
    public void encode(ProtoWriter writer, Feedback value) throws IOException {
      CommonInfo.ADAPTER.encodeWithTag(writer, 1, value.common_info);
      ProtoAdapter.INT64.encodeWithTag(writer, 2, value.create_ts);
      // Each list element is written as its own tag-3 entry. Encoding three problem types gives
      // three tagged values.
      ProblemType.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.problem_type_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.problem_desc);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.img_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.student_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.app_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.device_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.device_platform);
      ProtoAdapter.STRING.encodeWithTag(writer, 11, value.device_model);
      ProtoAdapter.STRING.encodeWithTag(writer, 12, value.os_version);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 13, value.log_uri);
      ProtoAdapter.STRING.encodeWithTag(writer, 14, value.teacher_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.teacher_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 16, value.room_set_id);
      RoomCapacityType.ADAPTER.encodeWithTag(writer, 17, value.room_capacity_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 18, value.record_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 19, value.larkbot_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 20, value.rtc_log_url);
      // Unknown fields go last, so known fields come first in the output bytes whatever order they
      // arrived in.
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Fills a fresh Builder, so any tag that never appears keeps its Builder default. nextTag
     * returns -1 at the end of this message's bytes. A scalar tag seen twice is stored twice, and
     * the last value wins. Each repeated tag adds one element per entry.
     */
    @Override
    public Feedback decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts in the reader; endMessageAndGetUnknownFields
      // needs it to close the same message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.common_info(CommonInfo.ADAPTER.decode(reader)); break;
          case 2: builder.create_ts(ProtoAdapter.INT64.decode(reader)); break;
          // Repeated fields are appended straight to the Builder's list, since the setter would
          // replace the whole list.
          case 3: builder.problem_type_list.add(ProblemType.ADAPTER.decode(reader)); break;
          case 4: builder.problem_desc(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.img_uri.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.student_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.app_version(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.device_id(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.device_platform(ProtoAdapter.STRING.decode(reader)); break;
          case 11: builder.device_model(ProtoAdapter.STRING.decode(reader)); break;
          case 12: builder.os_version(ProtoAdapter.STRING.decode(reader)); break;
          case 13: builder.log_uri.add(ProtoAdapter.STRING.decode(reader)); break;
          case 14: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.room_set_id(ProtoAdapter.INT64.decode(reader)); break;
          // A number with no RoomCapacityType constant is kept as an unknown varint under tag 17
          // and not dropped. For example, an unmatched value 42 leaves room_capacity_type at
          // Unknown, but re-encoding writes 42 back under tag 17.
          case 17: {
            try {
              builder.room_capacity_type(RoomCapacityType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 18: builder.record_url(ProtoAdapter.STRING.decode(reader)); break;
          case 19: builder.larkbot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 20: builder.rtc_log_url(ProtoAdapter.STRING.decode(reader)); break;
          // Tags above 20, or any other tag not listed, are skipped, and the reader buffers their
          // bytes for the unknown fields.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown bytes buffered by the reader to any enum values already stored through
      // addUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Works on a copy from newBuilder, so the message passed in is left unchanged. Only
     * common_info and the problem_type_list elements go through their own adapters' redact; every
     * other field is copied as it is. Unknown fields are cleared, because their meaning cannot be
     * checked.
     */
    @Override
    public Feedback redact(Feedback value) {
      Builder builder = value.newBuilder();
      if (builder.common_info != null) builder.common_info = CommonInfo.ADAPTER.redact(builder.common_info);
      // Replaces each list element with its redacted form in place; this is safe only because the
      // list is the builder's own copy.
      Internal.redactElements(builder.problem_type_list, ProblemType.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
