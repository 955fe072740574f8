/*
 * Holds quiz statistics as a protobuf message on the Wire runtime: scalar fields, four repeated
 * message lists and a string-keyed map, each bound to a wire tag. Instances are immutable and are
 * made only through the constructors, normally by way of Builder. The nested adapter's decode
 * fills a Builder tag by tag and then calls build, while encodedSize and encode walk the same tags
 * in the same order and end with the preserved unknown fields. Redaction rebuilds a message
 * through newBuilder, and Android parceling reuses the same adapter through CREATOR.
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

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * Equality, hashing and toString cover every declared field plus the unknown-field bytes, so two
 * messages decoded from inputs that differ only in unrecognised tags are not equal.
 */
public final class QuizStatistic extends AndroidMessage<QuizStatistic, QuizStatistic.Builder> {
  /**
   * Static initialisers run in textual order, so ADAPTER must stay above CREATOR; if their order
   * were swapped, newCreator would receive a null adapter.
   */
  public static final ProtoAdapter<QuizStatistic> ADAPTER = new ProtoAdapter_QuizStatistic();

  /**
   * Parcels are written and read with the protobuf encoding from ADAPTER, so any change to tags or
   * adapters also changes the parcel format.
   */
  public static final Parcelable.Creator<QuizStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor, so a message built directly with
   * the constructor can still hold null in these fields.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final Integer DEFAULT_SUBMIT_CNT = 0;

  public static final String DEFAULT_RIGHT_PERCENT = "";

  public static final Integer DEFAULT_ONLINE_CNT = 0;

  public static final Integer DEFAULT_BEGIN_ONLINE_CNT = 0;

  public static final Integer DEFAULT_BEGIN_ONLINE_SUBMIT_CNT = 0;

  /**
   * 题目id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  /**
   * 提交次数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_cnt;

  /**
   * 正确率
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String right_percent;

  /**
   * Tag 4 is repeated, so each occurrence on the wire appends one element in arrival order, and
   * that order is significant to equals and hashCode.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.quiz.UserQuizItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserQuizItem> user_quiz_item_list;

  /**
   * Tag 5 is repeated and is appended element by element during decode.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.quiz.QuestionStatistic#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<QuestionStatistic> question_statistic_list;

  /**
   * Tag 6 is repeated and is appended element by element during decode.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.quiz.FastestAllRightItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<FastestAllRightItem> fastest_all_right_list;

  /**
   * Tag 7 is repeated and is appended element by element during decode.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.quiz.CumulativeRightItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<CumulativeRightItem> cumulative_right_list;

  /**
   * 练习人数
   */
  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer online_cnt;

