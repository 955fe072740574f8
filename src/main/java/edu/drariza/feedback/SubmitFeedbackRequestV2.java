/*
 * Holds one immutable protobuf message for submitting feedback, with thirteen tagged fields: an
 * app id, room id, problem type ids, description, screenshot and log URL lists, a recording URL, a
 * nested CommonInfo, extra info, target uid and three enums. Callers fill a Builder, which starts
 * with the declared defaults, and call build(). The constructor freezes the three lists. ADAPTER
 * does the wire work: encodedSize and encode write the fields in tag order and then the unknown
 * bytes, and decode rebuilds a message through the same Builder. CREATOR lets the message travel
 * in an Android Parcel through ADAPTER.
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

/**
 * 提交线上反馈 v2
 */
public final class SubmitFeedbackRequestV2 extends AndroidMessage<SubmitFeedbackRequestV2, SubmitFeedbackRequestV2.Builder> {
  /**
   * This is the one codec for the type. It must stay declared before CREATOR: static fields are
   * set in text order, so moving it below would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<SubmitFeedbackRequestV2> ADAPTER = new ProtoAdapter_SubmitFeedbackRequestV2();

  public static final Parcelable.Creator<SubmitFeedbackRequestV2> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor, and decode starts from a Builder.
   * Decoding zero bytes therefore gives app_id 0, empty strings, empty lists and the three enum
   * defaults. common_info has no default and stays null. The public constructors apply none of
   * these, so nulls passed there stay null.
   */
  public static final Integer DEFAULT_APP_ID = 0;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_PROBLEM_DESC = "";

  public static final String DEFAULT_RECORD_URL = "";

  public static final String DEFAULT_EXTRA_INFO = "";

  public static final String DEFAULT_TARGET_UID = "";

  /**
   * Enum defaults work the same way. A decoded message with no tag 11, 12 or 13 reports these
   * constants rather than null.
   */
  public static final FeedbackType DEFAULT_FEEDBACK_TYPE = FeedbackType.FeedbackTypeInRoom;

  public static final FeedbackScene DEFAULT_FEEDBACK_SCENE = FeedbackScene.FeedbackSceneUnknown;

  public static final UploadSourceType DEFAULT_UPLOAD_SOURCE_TYPE = UploadSourceType.UploadSourceTypeUnknown;

  /**
   * app id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  /**
   * 房间 id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 问题类型列表
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> problem_type_id_list;

  /**
   * 问题描述
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String problem_desc;

  /**
   * 截图 url 列表
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> img_url;

  /**
   * 日志 url 列表
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> log_url;

  /**
   * 系统录屏地址
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String record_url;

  /**
   * 通用参数
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.feedback.CommonInfo#ADAPTER"
  )
  public final CommonInfo common_info;

  /**
   * 其他信息
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra_info;

  /**
   * 用户目标 uid
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  /**
   * 反馈类型
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.feedback.FeedbackType#ADAPTER"
  )
  public final FeedbackType feedback_type;

  /**
   * 反馈场景
   */
  @WireField(
      tag = 12,
      adapter = "edu.drariza.feedback.FeedbackScene#ADAPTER"
  )
  public final FeedbackScene feedback_scene;

  /**
   * 上传源端类型
   */
  @WireField(
      tag = 13,
      adapter = "edu.drariza.feedback.UploadSourceType#ADAPTER"
  )
  public final UploadSourceType upload_source_type;

  /**
   * Use this constructor when there are no extra wire bytes to preserve. It passes
   * ByteString.EMPTY as the unknown fields.
   */
  public SubmitFeedbackRequestV2(Integer app_id, String room_id, List<Integer> problem_type_id_list, String problem_desc, List<String> img_url, List<String> log_url, String record_url, CommonInfo common_info, String extra_info, String target_uid, FeedbackType feedback_type, FeedbackScene feedback_scene, UploadSourceType upload_source_type) {
    this(app_id, room_id, problem_type_id_list, problem_desc, img_url, log_url, record_url, common_info, extra_info, target_uid, feedback_type, feedback_scene, upload_source_type, ByteString.EMPTY);
  }

