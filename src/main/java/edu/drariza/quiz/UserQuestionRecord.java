/*
 * Records one question's answer, with the question id, the answer text and an AnswerState, as an
 * immutable three-field Wire protocol-buffer message. Callers assemble instances with the nested
 * Builder, which starts from proto defaults. The private adapter serialises them and rebuilds them
 * tag by tag through a fresh Builder. Unrecognised tags and unknown enum numbers are kept as raw
 * unknown fields, written back when encoding and included in equality and hashing.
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

public final class UserQuestionRecord extends AndroidMessage<UserQuestionRecord, UserQuestionRecord.Builder> {
  public static final ProtoAdapter<UserQuestionRecord> ADAPTER = new ProtoAdapter_UserQuestionRecord();

  /**
   * Parcels by writing and reading the protobuf encoding through ADAPTER.
   */
  public static final Parcelable.Creator<UserQuestionRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_QUESTION_ID = "";

  public static final String DEFAULT_USER_ANSWERS = "";

  public static final AnswerState DEFAULT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_answers;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.AnswerState#ADAPTER"
  )
  public final AnswerState answer_state;

  /**
   * For messages made in code; unknown fields start empty.
   */
  public UserQuestionRecord(String question_id, String user_answers, AnswerState answer_state) {
    this(question_id, user_answers, answer_state, ByteString.EMPTY);
  }

  public UserQuestionRecord(String question_id, String user_answers, AnswerState answer_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_id = question_id;
    this.user_answers = user_answers;
    this.answer_state = answer_state;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_id = question_id;
    builder.user_answers = user_answers;
    builder.answer_state = answer_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuestionRecord)) return false;
    UserQuestionRecord o = (UserQuestionRecord) other;
    // Preserved unknown bytes take part in equality, so a record decoded from newer data may
    // differ from one built with the same three fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(user_answers, o.user_answers)
        && Internal.equals(answer_state, o.answer_state);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Caches the hash in the inherited field after the first call; a computed value of 0 is
    // indistinguishable from "not cached" and is simply recomputed.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    // Parts are appended with a leading ", " that the replace swaps for the prefix; a record with
    // all three fields null prints "UserQuestionRecord{}".
    return builder.replace(0, 2, "UserQuestionRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserQuestionRecord, Builder> {
    public String question_id;

    public String user_answers;

    public AnswerState answer_state;

    /**
     * Same values as the DEFAULT_ constants, so fields absent from the input decode to the
     * defaults.
     */
    public Builder() {
      question_id = "";
      user_answers = "";
      answer_state = AnswerState.AnswerStateUnknown;
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder user_answers(String user_answers) {
      this.user_answers = user_answers;
      return this;
    }

    public Builder answer_state(AnswerState answer_state) {
      this.answer_state = answer_state;
      return this;
    }

    @Override
    public UserQuestionRecord build() {
      return new UserQuestionRecord(question_id, user_answers, answer_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserQuestionRecord extends ProtoAdapter<UserQuestionRecord> {
    public ProtoAdapter_UserQuestionRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuestionRecord.class);
    }

    @Override
    public int encodedSize(UserQuestionRecord value) {
      // Has to match encode field for field, because enclosing messages use this size as the
      // length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_answers)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.answer_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuestionRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_answers);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.answer_state);
      // Unknown fields are written last, unchanged, so a decode and re-encode keeps data this
      // schema does not describe.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuestionRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised enum number is kept as an unknown VARINT field for tag 3 so it is
              // re-emitted on encode, while answer_state stays at AnswerStateUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Consumes the unrecognised field's bytes so the next tag is read from the right
            // position.
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the message started with the token and attaches all skipped fields to the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuestionRecord redact(UserQuestionRecord value) {
      // None of the three fields is marked for redaction, so the only change is that unknown
      // fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