  /**
   * 开始做题时的练习人数
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer begin_online_cnt;

  /**
   * 开始做题时的提交人数
   */
  @WireField(
      tag = 10,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer begin_online_submit_cnt;

  /**
   * Tags 11 to 14 are unassigned and are kept as unknown fields. Map entries arrive as separate
   * tag-15 records that decode merges with putAll, so when a key repeats, the later entry replaces
   * the earlier one.
   */
  @WireField(
      tag = 15,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserStates#ADAPTER"
  )
  public final Map<String, UserStates> user_states_map;

  /**
   * Supplies ByteString.EMPTY as the unknown fields, so a message made this way re-encodes to
   * exactly its declared fields.
   */
  public QuizStatistic(String quiz_id, Integer submit_cnt, String right_percent,
      List<UserQuizItem> user_quiz_item_list, List<QuestionStatistic> question_statistic_list,
      List<FastestAllRightItem> fastest_all_right_list,
      List<CumulativeRightItem> cumulative_right_list, Integer online_cnt, Integer begin_online_cnt,
      Integer begin_online_submit_cnt, Map<String, UserStates> user_states_map) {
    this(quiz_id, submit_cnt, right_percent, user_quiz_item_list, question_statistic_list, fastest_all_right_list, cumulative_right_list, online_cnt, begin_online_cnt, begin_online_submit_cnt, user_states_map, ByteString.EMPTY);
  }

  /**
   * Scalars are stored exactly as passed, including null. The lists and the map instead pass
   * through Internal.immutableCopyOf, whose first argument names the field in question.
   */
  public QuizStatistic(String quiz_id, Integer submit_cnt, String right_percent,
      List<UserQuizItem> user_quiz_item_list, List<QuestionStatistic> question_statistic_list,
      List<FastestAllRightItem> fastest_all_right_list,
      List<CumulativeRightItem> cumulative_right_list, Integer online_cnt, Integer begin_online_cnt,
      Integer begin_online_submit_cnt, Map<String, UserStates> user_states_map,
      ByteString unknownFields) {
    // The adapter and unknown fields are handed to the superclass before any field is set; equals,
    // hashCode and encode read them back through unknownFields().
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.submit_cnt = submit_cnt;
    this.right_percent = right_percent;
    this.user_quiz_item_list = Internal.immutableCopyOf("user_quiz_item_list", user_quiz_item_list);
    this.question_statistic_list = Internal.immutableCopyOf("question_statistic_list", question_statistic_list);
    this.fastest_all_right_list = Internal.immutableCopyOf("fastest_all_right_list", fastest_all_right_list);
    this.cumulative_right_list = Internal.immutableCopyOf("cumulative_right_list", cumulative_right_list);
    this.online_cnt = online_cnt;
    this.begin_online_cnt = begin_online_cnt;
    this.begin_online_submit_cnt = begin_online_submit_cnt;
    this.user_states_map = Internal.immutableCopyOf("user_states_map", user_states_map);
  }

  /**
   * Lets a caller edit a message: the returned Builder receives the lists and map through
   * Internal.copyOf and also carries the unknown fields, so build() reproduces an equal message
   * when nothing is changed.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.submit_cnt = submit_cnt;
    builder.right_percent = right_percent;
    builder.user_quiz_item_list = Internal.copyOf(user_quiz_item_list);
    builder.question_statistic_list = Internal.copyOf(question_statistic_list);
    builder.fastest_all_right_list = Internal.copyOf(fastest_all_right_list);
    builder.cumulative_right_list = Internal.copyOf(cumulative_right_list);
    builder.online_cnt = online_cnt;
    builder.begin_online_cnt = begin_online_cnt;
    builder.begin_online_submit_cnt = begin_online_submit_cnt;
    builder.user_states_map = Internal.copyOf(user_states_map);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Scalars are compared with Internal.equals so that null fields can be handled, while
   * collections use their own equals: the lists compare in order and the map ignores order.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizStatistic)) return false;
    QuizStatistic o = (QuizStatistic) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(submit_cnt, o.submit_cnt)
        && Internal.equals(right_percent, o.right_percent)
        && user_quiz_item_list.equals(o.user_quiz_item_list)
        && question_statistic_list.equals(o.question_statistic_list)
        && fastest_all_right_list.equals(o.fastest_all_right_list)
        && cumulative_right_list.equals(o.cumulative_right_list)
        && Internal.equals(online_cnt, o.online_cnt)
        && Internal.equals(begin_online_cnt, o.begin_online_cnt)
        && Internal.equals(begin_online_submit_cnt, o.begin_online_submit_cnt)
        && user_states_map.equals(o.user_states_map);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, and 0 means it has not been computed yet; a
    // message whose real hash works out to 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the next field's hash, with null
      // counted as 0. For example, a running value of 2 and a field hash of 5 give 2 * 37 + 5 =
      // 79.
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
      result = result * 37 + (right_percent != null ? right_percent.hashCode() : 0);
      result = result * 37 + user_quiz_item_list.hashCode();
      result = result * 37 + question_statistic_list.hashCode();
      result = result * 37 + fastest_all_right_list.hashCode();
      result = result * 37 + cumulative_right_list.hashCode();
      result = result * 37 + (online_cnt != null ? online_cnt.hashCode() : 0);
      result = result * 37 + (begin_online_cnt != null ? begin_online_cnt.hashCode() : 0);
      result = result * 37 + (begin_online_submit_cnt != null ? begin_online_submit_cnt.hashCode() : 0);
      result = result * 37 + user_states_map.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field adds a piece that starts with ", ", and null scalars and empty
    // collections are left out.
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
    if (right_percent != null) builder.append(", right_percent=").append(right_percent);
    if (!user_quiz_item_list.isEmpty()) builder.append(", user_quiz_item_list=").append(user_quiz_item_list);
    if (!question_statistic_list.isEmpty()) builder.append(", question_statistic_list=").append(question_statistic_list);
    if (!fastest_all_right_list.isEmpty()) builder.append(", fastest_all_right_list=").append(fastest_all_right_list);
    if (!cumulative_right_list.isEmpty()) builder.append(", cumulative_right_list=").append(cumulative_right_list);
    if (online_cnt != null) builder.append(", online_cnt=").append(online_cnt);
    if (begin_online_cnt != null) builder.append(", begin_online_cnt=").append(begin_online_cnt);
    if (begin_online_submit_cnt != null) builder.append(", begin_online_submit_cnt=").append(begin_online_submit_cnt);
    if (!user_states_map.isEmpty()) builder.append(", user_states_map=").append(user_states_map);
    // Swaps the leading ", " for the class name. With only quiz_id = "q1" set, ", quiz_id=q1"
    // becomes "QuizStatistic{quiz_id=q1}", and with nothing set the result is "QuizStatistic{}".
    return builder.replace(0, 2, "QuizStatistic{").append('}').toString();
  }

  private static final class ProtoAdapter_QuizStatistic extends ProtoAdapter<QuizStatistic> {
    /**
     * Built once per adapter and shared by encodedSize, encode and decode, so tag 15 uses the same
     * string-key and UserStates value adapters on every path.
     */
    private final ProtoAdapter<Map<String, UserStates>> user_states_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserStates.ADAPTER);