  /**
   * The three lists pass through Internal.immutableCopyOf, labelled with their field names, before
   * they are stored. Scalars, enums and common_info are stored exactly as given, null included.
   * equals, hashCode and toString call list methods without null checks, so they depend on the
   * lists being non-null here.
   */
  public SubmitFeedbackRequestV2(Integer app_id, String room_id, List<Integer> problem_type_id_list, String problem_desc, List<String> img_url, List<String> log_url, String record_url, CommonInfo common_info, String extra_info, String target_uid, FeedbackType feedback_type, FeedbackScene feedback_scene, UploadSourceType upload_source_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.app_id = app_id;
    this.room_id = room_id;
    this.problem_type_id_list = Internal.immutableCopyOf("problem_type_id_list", problem_type_id_list);
    this.problem_desc = problem_desc;
    this.img_url = Internal.immutableCopyOf("img_url", img_url);
    this.log_url = Internal.immutableCopyOf("log_url", log_url);
    this.record_url = record_url;
    this.common_info = common_info;
    this.extra_info = extra_info;
    this.target_uid = target_uid;
    this.feedback_type = feedback_type;
    this.feedback_scene = feedback_scene;
    this.upload_source_type = upload_source_type;
  }

  /**
   * The lists go through Internal.copyOf instead of being handed over directly, because the
   * message's own lists are the immutable ones made in the constructor, and decode-style add()
   * calls need a mutable list. Unknown fields are carried over so that newBuilder().build() keeps
   * extra bytes read from the wire.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.app_id = app_id;
    builder.room_id = room_id;
    builder.problem_type_id_list = Internal.copyOf(problem_type_id_list);
    builder.problem_desc = problem_desc;
    builder.img_url = Internal.copyOf(img_url);
    builder.log_url = Internal.copyOf(log_url);
    builder.record_url = record_url;
    builder.common_info = common_info;
    builder.extra_info = extra_info;
    builder.target_uid = target_uid;
    builder.feedback_type = feedback_type;
    builder.feedback_scene = feedback_scene;
    builder.upload_source_type = upload_source_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitFeedbackRequestV2)) return false;
    SubmitFeedbackRequestV2 o = (SubmitFeedbackRequestV2) other;
    // Unknown fields are compared first, so two messages with identical known fields but different
    // extra wire bytes are unequal. Nullable fields use the null-tolerant Internal.equals. Lists
    // use their own equals because they are never null after construction.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(room_id, o.room_id)
        && problem_type_id_list.equals(o.problem_type_id_list)
        && Internal.equals(problem_desc, o.problem_desc)
        && img_url.equals(o.img_url)
        && log_url.equals(o.log_url)
        && Internal.equals(record_url, o.record_url)
        && Internal.equals(common_info, o.common_info)
        && Internal.equals(extra_info, o.extra_info)
        && Internal.equals(target_uid, o.target_uid)
        && Internal.equals(feedback_type, o.feedback_type)
        && Internal.equals(feedback_scene, o.feedback_scene)
        && Internal.equals(upload_source_type, o.upload_source_type);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and 0 means "not yet computed". A
    // message whose real hash is 0 therefore recomputes it on every call. Each field folds in as
    // result*37 plus its hash, with null counting as 0. For example, if the seed from the unknown
    // fields is r and app_id is 5, the next step gives r*37+5.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + problem_type_id_list.hashCode();
      result = result * 37 + (problem_desc != null ? problem_desc.hashCode() : 0);
      result = result * 37 + img_url.hashCode();
      result = result * 37 + log_url.hashCode();
      result = result * 37 + (record_url != null ? record_url.hashCode() : 0);
      result = result * 37 + (common_info != null ? common_info.hashCode() : 0);
      result = result * 37 + (extra_info != null ? extra_info.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      result = result * 37 + (feedback_type != null ? feedback_type.hashCode() : 0);
      result = result * 37 + (feedback_scene != null ? feedback_scene.hashCode() : 0);
      result = result * 37 + (upload_source_type != null ? upload_source_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Only non-null scalars and non-empty lists are printed, each prefixed with ", ". For example,
    // app_id 3 alone builds ", app_id=3". replace(0, 2, ...) then swaps that leading ", " for the
    // class name and brace, giving "SubmitFeedbackRequestV2{app_id=3}". With nothing appended,
    // replace clamps the end to length 0 and the result is "SubmitFeedbackRequestV2{}".
    StringBuilder builder = new StringBuilder();
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (!problem_type_id_list.isEmpty()) builder.append(", problem_type_id_list=").append(problem_type_id_list);
    if (problem_desc != null) builder.append(", problem_desc=").append(problem_desc);
    if (!img_url.isEmpty()) builder.append(", img_url=").append(img_url);
    if (!log_url.isEmpty()) builder.append(", log_url=").append(log_url);
    if (record_url != null) builder.append(", record_url=").append(record_url);
    if (common_info != null) builder.append(", common_info=").append(common_info);
    if (extra_info != null) builder.append(", extra_info=").append(extra_info);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    if (feedback_type != null) builder.append(", feedback_type=").append(feedback_type);
    if (feedback_scene != null) builder.append(", feedback_scene=").append(feedback_scene);
    if (upload_source_type != null) builder.append(", upload_source_type=").append(upload_source_type);
    return builder.replace(0, 2, "SubmitFeedbackRequestV2{").append('}').toString();
  }

  /**
   * This is the mutable counterpart of the message. Its fields are public and assigned directly by
   * newBuilder and decode, and every setter returns this for chaining.
   */
  public static final class Builder extends Message.Builder<SubmitFeedbackRequestV2, Builder> {
    public Integer app_id;

