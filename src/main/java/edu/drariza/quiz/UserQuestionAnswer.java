/*
 * Holds one question's answer as an immutable protocol-buffer message: a question id, the user's
 * answer text, an AnswerState and a list of detail strings. Builder collects values, build()
 * freezes them into a message holding an immutable copy of the list, and newBuilder hands back an
 * editable copy. The nested adapter, exposed as ADAPTER and reused by CREATOR for parceling,
 * encodes the list as one tag-4 entry per string and appends each tag-4 entry back onto the
 * builder's list when decoding. Unrecognized bytes, including unmatched AnswerState numbers, are
 * kept as unknown fields and written again after the known ones.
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

import okio.ByteString;

public final class UserQuestionAnswer extends AndroidMessage<UserQuestionAnswer, UserQuestionAnswer.Builder> {
  /**
   * Comes before CREATOR because static fields initialize in text order and CREATOR is built from
   * this adapter.
   */
  public static final ProtoAdapter<UserQuestionAnswer> ADAPTER = new ProtoAdapter_UserQuestionAnswer();

  public static final Parcelable.Creator<UserQuestionAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * New Builders use this state; direct constructor calls may pass null.
   */
  public static final AnswerState DEFAULT_IMPORT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  public static final String DEFAULT_QUESTION_ID = "";

  public static final String DEFAULT_USER_ANSWERS = "";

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
  public final AnswerState import_answer_state;

  /**
   * Repeated field: each list element is its own tag-4 entry on the wire, and order is kept.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> import_answer_detail;

  public UserQuestionAnswer(String question_id, String user_answers,
      AnswerState import_answer_state, List<String> import_answer_detail) {
    // No unknown bytes for a message made in code.
    this(question_id, user_answers, import_answer_state, import_answer_detail, ByteString.EMPTY);
  }

  public UserQuestionAnswer(String question_id, String user_answers,
      AnswerState import_answer_state, List<String> import_answer_detail, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.question_id = question_id;
    this.user_answers = user_answers;
    this.import_answer_state = import_answer_state;
    // Stores an immutable copy, so later changes to the caller's list never reach this message and
    // the field is never null, which equals, hashCode and toString rely on.
    this.import_answer_detail = Internal.immutableCopyOf("import_answer_detail", import_answer_detail);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.question_id = question_id;
    builder.user_answers = user_answers;
    builder.import_answer_state = import_answer_state;
    // Gives the builder a list of its own, so adding to it in the builder leaves this message's
    // list untouched.
    builder.import_answer_detail = Internal.copyOf(import_answer_detail);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuestionAnswer)) return false;
    UserQuestionAnswer o = (UserQuestionAnswer) other;
    // The list is compared with plain equals, with no null check, since the constructor always
    // stores a list; order and duplicates both matter.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(user_answers, o.user_answers)
        && Internal.equals(import_answer_state, o.import_answer_state)
        && import_answer_detail.equals(o.import_answer_detail);
  }

  @Override
  public int hashCode() {
    // The cached hash lives in the inherited hashCode field with 0 meaning not yet computed; the
    // list's hash joins in last.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      result = result * 37 + (import_answer_state != null ? import_answer_state.hashCode() : 0);
      result = result * 37 + import_answer_detail.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Non-null scalars and a non-empty list each add ", name=value", and the leading ", " is
    // swapped for the class prefix; question_id "q" with detail ["x","y"] and a null state gives
    // "UserQuestionAnswer{question_id=q, import_answer_detail=[x, y]}".
    StringBuilder builder = new StringBuilder();
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (import_answer_state != null) builder.append(", import_answer_state=").append(import_answer_state);
    if (!import_answer_detail.isEmpty()) builder.append(", import_answer_detail=").append(import_answer_detail);
    return builder.replace(0, 2, "UserQuestionAnswer{").append('}').toString();
  }

  /**
   * The list starts as a new mutable list so decode can append to it entry by entry.
   */
  public static final class Builder extends Message.Builder<UserQuestionAnswer, Builder> {
    public String question_id;

    public String user_answers;

    public AnswerState import_answer_state;

    public List<String> import_answer_detail;

    public Builder() {
      question_id = "";
      user_answers = "";
      import_answer_state = DEFAULT_IMPORT_ANSWER_STATE;
      import_answer_detail = Internal.newMutableList();
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    public Builder user_answers(String user_answers) {
      this.user_answers = user_answers;
      return this;
    }

    public Builder import_answer_state(AnswerState import_answer_state) {
      this.import_answer_state = import_answer_state;
      return this;
    }

    /**
     * Rejects null elements, then keeps the caller's list by reference until build copies it;
     * later changes to that list before build show up in the message.
     */
    public Builder import_answer_detail(List<String> import_answer_detail) {
      Internal.checkElementsNotNull(import_answer_detail);
      this.import_answer_detail = import_answer_detail;
      return this;
    }

    @Override
    public UserQuestionAnswer build() {
      // The constructor makes the immutable list copy and attaches any unknown bytes added to this
      // builder.
      return new UserQuestionAnswer(question_id, user_answers, import_answer_state, import_answer_detail, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserQuestionAnswer extends ProtoAdapter<UserQuestionAnswer> {
    public ProtoAdapter_UserQuestionAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuestionAnswer.class);
    }

    @Override
    public int encodedSize(UserQuestionAnswer value) {
      // Repeated strings are sized per element, each with its own tag; the total must match what
      // encode writes, and null scalars add 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.question_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_answers)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.import_answer_state)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.import_answer_detail)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuestionAnswer value)
        throws IOException {
      // Tags go out in order 1 to 4, then the unknown bytes unchanged.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.question_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_answers);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.import_answer_state);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.import_answer_detail);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuestionAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Reads tags until nextTag returns -1; scalar tags seen again overwrite, while tag 4
      // accumulates.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.import_answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A state number without a constant becomes a varint unknown field under tag 3, so
              // re-encoding reproduces it, and the state stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-4 entry decodes one string and appends it; two entries "x" then "y" give the
          // list [x, y].
          case 4: builder.import_answer_detail.add(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skipped bytes are buffered by the reader and returned by
            // endMessageAndGetUnknownFields after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuestionAnswer redact(UserQuestionAnswer value) {
      // Only the unknown bytes are dropped; the id, answer, state and detail list are kept, the
      // list as a fresh copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
