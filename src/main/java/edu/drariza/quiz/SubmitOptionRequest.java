/*
 * Carries one answer submission for a quiz question in a room as an immutable protobuf message
 * that can also be parcelled on Android. It holds the chosen options keyed by string, the scene
 * and submit type, the time spent in milliseconds, a list of groups and a force-submit flag.
 * Callers fill a Builder and call build(). The nested adapter writes fields 1 to 9 in tag order
 * followed by unrecognised bytes, and decoding fills a fresh Builder. The message keeps its map
 * and list as immutable copies, and newBuilder() copies them again into mutable ones, so builder
 * edits never reach an existing message.
 */
package edu.drariza.quiz;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.GroupInfo;
import edu.drariza.common.InteractiveScene;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

public final class SubmitOptionRequest extends AndroidMessage<SubmitOptionRequest, SubmitOptionRequest.Builder> {
  public static final ProtoAdapter<SubmitOptionRequest> ADAPTER = new ProtoAdapter_SubmitOptionRequest();

  public static final Parcelable.Creator<SubmitOptionRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_QUIZ_ID = "";

  public static final String DEFAULT_QUESTION_ID = "";

  /**
   * These defaults match what a new Builder starts with; the constructor does not apply them, so
   * nulls passed there stay null.
   */
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  public static final SubmitQuizType DEFAULT_SUBMIT_TYPE = SubmitQuizType.SubmitQuizTypeUnknown;

  public static final Long DEFAULT_COST_TIME_MS = 0L;

  public static final Boolean DEFAULT_FORCE_SUBMIT = false;