    public String room_id;

    public List<Integer> problem_type_id_list;

    public String problem_desc;

    public List<String> img_url;

    public List<String> log_url;

    public String record_url;

    public CommonInfo common_info;

    public String extra_info;

    public String target_uid;

    public FeedbackType feedback_type;

    public FeedbackScene feedback_scene;

    public UploadSourceType upload_source_type;

    /**
     * Each list starts as a fresh mutable list, so decode can add() to it directly. common_info is
     * not set and remains null until a caller or decode assigns it.
     */
    public Builder() {
      app_id = DEFAULT_APP_ID;
      room_id = DEFAULT_ROOM_ID;
      problem_type_id_list = Internal.newMutableList();
      problem_desc = DEFAULT_PROBLEM_DESC;
      img_url = Internal.newMutableList();
      log_url = Internal.newMutableList();
      record_url = DEFAULT_RECORD_URL;
      extra_info = DEFAULT_EXTRA_INFO;
      target_uid = DEFAULT_TARGET_UID;
      feedback_type = DEFAULT_FEEDBACK_TYPE;
      feedback_scene = DEFAULT_FEEDBACK_SCENE;
      upload_source_type = DEFAULT_UPLOAD_SOURCE_TYPE;
    }

    /**
     * app id
     */
    public Builder app_id(Integer app_id) {
      // Passing null here overrides the default. The built message then holds null, which toString
      // omits and hashCode counts as 0.
      this.app_id = app_id;
      return this;
    }

    /**
     * 房间 id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 问题类型列表
     */
    public Builder problem_type_id_list(List<Integer> problem_type_id_list) {
      // This rejects a list containing null elements up front. The list itself is then kept by
      // reference, so the caller's later edits still show up until build() snapshots it in the
      // constructor.
      Internal.checkElementsNotNull(problem_type_id_list);
      this.problem_type_id_list = problem_type_id_list;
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
     * 截图 url 列表
     */
    public Builder img_url(List<String> img_url) {
      // This follows the same rule as problem_type_id_list: no null elements, and the caller's
      // list is held by reference until build().
      Internal.checkElementsNotNull(img_url);
      this.img_url = img_url;
      return this;
    }

    /**
     * 日志 url 列表
     */
    public Builder log_url(List<String> log_url) {
      // This is the same element check and by-reference storage as the other two list setters.
      Internal.checkElementsNotNull(log_url);
      this.log_url = log_url;
      return this;
    }

    /**
     * 系统录屏地址
     */
    public Builder record_url(String record_url) {
      this.record_url = record_url;
      return this;
    }

    /**
     * 通用参数
     */
    public Builder common_info(CommonInfo common_info) {
      // The nested message is stored as given. redact later replaces it with CommonInfo.ADAPTER's
      // redacted copy.
      this.common_info = common_info;
      return this;
    }

    /**
     * 其他信息
     */
    public Builder extra_info(String extra_info) {
      this.extra_info = extra_info;
      return this;
    }

    /**
     * 用户目标 uid
     */
    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    /**
     * 反馈类型
     */
    public Builder feedback_type(FeedbackType feedback_type) {
      this.feedback_type = feedback_type;
      return this;
    }

    /**
     * 反馈场景
     */
    public Builder feedback_scene(FeedbackScene feedback_scene) {
      this.feedback_scene = feedback_scene;
      return this;
    }

    /**
     * 上传源端类型
     */
    public Builder upload_source_type(UploadSourceType upload_source_type) {
      this.upload_source_type = upload_source_type;
      return this;
    }

    @Override
    public SubmitFeedbackRequestV2 build() {
      // super.buildUnknownFields() supplies whatever addUnknownField or addUnknownFields gathered.
      // Decode relies on this to keep unrecognised tags and out-of-range enum values.
      return new SubmitFeedbackRequestV2(app_id, room_id, problem_type_id_list, problem_desc, img_url, log_url, record_url, common_info, extra_info, target_uid, feedback_type, feedback_scene, upload_source_type, super.buildUnknownFields());
    }
  }

