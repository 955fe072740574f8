/*
 * Defines an immutable protobuf message that describes one quiz question. It holds seven strings
 * (id, content, options, answers, hint text, ea_item_id and so on), three enum fields and one
 * integer count. Messages are made through the constructors or through Builder, whose setters fill
 * mutable fields before build() copies them into a new message. The nested adapter turns a message
 * into bytes and back using field tags 1 to 10, and CREATOR carries the same encoding through an
 * Android Parcel. Tags and enum numbers the adapter cannot map are kept as unknown fields, so they
 * survive a decode followed by a re-encode.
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

import okio.ByteString;

public final class QuestionMeta extends AndroidMessage<QuestionMeta, QuestionMeta.Builder> {
  /**
   * One shared adapter serves the superclass, encode, decode and CREATOR. It must stay declared
   * above CREATOR, because static fields initialise in order and CREATOR would otherwise receive
   * null.
   */
  public static final ProtoAdapter<QuestionMeta> ADAPTER = new ProtoAdapter_QuestionMeta();

  public static final Parcelable.Creator<QuestionMeta> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder() assigns these same defaults as literals, so a change to any DEFAULT_ constant must
   * be repeated in Builder().
   */
  public static final String DEFAULT_QUESTION_ID = "";

  public static final QuestionType DEFAULT_QUESTION_TYPE = QuestionType.QuestionTypeUnknown;

  public static final String DEFAULT_CONTENT = "";

  public static final String DEFAULT_OPTIONS = "";

  public static final String DEFAULT_ANSWERS = "";

  public static final String DEFAULT_HINT_TEXT = "";

  public static final String DEFAULT_EA_ITEM_ID = "";

  public static final QuestionSource DEFAULT_QUESTION_SOURCE = QuestionSource.EMQuestion;

  public static final Integer DEFAULT_IMPORT_OPTION_COUNT = 0;

  public static final JudgeRule DEFAULT_JUDGE_RULE = JudgeRule.JudgeRuleSelf;

  /**
   * Every field is final. A field can hold null only when a constructor receives null, because
   * decode starts from Builder defaults and never sets null.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.quiz.QuestionType#ADAPTER"
  )
  public final QuestionType question_type;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String content;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String options;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String answers;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String hint_text;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ea_item_id;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.quiz.QuestionSource#ADAPTER"
  )
  public final QuestionSource question_source;

  /**
   * This is encoded as protobuf INT32, so a negative count takes ten bytes on the wire.
   */
  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer import_option_count;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.quiz.JudgeRule#ADAPTER"
  )
  public final JudgeRule judge_rule;

  public QuestionMeta(String question_id, QuestionType question_type, String content, String options,
      String answers, String hint_text, String ea_item_id, QuestionSource question_source,
      Integer import_option_count, JudgeRule judge_rule) {
    // A message built this way starts with no unknown fields.
    this(question_id, question_type, content, options, answers, hint_text, ea_item_id, question_source, import_option_count, judge_rule, ByteString.EMPTY);
  }

  public QuestionMeta(String question_id, QuestionType question_type, String content, String options,
      String answers, String hint_text, String ea_item_id, QuestionSource question_source,
      Integer import_option_count, JudgeRule judge_rule, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown-field bytes, which newBuilder, equals,
    // hashCode and encode read back.
    super(ADAPTER, unknownFields);
    this.question_id = question_id;
    this.question_type = question_type;
    this.content = content;
    this.options = options;
    this.answers = answers;
    this.hint_text = hint_text;
    this.ea_item_id = ea_item_id;
    this.question_source = question_source;
    this.import_option_count = import_option_count;
    this.judge_rule = judge_rule;
  }

  @Override
  public Builder newBuilder() {
    // The builder gets a copy of every field plus the unknown bytes, so calling build() on an
    // unchanged builder yields an equal message.
    Builder builder = new Builder();
    builder.question_id = question_id;
    builder.question_type = question_type;
    builder.content = content;
    builder.options = options;
    builder.answers = answers;
    builder.hint_text = hint_text;
    builder.ea_item_id = ea_item_id;
    builder.question_source = question_source;
    builder.import_option_count = import_option_count;
    builder.judge_rule = judge_rule;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuestionMeta)) return false;
    QuestionMeta o = (QuestionMeta) other;
    // Unknown fields are compared first, so two messages with identical named fields but different
    // retained unknown bytes are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(question_type, o.question_type)
        && Internal.equals(content, o.content)
        && Internal.equals(options, o.options)
        && Internal.equals(answers, o.answers)
        && Internal.equals(hint_text, o.hint_text)
        && Internal.equals(ea_item_id, o.ea_item_id)
        && Internal.equals(question_source, o.question_source)
        && Internal.equals(import_option_count, o.import_option_count)
        && Internal.equals(judge_rule, o.judge_rule);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from the superclass, where 0 means not yet computed. A
    // message whose hash really comes out as 0 is recomputed on every call, with the same result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field is folded in as result * 37 + its hash, with null counting as 0, so the order
      // of these lines affects the value.
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (question_type != null ? question_type.hashCode() : 0);
      result = result * 37 + (content != null ? content.hashCode() : 0);
      result = result * 37 + (options != null ? options.hashCode() : 0);
      result = result * 37 + (answers != null ? answers.hashCode() : 0);
      result = result * 37 + (hint_text != null ? hint_text.hashCode() : 0);
      result = result * 37 + (ea_item_id != null ? ea_item_id.hashCode() : 0);
      result = result * 37 + (question_source != null ? question_source.hashCode() : 0);
      result = result * 37 + (import_option_count != null ? import_option_count.hashCode() : 0);
      result = result * 37 + (judge_rule != null ? judge_rule.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each non-null field is written with a leading ", " and null fields are left out.
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (question_type != null) builder.append(", question_type=").append(question_type);
    if (content != null) builder.append(", content=").append(content);
    if (options != null) builder.append(", options=").append(options);
    if (answers != null) builder.append(", answers=").append(answers);
    if (hint_text != null) builder.append(", hint_text=").append(hint_text);
    if (ea_item_id != null) builder.append(", ea_item_id=").append(ea_item_id);
    if (question_source != null) builder.append(", question_source=").append(question_source);
    if (import_option_count != null) builder.append(", import_option_count=").append(import_option_count);
    if (judge_rule != null) builder.append(", judge_rule=").append(judge_rule);
    // The leading ", " of the first field is swapped for the class name. For example, with only
    // question_id "q1" set, the result is "QuestionMeta{question_id=q1}". If every field is null
    // the builder is empty, replace clamps its end to length 0, and the result is
    // "QuestionMeta{}".
    return builder.replace(0, 2, "QuestionMeta{").append('}').toString();
  }

  /**
   * Fields can be set directly or through the chaining setters. Nothing is validated, so a null
   * passes straight into build().
   */
  public static final class Builder extends Message.Builder<QuestionMeta, Builder> {
    public String question_id;

    public QuestionType question_type;

    public String content;

    public String options;

    public String answers;

    public String hint_text;

    public String ea_item_id;

    public QuestionSource question_source;

    public Integer import_option_count;

    public JudgeRule judge_rule;

    /**
     * These defaults are the starting point for decode, so any tag missing from the input leaves
     * its field at the value set here.
     */
    public Builder() {
      question_id = "";
      question_type = QuestionType.QuestionTypeUnknown;
      content = "";
      options = "";
      answers = "";
      hint_text = "";
      ea_item_id = "";
      question_source = QuestionSource.EMQuestion;
      import_option_count = 0;
      judge_rule = JudgeRule.JudgeRuleSelf;
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder question_type(QuestionType question_type) {
      this.question_type = question_type;
      return this;
    }

    public Builder content(String content) {
      this.content = content;
      return this;
    }

    public Builder options(String options) {
      this.options = options;
      return this;
    }

    public Builder answers(String answers) {
      this.answers = answers;
      return this;
    }

    public Builder hint_text(String hint_text) {
      this.hint_text = hint_text;
      return this;
    }

    public Builder ea_item_id(String ea_item_id) {
      this.ea_item_id = ea_item_id;
      return this;
    }

    public Builder question_source(QuestionSource question_source) {
      this.question_source = question_source;
      return this;
    }

    public Builder import_option_count(Integer import_option_count) {
      this.import_option_count = import_option_count;
      return this;
    }

    public Builder judge_rule(JudgeRule judge_rule) {
      this.judge_rule = judge_rule;
      return this;
    }

    @Override
    public QuestionMeta build() {
      // Unknown fields collected by addUnknownFields or addUnknownField are attached to the
      // message at this point.
      return new QuestionMeta(question_id, question_type, content, options, answers, hint_text, ea_item_id, question_source, import_option_count, judge_rule, super.buildUnknownFields());
    }
  }

  /**
   * Fields are written in tag order 1 to 10, followed by the retained unknown bytes. encodedSize
   * must add up exactly the pieces that encode writes, or the length prefix used for embedded or
   * parceled messages will not match the bytes.
   */
  private static final class ProtoAdapter_QuestionMeta extends ProtoAdapter<QuestionMeta> {
    public ProtoAdapter_QuestionMeta() {
      // LENGTH_DELIMITED is used because an embedded message is written as a length-prefixed run
      // of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, QuestionMeta.class);
    }

    @Override
    public int encodedSize(QuestionMeta value) {
      // A null field adds 0 here and is skipped by encodeWithTag, which keeps the size in step
      // with encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id)
          + QuestionType.ADAPTER.encodedSizeWithTag(2, value.question_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.content)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.options)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.answers)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.hint_text)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.ea_item_id)
          + QuestionSource.ADAPTER.encodedSizeWithTag(8, value.question_source)
          + ProtoAdapter.INT32.encodedSizeWithTag(9, value.import_option_count)
          + JudgeRule.ADAPTER.encodedSizeWithTag(10, value.judge_rule)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuestionMeta value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
      QuestionType.ADAPTER.encodeWithTag(writer, 2, value.question_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.content);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.options);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.answers);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.hint_text);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.ea_item_id);
      QuestionSource.ADAPTER.encodeWithTag(writer, 8, value.question_source);
      ProtoAdapter.INT32.encodeWithTag(writer, 9, value.import_option_count);
      JudgeRule.ADAPTER.encodeWithTag(writer, 10, value.judge_rule);
      // Unknown bytes are appended after the known fields, so a decode and re-encode may move them
      // to the end but does not drop them.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuestionMeta decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks the bounds of this message and must be passed to
      // endMessageAndGetUnknownFields once the loop ends.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. If a tag appears twice, the setter
      // overwrites the field, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.question_type(QuestionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number that the enum's fromValue cannot map is kept as a raw varint unknown
              // field under the same tag, and question_type keeps its builder default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.content(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.options(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.answers(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.hint_text(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.ea_item_id(ProtoAdapter.STRING.decode(reader)); break;
          case 8: {
            try {
              builder.question_source(QuestionSource.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 9: builder.import_option_count(ProtoAdapter.INT32.decode(reader)); break;
          case 10: {
            try {
              builder.judge_rule(JudgeRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are consumed and buffered by the reader, which returns them from
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // These unknown fields are added to any already collected from enum numbers that could not
      // be mapped.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuestionMeta redact(QuestionMeta value) {
      // No field here is marked as redacted, so every named field is kept and only the unknown
      // fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
