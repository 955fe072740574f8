/*
 * Defines the quiz message as an immutable protobuf value built on Wire, with ten tagged fields
 * including a repeated list of questions. It can also travel as an Android Parcelable. Values are
 * assembled through the nested Builder, which fills in defaults, or read from bytes by the private
 * adapter, which fills a Builder tag by tag and then calls build(). The adapter writes fields in
 * tag order, sizes them the same way, and carries unrecognised tags through as unknown fields.
 * newBuilder() copies every field and the unknown bytes back out, which is how redact and callers
 * derive altered copies.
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

import edu.drariza.page.CocosInfo;
import edu.drariza.page.CooperationConfig;
import edu.drariza.page.InteractiveInfo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Quiz extends AndroidMessage<Quiz, Quiz.Builder> {
  /**
   * Single adapter shared by the superclass constructor, the Parcelable creator, and all encoding
   * and decoding of this type.
   */
  public static final ProtoAdapter<Quiz> ADAPTER = new ProtoAdapter_Quiz();

  /**
   * Parcel support goes through ADAPTER, so a parcelled Quiz carries the same protobuf bytes that
   * encode() would produce.
   */
  public static final Parcelable.Creator<Quiz> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by Builder(); the public constructors store whatever is
   * passed, including null.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final QuestionMode DEFAULT_QUESTION_MODE = QuestionMode.Unknown;

  public static final Ratio DEFAULT_QUIZ_RATIO = Ratio.DefaultRatio;

  public static final Boolean DEFAULT_ALLOW_BEGIN_AFTER_TEA_SUBMIT = false;

  public static final Boolean DEFAULT_SYNC_TEA_STATUS_WHEN_BEGIN = false;

  public static final JudgeRule DEFAULT_JUDGE_RULE = JudgeRule.JudgeRuleSelf;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  /**
   * Repeated field: each element is written as its own tag-2 record, and decode appends one
   * element per record it meets.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.quiz.QuizQuestion#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<QuizQuestion> question_list;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveInfo#ADAPTER"
  )
  public final InteractiveInfo interactive_info;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.quiz.QuestionMode#ADAPTER"
  )
  public final QuestionMode question_mode;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.page.CocosInfo#ADAPTER"
  )
  public final CocosInfo cocos_info;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.quiz.Ratio#ADAPTER"
  )
  public final Ratio quiz_ratio;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.page.CooperationConfig#ADAPTER"
  )
  public final CooperationConfig interactive_mode;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean allow_begin_after_tea_submit;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean sync_tea_status_when_begin;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.quiz.JudgeRule#ADAPTER"
  )
  public final JudgeRule judge_rule;

  public Quiz(String quiz_id, List<QuizQuestion> question_list, InteractiveInfo interactive_info,
      QuestionMode question_mode, CocosInfo cocos_info, Ratio quiz_ratio,
      CooperationConfig interactive_mode, Boolean allow_begin_after_tea_submit,
      Boolean sync_tea_status_when_begin, JudgeRule judge_rule) {
    this(quiz_id, question_list, interactive_info, question_mode, cocos_info, quiz_ratio, interactive_mode, allow_begin_after_tea_submit, sync_tea_status_when_begin, judge_rule, ByteString.EMPTY);
  }

  /**
   * unknownFields holds raw bytes of tags this class does not model, or enum numbers with no
   * matching constant, so they survive a decode and re-encode round trip.
   */
  public Quiz(String quiz_id, List<QuizQuestion> question_list, InteractiveInfo interactive_info,
      QuestionMode question_mode, CocosInfo cocos_info, Ratio quiz_ratio,
      CooperationConfig interactive_mode, Boolean allow_begin_after_tea_submit,
      Boolean sync_tea_status_when_begin, JudgeRule judge_rule, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    // Kept as an immutable copy, so later edits to a builder's list cannot reach this message.
    this.question_list = Internal.immutableCopyOf("question_list", question_list);
    this.interactive_info = interactive_info;
    this.question_mode = question_mode;
    this.cocos_info = cocos_info;
    this.quiz_ratio = quiz_ratio;
    this.interactive_mode = interactive_mode;
    this.allow_begin_after_tea_submit = allow_begin_after_tea_submit;
    this.sync_tea_status_when_begin = sync_tea_status_when_begin;
    this.judge_rule = judge_rule;
  }

  /**
   * Returns a Builder preloaded with every field and the unknown bytes, so build() on it without
   * changes yields an equal message.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    // The builder gets its own mutable copy, so adding questions to it leaves this message's list
    // untouched.
    builder.question_list = Internal.copyOf(question_list);
    builder.interactive_info = interactive_info;
    builder.question_mode = question_mode;
    builder.cocos_info = cocos_info;
    builder.quiz_ratio = quiz_ratio;
    builder.interactive_mode = interactive_mode;
    builder.allow_begin_after_tea_submit = allow_begin_after_tea_submit;
    builder.sync_tea_status_when_begin = sync_tea_status_when_begin;
    builder.judge_rule = judge_rule;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Quiz)) return false;
    Quiz o = (Quiz) other;
    // Unknown bytes take part in equality, so two quizzes with the same modelled fields but
    // different preserved tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && question_list.equals(o.question_list)
        && Internal.equals(interactive_info, o.interactive_info)
        && Internal.equals(question_mode, o.question_mode)
        && Internal.equals(cocos_info, o.cocos_info)
        && Internal.equals(quiz_ratio, o.quiz_ratio)
        && Internal.equals(interactive_mode, o.interactive_mode)
        && Internal.equals(allow_begin_after_tea_submit, o.allow_begin_after_tea_submit)
        && Internal.equals(sync_tea_status_when_begin, o.sync_tea_status_when_begin)
        && Internal.equals(judge_rule, o.judge_rule);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; each
    // field folds in as result * 37 + its hash, with 0 for null.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + question_list.hashCode();
      result = result * 37 + (interactive_info != null ? interactive_info.hashCode() : 0);
      result = result * 37 + (question_mode != null ? question_mode.hashCode() : 0);
      result = result * 37 + (cocos_info != null ? cocos_info.hashCode() : 0);
      result = result * 37 + (quiz_ratio != null ? quiz_ratio.hashCode() : 0);
      result = result * 37 + (interactive_mode != null ? interactive_mode.hashCode() : 0);
      result = result * 37 + (allow_begin_after_tea_submit != null ? allow_begin_after_tea_submit.hashCode() : 0);
      result = result * 37 + (sync_tea_status_when_begin != null ? sync_tea_status_when_begin.hashCode() : 0);
      result = result * 37 + (judge_rule != null ? judge_rule.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds ", name=value", and the leading ", " is swapped for "Quiz{" at the
    // end; with only quiz_id "q1" set this gives "Quiz{quiz_id=q1}".
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (!question_list.isEmpty()) builder.append(", question_list=").append(question_list);
    if (interactive_info != null) builder.append(", interactive_info=").append(interactive_info);
    if (question_mode != null) builder.append(", question_mode=").append(question_mode);
    if (cocos_info != null) builder.append(", cocos_info=").append(cocos_info);
    if (quiz_ratio != null) builder.append(", quiz_ratio=").append(quiz_ratio);
    if (interactive_mode != null) builder.append(", interactive_mode=").append(interactive_mode);
    if (allow_begin_after_tea_submit != null) builder.append(", allow_begin_after_tea_submit=").append(allow_begin_after_tea_submit);
    if (sync_tea_status_when_begin != null) builder.append(", sync_tea_status_when_begin=").append(sync_tea_status_when_begin);
    if (judge_rule != null) builder.append(", judge_rule=").append(judge_rule);
    // With no fields present the buffer is empty, replace clamps its end to the length, and the
    // output is "Quiz{}".
    return builder.replace(0, 2, "Quiz{").append('}').toString();
  }

  /**
   * Length-delimited adapter that turns a Quiz into protobuf bytes and back, and produces redacted
   * copies.
   */
  private static final class ProtoAdapter_Quiz extends ProtoAdapter<Quiz> {
    public ProtoAdapter_Quiz() {
      super(FieldEncoding.LENGTH_DELIMITED, Quiz.class);
    }

    @Override
    public int encodedSize(Quiz value) {
      // Must list the same fields with the same tags as encode(), or the size prefix written
      // before a nested Quiz would not match its bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + QuizQuestion.ADAPTER.asRepeated().encodedSizeWithTag(2, value.question_list)
          + InteractiveInfo.ADAPTER.encodedSizeWithTag(3, value.interactive_info)
          + QuestionMode.ADAPTER.encodedSizeWithTag(4, value.question_mode)
          + CocosInfo.ADAPTER.encodedSizeWithTag(5, value.cocos_info)
          + Ratio.ADAPTER.encodedSizeWithTag(6, value.quiz_ratio)
          + CooperationConfig.ADAPTER.encodedSizeWithTag(7, value.interactive_mode)
          + ProtoAdapter.BOOL.encodedSizeWithTag(8, value.allow_begin_after_tea_submit)
          + ProtoAdapter.BOOL.encodedSizeWithTag(9, value.sync_tea_status_when_begin)
          + JudgeRule.ADAPTER.encodedSizeWithTag(10, value.judge_rule)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Quiz value) throws IOException {
      // Fields are written in tag order; the Wire adapters write nothing for a null value, so
      // unset nested messages take no space.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      QuizQuestion.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.question_list);
      InteractiveInfo.ADAPTER.encodeWithTag(writer, 3, value.interactive_info);
      QuestionMode.ADAPTER.encodeWithTag(writer, 4, value.question_mode);
      CocosInfo.ADAPTER.encodeWithTag(writer, 5, value.cocos_info);
      Ratio.ADAPTER.encodeWithTag(writer, 6, value.quiz_ratio);
      CooperationConfig.ADAPTER.encodeWithTag(writer, 7, value.interactive_mode);
      ProtoAdapter.BOOL.encodeWithTag(writer, 8, value.allow_begin_after_tea_submit);
      ProtoAdapter.BOOL.encodeWithTag(writer, 9, value.sync_tea_status_when_begin);
      JudgeRule.ADAPTER.encodeWithTag(writer, 10, value.judge_rule);
      // Preserved unknown bytes are written last, after the modelled fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Quiz decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token returned here must be handed to endMessageAndGetUnknownFields once the loop
      // ends, to close this message's length-delimited scope.
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of this message, and tags may come in any order or repeat;
      // for a repeated singular tag the later value overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.question_list.add(QuizQuestion.ADAPTER.decode(reader)); break;
          case 3: builder.interactive_info(InteractiveInfo.ADAPTER.decode(reader)); break;
          // An enum number with no matching QuestionMode constant is kept as a varint unknown
          // field under tag 4 rather than dropped, so it is written back out on re-encode.
          case 4: {
            try {
              builder.question_mode(QuestionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.cocos_info(CocosInfo.ADAPTER.decode(reader)); break;
          case 6: {
            try {
              builder.quiz_ratio(Ratio.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 7: builder.interactive_mode(CooperationConfig.ADAPTER.decode(reader)); break;
          case 8: builder.allow_begin_after_tea_submit(ProtoAdapter.BOOL.decode(reader)); break;
          case 9: builder.sync_tea_status_when_begin(ProtoAdapter.BOOL.decode(reader)); break;
          case 10: {
            try {
              builder.judge_rule(JudgeRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are read and kept by the reader, then returned with the rest of
            // the unknown bytes once the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Decoding starts from a fresh Builder, so fields absent from the input keep the builder
      // defaults, while the three nested messages stay null.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Quiz redact(Quiz value) {
      // The copy starts from newBuilder(), so the quiz_id, enum and Boolean fields pass through as
      // they are.
      Builder builder = value.newBuilder();
      // Each question is replaced by its own redacted form, and the nested messages below go
      // through their adapters only when present.
      Internal.redactElements(builder.question_list, QuizQuestion.ADAPTER);
      if (builder.interactive_info != null) builder.interactive_info = InteractiveInfo.ADAPTER.redact(builder.interactive_info);
      if (builder.cocos_info != null) builder.cocos_info = CocosInfo.ADAPTER.redact(builder.cocos_info);
      if (builder.interactive_mode != null) builder.interactive_mode = CooperationConfig.ADAPTER.redact(builder.interactive_mode);
      // Unknown bytes are dropped, since their content cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, public-field staging area for a Quiz; the setters return this for chaining, and
   * build() makes the immutable snapshot.
   */
  public static final class Builder extends Message.Builder<Quiz, Builder> {
    public String quiz_id;

    public List<QuizQuestion> question_list;

    public InteractiveInfo interactive_info;

    public QuestionMode question_mode;

    public CocosInfo cocos_info;

    public Ratio quiz_ratio;

    public CooperationConfig interactive_mode;

    public Boolean allow_begin_after_tea_submit;

    public Boolean sync_tea_status_when_begin;

    public JudgeRule judge_rule;

    /**
     * Defaults set here are the values a decoded Quiz takes for any absent tag.
     */
    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      question_mode = DEFAULT_QUESTION_MODE;
      quiz_ratio = DEFAULT_QUIZ_RATIO;
      allow_begin_after_tea_submit = false;
      sync_tea_status_when_begin = false;
      judge_rule = DEFAULT_JUDGE_RULE;
      question_list = Internal.newMutableList();
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    /**
     * Null elements are rejected here; the list itself is stored by reference, so caller changes
     * show until build() copies it.
     */
    public Builder question_list(List<QuizQuestion> question_list) {
      Internal.checkElementsNotNull(question_list);
      this.question_list = question_list;
      return this;
    }

    public Builder interactive_info(InteractiveInfo interactive_info) {
      this.interactive_info = interactive_info;
      return this;
    }

    public Builder question_mode(QuestionMode question_mode) {
      this.question_mode = question_mode;
      return this;
    }

    public Builder cocos_info(CocosInfo cocos_info) {
      this.cocos_info = cocos_info;
      return this;
    }

    public Builder quiz_ratio(Ratio quiz_ratio) {
      this.quiz_ratio = quiz_ratio;
      return this;
    }

    public Builder interactive_mode(CooperationConfig interactive_mode) {
      this.interactive_mode = interactive_mode;
      return this;
    }

    public Builder allow_begin_after_tea_submit(Boolean allow_begin_after_tea_submit) {
      this.allow_begin_after_tea_submit = allow_begin_after_tea_submit;
      return this;
    }

    public Builder sync_tea_status_when_begin(Boolean sync_tea_status_when_begin) {
      this.sync_tea_status_when_begin = sync_tea_status_when_begin;
      return this;
    }

    public Builder judge_rule(JudgeRule judge_rule) {
      this.judge_rule = judge_rule;
      return this;
    }

    @Override
    public Quiz build() {
      // Each call builds a new Quiz, with the list copied and the accumulated unknown bytes
      // attached, so the same builder can be reused afterward.
      return new Quiz(quiz_id, question_list, interactive_info, question_mode, cocos_info, quiz_ratio, interactive_mode, allow_begin_after_tea_submit, sync_tea_status_when_begin, judge_rule, super.buildUnknownFields());
    }
  }
}
