/*
 * Holds one room's details as an immutable protobuf message and converts it to and from the
 * protobuf wire format and Android Parcels. Decoding reads tagged fields into a mutable Builder,
 * and build() turns that Builder into a RoomInfo whose two lists are immutable copies.
 * newBuilder() goes the other way, copying the lists back into mutable ones. Encoding writes the
 * known fields in tag order, followed by any unknown fields kept from decoding. equals, hashCode
 * and toString cover every known field, and hashCode caches its result in the field inherited from
 * the message base class.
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

public final class RoomInfo extends AndroidMessage<RoomInfo, RoomInfo.Builder> {
  /**
   * The single codec used by every serialization path: the constructor passes it to the base
   * class, and CREATOR wraps it, so Parcel and wire bytes share one encoding.
   */
  public static final ProtoAdapter<RoomInfo> ADAPTER = new ProtoAdapter_RoomInfo();

  /**
   * Parceling writes the protobuf encoding produced by ADAPTER, and unparceling decodes it back
   * through ADAPTER.decode.
   */
  public static final Parcelable.Creator<RoomInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Each DEFAULT_ constant equals the value the Builder constructor assigns to the matching field,
   * so a field that was never set compares equal to its DEFAULT_ value.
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

  public static final String DEFAULT_TEACHER_AVATAR = "";

  public static final RoomTeachType DEFAULT_ROOM_TEACH_TYPE = RoomTeachType.RoomTeachTypeUnknown;

  public static final RoomUsage DEFAULT_ROOM_USAGE = RoomUsage.RoomUsageUnknown;

  public static final Integer DEFAULT_SIGN_UP_THRESHOLD = 0;

  public static final String DEFAULT_CLOSE_REASON = "";

  /**
   * The tag numbers here must match those in encodedSize, encode and decode. Tags 5 and 13 have no
   * field, so incoming data with those tags goes through decode's default branch and is kept as
   * unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_name;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long scheduled_begin_ts;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long scheduled_end_ts;

  /**
   * equals, hashCode and toString call methods on this list with no null check, so it must never
   * be null.
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.Section#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Section> section_list;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.common.Group#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Group> group_list;

  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_up_cnt;

  @WireField(
      tag = 11,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long real_begin_ts;

  @WireField(
      tag = 12,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long real_end_ts;

  @WireField(
      tag = 14,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  @WireField(
      tag = 15,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String teacher_avatar;

  /**
   * This is the only field the Builder constructor leaves null; it stays null unless it is set or
   * decoded, and hashCode and toString guard against that.
   */
  @WireField(
      tag = 16,
      adapter = "edu.drariza.common.RefRecordInfo#ADAPTER"
  )
  public final RefRecordInfo ref_record_info;

  /**
   * When decode meets a number with no matching RoomTeachType constant, it does not store it here
   * but keeps it under tag 17 among the unknown fields.
   */
  @WireField(
      tag = 17,
      adapter = "edu.drariza.common.RoomTeachType#ADAPTER"
  )
  public final RoomTeachType room_teach_type;

  @WireField(
      tag = 18,
      adapter = "edu.drariza.common.RoomUsage#ADAPTER"
  )
  public final RoomUsage room_usage;

  @WireField(
      tag = 19,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_up_threshold;

  @WireField(
      tag = 20,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String close_reason;

  /**
   * Scalar and message values are taken from the builder as-is; only the two lists are turned into
   * immutable copies, so editing the builder afterwards cannot change this message. The string
   * name given to immutableCopyOf identifies the field in any error it raises.
   */
  public RoomInfo(Builder builder, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = builder.room_id;
    this.room_name = builder.room_name;
    this.teacher_id = builder.teacher_id;
    this.teacher_name = builder.teacher_name;
    this.scheduled_begin_ts = builder.scheduled_begin_ts;
    this.scheduled_end_ts = builder.scheduled_end_ts;
    this.section_list = Internal.immutableCopyOf("section_list", builder.section_list);
    this.group_list = Internal.immutableCopyOf("group_list", builder.group_list);
    this.sign_up_cnt = builder.sign_up_cnt;
    this.real_begin_ts = builder.real_begin_ts;
    this.real_end_ts = builder.real_end_ts;
    this.extra = builder.extra;
    this.teacher_avatar = builder.teacher_avatar;
    this.ref_record_info = builder.ref_record_info;
    this.room_teach_type = builder.room_teach_type;
    this.room_usage = builder.room_usage;
    this.sign_up_threshold = builder.sign_up_threshold;
    this.close_reason = builder.close_reason;
  }

  /**
   * The lists are copied into mutable lists, so adding to the returned builder leaves this message
   * untouched. Unknown fields are carried over, so a decode, edit and encode cycle does not lose
   * them.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.room_name = room_name;
    builder.teacher_id = teacher_id;
    builder.teacher_name = teacher_name;
    builder.scheduled_begin_ts = scheduled_begin_ts;
    builder.scheduled_end_ts = scheduled_end_ts;
    builder.section_list = Internal.copyOf(section_list);
    builder.group_list = Internal.copyOf(group_list);
    builder.sign_up_cnt = sign_up_cnt;
    builder.real_begin_ts = real_begin_ts;
    builder.real_end_ts = real_end_ts;
    builder.extra = extra;
    builder.teacher_avatar = teacher_avatar;
    builder.ref_record_info = ref_record_info;
    builder.room_teach_type = room_teach_type;
    builder.room_usage = room_usage;
    builder.sign_up_threshold = sign_up_threshold;
    builder.close_reason = close_reason;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part in equality, so two messages with identical known fields but
   * different unknown bytes are not equal. The lists are compared with equals directly because
   * they are never null.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomInfo)) return false;
    RoomInfo o = (RoomInfo) other;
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
        && Internal.equals(extra, o.extra)
        && Internal.equals(teacher_avatar, o.teacher_avatar)
        && Internal.equals(ref_record_info, o.ref_record_info)
        && Internal.equals(room_teach_type, o.room_teach_type)
        && Internal.equals(room_usage, o.room_usage)
        && Internal.equals(sign_up_threshold, o.sign_up_threshold)
        && Internal.equals(close_reason, o.close_reason);
  }

  /**
   * Zero means "not yet computed", so a message whose combined hash really is 0 is recomputed on
   * every call. Each step multiplies by 37 and adds the next field's hash, with null counting as
   * 0.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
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
      result = result * 37 + (teacher_avatar != null ? teacher_avatar.hashCode() : 0);
      result = result * 37 + (ref_record_info != null ? ref_record_info.hashCode() : 0);
      result = result * 37 + (room_teach_type != null ? room_teach_type.hashCode() : 0);
      result = result * 37 + (room_usage != null ? room_usage.hashCode() : 0);
      result = result * 37 + (sign_up_threshold != null ? sign_up_threshold.hashCode() : 0);
      result = result * 37 + (close_reason != null ? close_reason.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every appended part starts with ", ", and the final replace swaps the first two characters
    // for "RoomInfo{". For example, if only room_id = "r1" were non-null and both lists were
    // empty, ", room_id=r1" would become "RoomInfo{room_id=r1}". Null fields and empty lists are
    // left out.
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
    if (teacher_avatar != null) builder.append(", teacher_avatar=").append(teacher_avatar);
    if (ref_record_info != null) builder.append(", ref_record_info=").append(ref_record_info);
    if (room_teach_type != null) builder.append(", room_teach_type=").append(room_teach_type);
    if (room_usage != null) builder.append(", room_usage=").append(room_usage);
    if (sign_up_threshold != null) builder.append(", sign_up_threshold=").append(sign_up_threshold);
    if (close_reason != null) builder.append(", close_reason=").append(close_reason);
    // On an empty builder, replace(0, 2, ...) inserts at position 0 because the end index is
    // clamped to the length, which yields "RoomInfo{}".
    return builder.replace(0, 2, "RoomInfo{").append('}').toString();
  }

  /**
   * Uses LENGTH_DELIMITED because a RoomInfo embedded in another message is written as a length
   * prefix followed by its bytes.
   */
  private static final class ProtoAdapter_RoomInfo extends ProtoAdapter<RoomInfo> {
    public ProtoAdapter_RoomInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomInfo.class);
    }

    /**
     * Must add up exactly the fields that encode writes, plus the raw unknown bytes. An enclosing
     * message uses this total as the length prefix, so any difference would corrupt the framing.
     */
    @Override
    public int encodedSize(RoomInfo value) {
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
          + ProtoAdapter.STRING.encodedSizeWithTag(15, value.teacher_avatar)
          + RefRecordInfo.ADAPTER.encodedSizeWithTag(16, value.ref_record_info)
          + RoomTeachType.ADAPTER.encodedSizeWithTag(17, value.room_teach_type)
          + RoomUsage.ADAPTER.encodedSizeWithTag(18, value.room_usage)
          + ProtoAdapter.INT32.encodedSizeWithTag(19, value.sign_up_threshold)
          + ProtoAdapter.STRING.encodedSizeWithTag(20, value.close_reason)
          + value.unknownFields().size();
    }

    /**
     * Known fields go out in ascending tag order. The unknown bytes are then appended unchanged,
     * so fields that decode did not recognise survive a re-encode.
     */
    @Override
    public void encode(ProtoWriter writer, RoomInfo value) throws IOException {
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
      ProtoAdapter.STRING.encodeWithTag(writer, 15, value.teacher_avatar);
      RefRecordInfo.ADAPTER.encodeWithTag(writer, 16, value.ref_record_info);
      RoomTeachType.ADAPTER.encodeWithTag(writer, 17, value.room_teach_type);
      RoomUsage.ADAPTER.encodeWithTag(writer, 18, value.room_usage);
      ProtoAdapter.INT32.encodeWithTag(writer, 19, value.sign_up_threshold);
      ProtoAdapter.STRING.encodeWithTag(writer, 20, value.close_reason);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * The loop runs until nextTag returns -1 at the end of this message's bytes. Repeated tags
     * append to their list, while a scalar tag seen twice overwrites the earlier value, so the
     * last occurrence wins.
     */
    @Override
    public RoomInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks this message's boundary; it must be passed back to
      // endMessageAndGetUnknownFields after the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.teacher_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.teacher_name(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.scheduled_begin_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.scheduled_end_ts(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-8 entry adds one Section, so the list keeps the order in which elements
          // appear on the wire.
          case 8: builder.section_list.add(Section.ADAPTER.decode(reader)); break;
          case 9: builder.group_list.add(Group.ADAPTER.decode(reader)); break;
          case 10: builder.sign_up_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 11: builder.real_begin_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 12: builder.real_end_ts(ProtoAdapter.INT64.decode(reader)); break;
          case 14: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          case 15: builder.teacher_avatar(ProtoAdapter.STRING.decode(reader)); break;
          case 16: builder.ref_record_info(RefRecordInfo.ADAPTER.decode(reader)); break;
          // If the number has no matching constant, it is saved as a varint unknown field under
          // tag 17 so it is not lost. room_teach_type then keeps its previous value,
          // RoomTeachTypeUnknown unless an earlier tag 17 set it.
          case 17: {
            try {
              builder.room_teach_type(RoomTeachType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same handling as tag 17: a RoomUsage number with no matching constant is kept as an
          // unknown varint under tag 18.
          case 18: {
            try {
              builder.room_usage(RoomUsage.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 19: builder.sign_up_threshold(ProtoAdapter.INT32.decode(reader)); break;
          case 20: builder.close_reason(ProtoAdapter.STRING.decode(reader)); break;
          // Any unrecognised tag, including 5 and 13, is read and buffered by the reader rather
          // than skipped, so it can be collected at the end.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Gathers the bytes buffered by readUnknownField, plus anything the reader tracked, and adds
      // them to the builder before build() packages them.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Works on a builder copy and rebuilds, so the input message is left unchanged. Each Section,
     * each Group and the nested record are passed through their own adapters' redact, and all
     * unknown fields are dropped. Scalar fields are copied unchanged.
     */
    @Override
    public RoomInfo redact(RoomInfo value) {
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.section_list, Section.ADAPTER);
      Internal.redactElements(builder.group_list, Group.ADAPTER);
      if (builder.ref_record_info != null) builder.ref_record_info = RefRecordInfo.ADAPTER.redact(builder.ref_record_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * A mutable, single-use assembler whose fields are public; decode and redact write to the lists
   * directly instead of calling the setters.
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

    public String teacher_avatar;

    public RefRecordInfo ref_record_info;

    public RoomTeachType room_teach_type;

    public RoomUsage room_usage;

    public Integer sign_up_threshold;

    public String close_reason;

    /**
     * Strings start as "", numbers as 0 and enums as their Unknown constants. ref_record_info
     * stays null. The lists start empty and mutable so that decode can append to them.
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
      teacher_avatar = "";
      room_teach_type = RoomTeachType.RoomTeachTypeUnknown;
      room_usage = RoomUsage.RoomUsageUnknown;
      sign_up_threshold = 0;
      close_reason = "";
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder room_name(String room_name) {
      this.room_name = room_name;
      return this;
    }

    public Builder teacher_id(String teacher_id) {
      this.teacher_id = teacher_id;
      return this;
    }

    public Builder teacher_name(String teacher_name) {
      this.teacher_name = teacher_name;
      return this;
    }

    public Builder scheduled_begin_ts(Long scheduled_begin_ts) {
      this.scheduled_begin_ts = scheduled_begin_ts;
      return this;
    }

    public Builder scheduled_end_ts(Long scheduled_end_ts) {
      this.scheduled_end_ts = scheduled_end_ts;
      return this;
    }

    /**
     * checkElementsNotNull rejects a list containing null elements. The list itself is stored by
     * reference, so the caller's later changes show up here until build() copies it.
     */
    public Builder section_list(List<Section> section_list) {
      Internal.checkElementsNotNull(section_list);
      this.section_list = section_list;
      return this;
    }

    /**
     * Same rules as section_list: no null elements are allowed, the list is kept by reference, and
     * build() makes the immutable copy.
     */
    public Builder group_list(List<Group> group_list) {
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    public Builder sign_up_cnt(Integer sign_up_cnt) {
      this.sign_up_cnt = sign_up_cnt;
      return this;
    }

    public Builder real_begin_ts(Long real_begin_ts) {
      this.real_begin_ts = real_begin_ts;
      return this;
    }

    public Builder real_end_ts(Long real_end_ts) {
      this.real_end_ts = real_end_ts;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    public Builder teacher_avatar(String teacher_avatar) {
      this.teacher_avatar = teacher_avatar;
      return this;
    }

    /**
     * Passing null is allowed, and the built message then has no nested record; encodedSize,
     * encode and redact must all cope with a null value here.
     */
    public Builder ref_record_info(RefRecordInfo ref_record_info) {
      this.ref_record_info = ref_record_info;
      return this;
    }

    public Builder room_teach_type(RoomTeachType room_teach_type) {
      this.room_teach_type = room_teach_type;
      return this;
    }

    public Builder room_usage(RoomUsage room_usage) {
      this.room_usage = room_usage;
      return this;
    }

    public Builder sign_up_threshold(Integer sign_up_threshold) {
      this.sign_up_threshold = sign_up_threshold;
      return this;
    }

    public Builder close_reason(String close_reason) {
      this.close_reason = close_reason;
      return this;
    }

    /**
     * buildUnknownFields collects everything added through addUnknownField and addUnknownFields,
     * including unmatched enum values and tags decode did not recognise. It must run here so those
     * bytes reach the new message.
     */
    @Override
    public RoomInfo build() {
      return new RoomInfo(this, super.buildUnknownFields());
    }
  }
}
