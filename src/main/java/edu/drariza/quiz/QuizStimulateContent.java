/*
 * Holds a quiz id, the id of the submitting user and a content string as an immutable protobuf
 * message that can also be parcelled on Android. Values are set on the Builder and fixed by
 * build(). The nested adapter writes fields 1 to 3, then any unrecognised bytes, and reads back
 * through a fresh Builder, so a decode followed by a re-encode keeps fields this class does not
 * know.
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

public final class QuizStimulateContent extends AndroidMessage<QuizStimulateContent, QuizStimulateContent.Builder> {
  /**
   * Declared before CREATOR, so it is already set when CREATOR is built from it during class
   * initialisation.
   */
  public static final ProtoAdapter<QuizStimulateContent> ADAPTER = new ProtoAdapter_QuizStimulateContent();

  public static final Parcelable.Creator<QuizStimulateContent> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what a new Builder starts with, but the constructor accepts null, and
   * under equals a null field is not equal to an empty one.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final String DEFAULT_SUBMIT_USER_ID = "";

  public static final String DEFAULT_STIMULATE_CONTENT = "";

  /**
   * 答题id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  /**
   * 交卷的用户ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String submit_user_id;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public QuizStimulateContent(String quiz_id, String submit_user_id, String stimulate_content) {
    this(quiz_id, submit_user_id, stimulate_content, ByteString.EMPTY);
  }

  public QuizStimulateContent(String quiz_id, String submit_user_id, String stimulate_content, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.submit_user_id = submit_user_id;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.submit_user_id = submit_user_id;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizStimulateContent)) return false;
    QuizStimulateContent o = (QuizStimulateContent) other;
    // Unknown bytes count too, so two messages with the same three strings but different
    // unrecognised fields are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(submit_user_id, o.submit_user_id)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. Fields
    // are folded in by multiplying by 37 and null counts as 0, so field order affects the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (submit_user_id != null ? submit_user_id.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (submit_user_id != null) builder.append(", submit_user_id=").append(submit_user_id);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // Each present field was appended with a leading ", " and replace(0, 2, ...) swaps the first
    // one for the class name. For example, only quiz_id "q1" gives
    // "QuizStimulateContent{quiz_id=q1}", and with all fields null the empty buffer becomes
    // "QuizStimulateContent{}".
    return builder.replace(0, 2, "QuizStimulateContent{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuizStimulateContent, Builder> {
    /**
     * 答题id
     */
    public String quiz_id;

    /**
     * 交卷的用户ID
     */
    public String submit_user_id;

    public String stimulate_content;

    /**
     * Starts from empty strings, so a message built with no setter calls has "" in every field,
     * not null.
     */
    public Builder() {
      quiz_id = "";
      submit_user_id = "";
      stimulate_content = "";
    }

    /**
     * 答题id
     */
    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    /**
     * 交卷的用户ID
     */
    public Builder submit_user_id(String submit_user_id) {
      this.submit_user_id = submit_user_id;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public QuizStimulateContent build() {
      return new QuizStimulateContent(quiz_id, submit_user_id, stimulate_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuizStimulateContent extends ProtoAdapter<QuizStimulateContent> {
    ProtoAdapter_QuizStimulateContent() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizStimulateContent.class);
    }

    @Override
    public int encodedSize(QuizStimulateContent value) {
      // Must match what encode() writes byte for byte, unknown bytes included, because an
      // enclosing message uses this size as its length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.submit_user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizStimulateContent value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.submit_user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.stimulate_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizStimulateContent decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag() returns -1 at the end of the message; a tag seen twice calls its setter again,
      // so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.submit_user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are kept by the reader and attached after the loop, so
            // encode() writes them back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizStimulateContent redact(QuizStimulateContent value) {
      // No field is marked for redaction, so this only drops the unknown bytes and keeps all three
      // strings.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
