/*
 * Holds one user's result for a quiz as an immutable protobuf message built with the Wire library:
 * quiz id, number right, percentage text, time taken, per-question records keyed by string, and an
 * extra text field. Instances come from the Builder or from ProtoAdapter_UserQuizRecord.decode,
 * which fills a Builder tag by tag. encode and encodedSize walk tags 1 to 6 in the same order and
 * then add any preserved unknown-field bytes. newBuilder copies a message back into a Builder for
 * edits, and CREATOR lets Android parcel the message through ADAPTER's bytes.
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
import java.util.Map;

import okio.ByteString;

public final class UserQuizRecord extends AndroidMessage<UserQuizRecord, UserQuizRecord.Builder> {
  /**
   * The adapter's tags and per-field adapters must match the WireField annotations below; CREATOR
   * and the constructor's super call both use it.
   */
  public static final ProtoAdapter<UserQuizRecord> ADAPTER = new ProtoAdapter_UserQuizRecord();

  public static final Parcelable.Creator<UserQuizRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults apply only through the Builder; a message made directly with the constructor
   * may hold null in any scalar field.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final Integer DEFAULT_RIGHT_CNT = 0;

  public static final String DEFAULT_RIGHT_PERCENT = "";

  public static final Integer DEFAULT_TIME_COST = 0;

  public static final String DEFAULT_IMPORT_QUIZ_EXTRA = "";

  /**
   * 测验id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  /**
   * 对了几道题
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer right_cnt;

  /**
   * 正确率百分比
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String right_percent;

  /**
   * 答题时间
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer time_cost;

  /**
   * 每道题的作答记录
   */
  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserQuestionRecord#ADAPTER"
  )
  public final Map<String, UserQuestionRecord> user_question_record_map;

  /**
   * 扩展内容
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String import_quiz_extra;

  public UserQuizRecord(String quiz_id, Integer right_cnt, String right_percent, Integer time_cost,
      Map<String, UserQuestionRecord> user_question_record_map, String import_quiz_extra) {
    this(quiz_id, right_cnt, right_percent, time_cost, user_question_record_map, import_quiz_extra, ByteString.EMPTY);
  }

  /**
   * unknownFields carries bytes for tags this class does not read, so they survive a
   * decode-then-encode round trip. The map is stored as an immutable copy, so later changes to the
   * caller's map do not reach the message.
   */
  public UserQuizRecord(String quiz_id, Integer right_cnt, String right_percent, Integer time_cost,
      Map<String, UserQuestionRecord> user_question_record_map, String import_quiz_extra,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.right_cnt = right_cnt;
    this.right_percent = right_percent;
    this.time_cost = time_cost;
    this.user_question_record_map = Internal.immutableCopyOf("user_question_record_map", user_question_record_map);
    this.import_quiz_extra = import_quiz_extra;
  }

  @Override
  public Builder newBuilder() {
    // The map is copied with Internal.copyOf so edits through the builder cannot touch this
    // message's immutable map. Unknown fields are carried over so they are written again after
    // build.
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.right_cnt = right_cnt;
    builder.right_percent = right_percent;
    builder.time_cost = time_cost;
    builder.user_question_record_map = Internal.copyOf(user_question_record_map);
    builder.import_quiz_extra = import_quiz_extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizRecord)) return false;
    UserQuizRecord o = (UserQuizRecord) other;
    // Unknown-field bytes take part in equality, so two records with equal known fields but
    // different extra bytes are not equal. The map is compared without a null check, unlike the
    // scalar fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(right_cnt, o.right_cnt)
        && Internal.equals(right_percent, o.right_percent)
        && Internal.equals(time_cost, o.time_cost)
        && user_question_record_map.equals(o.user_question_record_map)
        && Internal.equals(import_quiz_extra, o.import_quiz_extra);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // record whose hash really is 0 is recomputed on each call. Each field folds in as result*37 +
    // its hash, and null adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (right_cnt != null ? right_cnt.hashCode() : 0);
      result = result * 37 + (right_percent != null ? right_percent.hashCode() : 0);
      result = result * 37 + (time_cost != null ? time_cost.hashCode() : 0);
      result = result * 37 + user_question_record_map.hashCode();
      result = result * 37 + (import_quiz_extra != null ? import_quiz_extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (right_cnt != null) builder.append(", right_cnt=").append(right_cnt);
    if (right_percent != null) builder.append(", right_percent=").append(right_percent);
    if (time_cost != null) builder.append(", time_cost=").append(time_cost);
    if (!user_question_record_map.isEmpty()) builder.append(", user_question_record_map=").append(user_question_record_map);
    if (import_quiz_extra != null) builder.append(", import_quiz_extra=").append(import_quiz_extra);
    // Each present field was appended with a leading ", ", so replacing the first two characters
    // swaps that separator for the prefix. With only quiz_id "q1" set, the result is
    // "UserQuizRecord{quiz_id=q1}". With nothing set, the empty buffer becomes "UserQuizRecord{}".
    return builder.replace(0, 2, "UserQuizRecord{").append('}').toString();
  }

  private static final class ProtoAdapter_UserQuizRecord extends ProtoAdapter<UserQuizRecord> {
    /**
     * Each map entry is written as its own tag-5 record holding a string key and a
     * UserQuestionRecord value.
     */
    private final ProtoAdapter<Map<String, UserQuestionRecord>> user_question_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserQuestionRecord.ADAPTER);

    public ProtoAdapter_UserQuizRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizRecord.class);
    }

    @Override
    public int encodedSize(UserQuizRecord value) {
      // This must total exactly the bytes encode writes: the same six tags plus the raw
      // unknown-field bytes. A null field contributes nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.right_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.right_percent)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.time_cost)
          + user_question_record_map.encodedSizeWithTag(5, value.user_question_record_map)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.import_quiz_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.right_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.right_percent);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.time_cost);
      user_question_record_map.encodeWithTag(writer, 5, value.user_question_record_map);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.import_quiz_extra);
      // Unknown fields go last, as the raw bytes they were captured as.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. Fields may arrive in any order, and a
      // repeated scalar tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.right_percent(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.time_cost(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag-5 record decodes to a one-entry map, so putAll accumulates entries across
          // records. A repeated key keeps the later value.
          case 5: builder.user_question_record_map.putAll(user_question_record_map.decode(reader)); break;
          case 6: builder.import_quiz_extra(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here and collected by the reader. They are attached to
            // the builder after the loop, so they are re-encoded later.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizRecord redact(UserQuizRecord value) {
      Builder builder = value.newBuilder();
      // Question records are redacted through their own adapter and unknown fields are dropped.
      // The scalar fields are kept unchanged.
      Internal.redactElements(builder.user_question_record_map, UserQuestionRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserQuizRecord, Builder> {
    public String quiz_id;

    public Integer right_cnt;

    public String right_percent;

    public Integer time_cost;

    public Map<String, UserQuestionRecord> user_question_record_map;

    public String import_quiz_extra;

    /**
     * Decode starts from a fresh Builder, so a message missing a tag gets an empty string, 0, or
     * an empty mutable map instead of null.
     */
    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      right_cnt = DEFAULT_RIGHT_CNT;
      right_percent = DEFAULT_RIGHT_PERCENT;
      time_cost = DEFAULT_TIME_COST;
      user_question_record_map = Internal.newMutableMap();
      import_quiz_extra = DEFAULT_IMPORT_QUIZ_EXTRA;
    }

    /**
     * 测验id
     */
    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    /**
     * 对了几道题
     */
    public Builder right_cnt(Integer right_cnt) {
      this.right_cnt = right_cnt;
      return this;
    }

    /**
     * 正确率百分比
     */
    public Builder right_percent(String right_percent) {
      this.right_percent = right_percent;
      return this;
    }

    /**
     * 答题时间
     */
    public Builder time_cost(Integer time_cost) {
      this.time_cost = time_cost;
      return this;
    }

    /**
     * 每道题的作答记录
     */
    public Builder user_question_record_map(Map<String, UserQuestionRecord> user_question_record_map) {
      // Null entries are rejected here. The map itself is kept by reference until build copies it,
      // so changes to it before build still show up in the message.
      Internal.checkElementsNotNull(user_question_record_map);
      this.user_question_record_map = user_question_record_map;
      return this;
    }

    /**
     * 扩展内容
     */
    public Builder import_quiz_extra(String import_quiz_extra) {
      this.import_quiz_extra = import_quiz_extra;
      return this;
    }

    @Override
    public UserQuizRecord build() {
      // buildUnknownFields gathers the bytes passed to addUnknownFields, such as those from decode
      // or newBuilder.
      return new UserQuizRecord(quiz_id, right_cnt, right_percent, time_cost, user_question_record_map, import_quiz_extra, super.buildUnknownFields());
    }
  }
}