    public ProtoAdapter_QuizStatistic() {
      // The message as a whole is length-delimited whenever it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, QuizStatistic.class);
    }

    @Override
    public int encodedSize(QuizStatistic value) {
      // Must add up exactly what encode writes: the same adapters for the same tags, plus the raw
      // unknown bytes. If the two disagree, length prefixes computed from this value will not
      // match the bytes that are actually written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.submit_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.right_percent)
          + UserQuizItem.ADAPTER.asRepeated().encodedSizeWithTag(4, value.user_quiz_item_list)
          + QuestionStatistic.ADAPTER.asRepeated().encodedSizeWithTag(5, value.question_statistic_list)
          + FastestAllRightItem.ADAPTER.asRepeated().encodedSizeWithTag(6, value.fastest_all_right_list)
          + CumulativeRightItem.ADAPTER.asRepeated().encodedSizeWithTag(7, value.cumulative_right_list)
          + ProtoAdapter.INT32.encodedSizeWithTag(8, value.online_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.begin_online_cnt)
          + ProtoAdapter.INT32.encodedSizeWithTag(10, value.begin_online_submit_cnt)
          + this.user_states_map.encodedSizeWithTag(15, value.user_states_map)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizStatistic value) throws IOException {
      // Writes the fields in ascending tag order and appends the unknown fields last and
      // unchanged, so tags this class does not know about survive a decode-encode round trip.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.submit_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.right_percent);
      UserQuizItem.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.user_quiz_item_list);
      QuestionStatistic.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.question_statistic_list);
      FastestAllRightItem.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.fastest_all_right_list);
      CumulativeRightItem.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.cumulative_right_list);
      ProtoAdapter.INT32.encodeWithTag(writer, 8, value.online_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.begin_online_cnt);
      ProtoAdapter.INT32.encodeWithTag(writer, 10, value.begin_online_submit_cnt);
      this.user_states_map.encodeWithTag(writer, 15, value.user_states_map);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizStatistic decode(ProtoReader reader) throws IOException {
      // Starting from a fresh Builder means that any scalar missing from the input comes out as
      // its default, "" or 0, rather than null.
      Builder builder = new Builder();
      // The token returned by beginMessage has to be handed back to endMessageAndGetUnknownFields
      // so that the reader closes this message's bounds and collects its unknown fields.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A scalar tag that appears more than once is overwritten by the setter, so the last
          // occurrence wins.
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.right_percent(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.user_quiz_item_list.add(UserQuizItem.ADAPTER.decode(reader)); break;
          case 5: builder.question_statistic_list.add(QuestionStatistic.ADAPTER.decode(reader)); break;
          case 6: builder.fastest_all_right_list.add(FastestAllRightItem.ADAPTER.decode(reader)); break;
          case 7: builder.cumulative_right_list.add(CumulativeRightItem.ADAPTER.decode(reader)); break;
          case 8: builder.online_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 9: builder.begin_online_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 10: builder.begin_online_submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 15: builder.user_states_map.putAll(this.user_states_map.decode(reader)); break;
          default: {
            // Unrecognised tags, including 11 to 14, are read and kept rather than dropped, and
            // they are attached to the builder once the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizStatistic redact(QuizStatistic value) {
      // Only the nested message lists and the map values are redacted through their own adapters;
      // the scalar fields are kept as they are.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.user_quiz_item_list, UserQuizItem.ADAPTER);
      Internal.redactElements(builder.question_statistic_list, QuestionStatistic.ADAPTER);
      Internal.redactElements(builder.fastest_all_right_list, FastestAllRightItem.ADAPTER);
      Internal.redactElements(builder.cumulative_right_list, CumulativeRightItem.ADAPTER);
      Internal.redactElements(builder.user_states_map, UserStates.ADAPTER);
      // Unknown fields are cleared because their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * The fields are public and mutable, so a caller may also change the lists and the map in place
   * before calling build().
   */
  public static final class Builder extends Message.Builder<QuizStatistic, Builder> {
    public String quiz_id;

    public Integer submit_cnt;

    public String right_percent;

    public List<UserQuizItem> user_quiz_item_list;

    public List<QuestionStatistic> question_statistic_list;

    public List<FastestAllRightItem> fastest_all_right_list;

    public List<CumulativeRightItem> cumulative_right_list;

    public Integer online_cnt;

    public Integer begin_online_cnt;

    public Integer begin_online_submit_cnt;

    public Map<String, UserStates> user_states_map;

    /**
     * Sets the declared defaults and creates empty mutable collections, which decode relies on
     * when it calls add and putAll directly.
     */
    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      submit_cnt = DEFAULT_SUBMIT_CNT;
      right_percent = DEFAULT_RIGHT_PERCENT;
      online_cnt = DEFAULT_ONLINE_CNT;
      begin_online_cnt = DEFAULT_BEGIN_ONLINE_CNT;
      begin_online_submit_cnt = DEFAULT_BEGIN_ONLINE_SUBMIT_CNT;
      user_quiz_item_list = Internal.newMutableList();
      question_statistic_list = Internal.newMutableList();
      fastest_all_right_list = Internal.newMutableList();
      cumulative_right_list = Internal.newMutableList();
      user_states_map = Internal.newMutableMap();
    }

    /**
     * 题目id
     */
    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    /**
     * 提交次数
     */
    public Builder submit_cnt(Integer submit_cnt) {
      this.submit_cnt = submit_cnt;
      return this;
    }

    /**
     * 正确率
     */
    public Builder right_percent(String right_percent) {
      this.right_percent = right_percent;
      return this;
    }

    public Builder user_quiz_item_list(List<UserQuizItem> user_quiz_item_list) {
      // Each element is checked for null before the list is accepted. The list itself is stored as
      // given, so later changes to the caller's list reach the builder until build() is called.
      Internal.checkElementsNotNull(user_quiz_item_list);
      this.user_quiz_item_list = user_quiz_item_list;
      return this;
    }

    public Builder question_statistic_list(List<QuestionStatistic> question_statistic_list) {
      Internal.checkElementsNotNull(question_statistic_list);
      this.question_statistic_list = question_statistic_list;
      return this;
    }

    public Builder fastest_all_right_list(List<FastestAllRightItem> fastest_all_right_list) {
      Internal.checkElementsNotNull(fastest_all_right_list);
      this.fastest_all_right_list = fastest_all_right_list;
      return this;
    }

    public Builder cumulative_right_list(List<CumulativeRightItem> cumulative_right_list) {
      Internal.checkElementsNotNull(cumulative_right_list);
      this.cumulative_right_list = cumulative_right_list;
      return this;
    }

    /**
     * 练习人数
     */
    public Builder online_cnt(Integer online_cnt) {
      this.online_cnt = online_cnt;
      return this;
    }

    /**
     * 开始做题时的练习人数
     */
    public Builder begin_online_cnt(Integer begin_online_cnt) {
      this.begin_online_cnt = begin_online_cnt;
      return this;
    }

    /**
     * 开始做题时的提交人数
     */
    public Builder begin_online_submit_cnt(Integer begin_online_submit_cnt) {
      this.begin_online_submit_cnt = begin_online_submit_cnt;
      return this;
    }

    public Builder user_states_map(Map<String, UserStates> user_states_map) {
      // The entries are checked and the caller's map is stored as given, just as the list setters
      // do.
      Internal.checkElementsNotNull(user_states_map);
      this.user_states_map = user_states_map;
      return this;
    }

    @Override
    public QuizStatistic build() {
      // The constructor turns the builder's current collections into the message's own, so
      // changing the builder after build() does not affect messages that were already built.
      return new QuizStatistic(quiz_id, submit_cnt, right_percent, user_quiz_item_list, question_statistic_list, fastest_all_right_list, cumulative_right_list, online_cnt, begin_online_cnt, begin_online_submit_cnt, user_states_map, super.buildUnknownFields());
    }
  }
}