  /**
   * LENGTH_DELIMITED is the encoding this message uses when it is written as a field of another
   * message.
   */
  private static final class ProtoAdapter_SubmitFeedbackRequestV2 extends ProtoAdapter<SubmitFeedbackRequestV2> {
    public ProtoAdapter_SubmitFeedbackRequestV2() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitFeedbackRequestV2.class);
    }

    @Override
    public int encodedSize(SubmitFeedbackRequestV2 value) {
      // This total must match encode field for field: the tagged size of each field plus the raw
      // length of the unknown bytes. A field added to encode but not here would make the stated
      // size disagree with the written bytes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.problem_type_id_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.problem_desc)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.img_url)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.log_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.record_url)
          + CommonInfo.ADAPTER.encodedSizeWithTag(8, value.common_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.extra_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(10, value.target_uid)
          + FeedbackType.ADAPTER.encodedSizeWithTag(11, value.feedback_type)
          + FeedbackScene.ADAPTER.encodedSizeWithTag(12, value.feedback_scene)
          + UploadSourceType.ADAPTER.encodedSizeWithTag(13, value.upload_source_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitFeedbackRequestV2 value) throws IOException {
      // Fields are written in ascending tag order. The unknown bytes are appended after them
      // unchanged, so tags that decode could not recognise survive a read-then-write cycle.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.problem_type_id_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.problem_desc);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.img_url);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.log_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.record_url);
      CommonInfo.ADAPTER.encodeWithTag(writer, 8, value.common_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.extra_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 10, value.target_uid);
      FeedbackType.ADAPTER.encodeWithTag(writer, 11, value.feedback_type);
      FeedbackScene.ADAPTER.encodeWithTag(writer, 12, value.feedback_scene);
      UploadSourceType.ADAPTER.encodeWithTag(writer, 13, value.upload_source_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitFeedbackRequestV2 decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder is what gives absent fields their defaults. The token from
      // beginMessage marks this message's bounds, and nextTag returns -1 once those bytes run out.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For single-valued tags, each occurrence calls the setter, so when a tag repeats on the
          // wire the last value read wins.
          case 1: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // Repeated tags append one element per occurrence. For example, tag 5 seen twice yields
          // an img_url list of two URLs in wire order.
          case 3: builder.problem_type_id_list.add(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.problem_desc(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.img_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.log_url.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.record_url(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.common_info(CommonInfo.ADAPTER.decode(reader)); break;
          case 9: builder.extra_info(ProtoAdapter.STRING.decode(reader)); break;
          case 10: builder.target_uid(ProtoAdapter.STRING.decode(reader)); break;
          // If the number read is not a known FeedbackType, the field keeps its default and the
          // raw number is stored as a VARINT unknown field under tag 11. For example, a value of
          // 99 leaves feedback_type at FeedbackTypeInRoom, and 99 goes out again among the unknown
          // bytes when the message is encoded.
          case 11: {
            try {
              builder.feedback_type(FeedbackType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // This is the same fallback for FeedbackScene: an unrecognised number is stored as an
          // unknown VARINT field under tag 12.
          case 12: {
            try {
              builder.feedback_scene(FeedbackScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // This is the same fallback for UploadSourceType under tag 13.
          case 13: {
            try {
              builder.upload_source_type(UploadSourceType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The field's bytes are consumed and held by the reader, so the loop can continue.
            // They come back out through endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop, because it closes the message opened with token and returns
      // everything readUnknownField collected.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitFeedbackRequestV2 redact(SubmitFeedbackRequestV2 value) {
      // redact works on a builder copy, so the original message is left untouched. Only
      // common_info is passed through its own adapter's redact, and unknown fields are dropped.
      // Every other field is carried into the result unchanged.
      Builder builder = value.newBuilder();
      if (builder.common_info != null) builder.common_info = CommonInfo.ADAPTER.redact(builder.common_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