  /**
   * 房间id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 答题id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  /**
   * 题目id
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  /**
   * 用户选的选项
   */
  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserOptionAnswer#ADAPTER"
  )
  public final Map<String, UserOptionAnswer> user_option_answer_map;

  /**
   * Tag 5. A number on the wire that InteractiveScene does not know is not stored here but kept
   * among the unknown fields; see decode.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  /**
   * Tag 6, handled the same way as scene when the incoming number is not a known SubmitQuizType.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.quiz.SubmitQuizType#ADAPTER"
  )
  public final SubmitQuizType submit_type;

  /**
   * 答题花费总时间(毫秒)
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cost_time_ms;

  /**
   * Repeated field: each GroupInfo is written as its own tag 8 record, and decoding appends them
   * in arrival order.
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  /**
   * 直接交卷
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean force_submit;

  public SubmitOptionRequest(String room_id, String quiz_id, String question_id, Map<String, UserOptionAnswer> user_option_answer_map, InteractiveScene scene, SubmitQuizType submit_type, Long cost_time_ms, List<GroupInfo> group_list, Boolean force_submit) {
    this(room_id, quiz_id, question_id, user_option_answer_map, scene, submit_type, cost_time_ms, group_list, force_submit, ByteString.EMPTY);
  }

  public SubmitOptionRequest(String room_id, String quiz_id, String question_id, Map<String, UserOptionAnswer> user_option_answer_map, InteractiveScene scene, SubmitQuizType submit_type, Long cost_time_ms, List<GroupInfo> group_list, Boolean force_submit, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.quiz_id = quiz_id;
    this.question_id = question_id;
    // Both collections go through Internal.immutableCopyOf, so later changes to the caller's map
    // or list do not show through. The equals, hashCode and toString methods below use these two
    // fields without null checks, unlike the other fields.
    this.user_option_answer_map = Internal.immutableCopyOf("user_option_answer_map", user_option_answer_map);
    this.scene = scene;
    this.submit_type = submit_type;
    this.cost_time_ms = cost_time_ms;
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
    this.force_submit = force_submit;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.quiz_id = quiz_id;
    builder.question_id = question_id;
    // Fresh mutable copies, so a caller can add entries or groups to the builder without touching
    // this message's collections.
    builder.user_option_answer_map = Internal.copyOf(user_option_answer_map);
    builder.scene = scene;
    builder.submit_type = submit_type;
    builder.cost_time_ms = cost_time_ms;
    builder.group_list = Internal.copyOf(group_list);
    builder.force_submit = force_submit;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitOptionRequest)) return false;
    SubmitOptionRequest o = (SubmitOptionRequest) other;
    // Unknown bytes and the contents of the map and list all count toward equality. A null scalar
    // equals only null, so null and a builder default such as 0L for cost_time_ms differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(question_id, o.question_id)
        && user_option_answer_map.equals(o.user_option_answer_map)
        && Internal.equals(scene, o.scene)
        && Internal.equals(submit_type, o.submit_type)
        && Internal.equals(cost_time_ms, o.cost_time_ms)
        && group_list.equals(o.group_list)
        && Internal.equals(force_submit, o.force_submit);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. Each
      // field is folded in by multiplying by 37, and a null scalar counts as 0.
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + user_option_answer_map.hashCode();
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (submit_type != null ? submit_type.hashCode() : 0);
      result = result * 37 + (cost_time_ms != null ? cost_time_ms.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      result = result * 37 + (force_submit != null ? force_submit.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (!user_option_answer_map.isEmpty()) builder.append(", user_option_answer_map=").append(user_option_answer_map);
    if (scene != null) builder.append(", scene=").append(scene);
    if (submit_type != null) builder.append(", submit_type=").append(submit_type);
    if (cost_time_ms != null) builder.append(", cost_time_ms=").append(cost_time_ms);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    if (force_submit != null) builder.append(", force_submit=").append(force_submit);
    // Empty collections are left out just as null scalars are, and the first ", " becomes the
    // class name. For example, room_id "r1" and force_submit false, with all other scalars null
    // and both collections empty, gives "SubmitOptionRequest{room_id=r1, force_submit=false}".
    return builder.replace(0, 2, "SubmitOptionRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitOptionRequest, Builder> {
    /**
     * 房间id
     */
    public String room_id;

    /**
     * 答题id
     */
    public String quiz_id;

    /**
     * 题目id
     */
    public String question_id;

    /**
     * 用户选的选项
     */
    public Map<String, UserOptionAnswer> user_option_answer_map;

    public InteractiveScene scene;

    public SubmitQuizType submit_type;

    /**
     * 答题花费总时间(毫秒)
     */
    public Long cost_time_ms;

    public List<GroupInfo> group_list;

    /**
     * 直接交卷
     */
    public Boolean force_submit;

    /**
     * Every field starts at its proto default: empty strings, the Unknown enum constants, 0L,
     * false and fresh mutable collections. Decode relies on those collections existing, because it
     * adds map entries and list items straight into them.
     */
    public Builder() {
      room_id = "";
      quiz_id = "";
      question_id = "";
      user_option_answer_map = Internal.newMutableMap();
      scene = InteractiveScene.InteractiveSceneUnknown;
      submit_type = SubmitQuizType.SubmitQuizTypeUnknown;
      cost_time_ms = 0L;
      group_list = Internal.newMutableList();
      force_submit = false;
    }

    /**
     * 房间id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 答题id
     */
    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    /**
     * 题目id
     */
    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    /**
     * 用户选的选项
     */
    public Builder user_option_answer_map(Map<String, UserOptionAnswer> user_option_answer_map) {
      // The given map replaces the builder's map rather than being merged into it, and is held as
      // passed until build() copies it.
      Internal.checkElementsNotNull(user_option_answer_map);
      this.user_option_answer_map = user_option_answer_map;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    public Builder submit_type(SubmitQuizType submit_type) {
      this.submit_type = submit_type;
      return this;
    }

    /**
     * 答题花费总时间(毫秒)
     */
    public Builder cost_time_ms(Long cost_time_ms) {
      this.cost_time_ms = cost_time_ms;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      // Same replace-not-merge rule as the map setter: the builder keeps this list object itself.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    /**
     * 直接交卷
     */
    public Builder force_submit(Boolean force_submit) {
      this.force_submit = force_submit;
      return this;
    }

    @Override
    public SubmitOptionRequest build() {
      return new SubmitOptionRequest(room_id, quiz_id, question_id, user_option_answer_map, scene, submit_type, cost_time_ms, group_list, force_submit, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitOptionRequest extends ProtoAdapter<SubmitOptionRequest> {
    /**
     * Built once per adapter instance, this pairs string keys with UserOptionAnswer values and is
     * shared by encodedSize, encode and decode, so all three treat field 4 alike.
     */
    private final ProtoAdapter<Map<String, UserOptionAnswer>> user_option_answer_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserOptionAnswer.ADAPTER);

    ProtoAdapter_SubmitOptionRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitOptionRequest.class);
    }

    @Override
    public int encodedSize(SubmitOptionRequest value) {
      // Must add up to exactly what encode() writes, field for field, plus the unknown byte count,
      // because an enclosing message uses this size as its length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.quiz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.question_id)
          + user_option_answer_map.encodedSizeWithTag(4, value.user_option_answer_map)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(5, value.scene)
          + SubmitQuizType.ADAPTER.encodedSizeWithTag(6, value.submit_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.cost_time_ms)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(8, value.group_list)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.force_submit)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitOptionRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.quiz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.question_id);
      // Each map entry becomes its own tag 4 record, so an empty map writes nothing.
      user_option_answer_map.encodeWithTag(writer, 4, value.user_option_answer_map);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 5, value.scene);
      SubmitQuizType.ADAPTER.encodeWithTag(writer, 6, value.submit_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.cost_time_ms);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 8, value.group_list);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.force_submit);
      // Unknown bytes, including enum numbers set aside in decode, are written after field 9. A
      // round trip keeps them, though possibly in a new position.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitOptionRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of the message; for a scalar field, a tag seen twice calls
      // the setter again, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag 4 record decodes to one entry that is merged into the builder's map; a key
          // seen twice keeps the later value.
          case 4: builder.user_option_answer_map.putAll(user_option_answer_map.decode(reader)); break;
          case 5: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number InteractiveScene does not know leaves scene at
              // InteractiveSceneUnknown. The raw number is stored as a varint unknown field under
              // tag 5, so encode writes the same number back after field 9.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              builder.submit_type(SubmitQuizType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same fallback for submit_type, stored under tag 6 and leaving
              // SubmitQuizTypeUnknown in place.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.cost_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag 8 record adds one GroupInfo at the end of the list, keeping arrival order.
          case 8: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          case 9: builder.force_submit(ProtoAdapter.BOOL.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the bytes of every tag skipped by readUnknownField above, together with any enum
      // numbers the reader set aside, and attaches them before building.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitOptionRequest redact(SubmitOptionRequest value) {
      Builder builder = value.newBuilder();
      // Map values and groups go to Internal.redactElements with their own adapters, so redaction
      // reaches into the nested messages; no scalar field here is marked for redaction, so those
      // are kept.
      Internal.redactElements(builder.user_option_answer_map, UserOptionAnswer.ADAPTER);
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      // Dropping unknown fields also drops any enum numbers set aside during decode.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
