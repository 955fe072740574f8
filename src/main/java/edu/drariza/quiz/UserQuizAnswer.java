/*
 * Carries one quiz id, a string-keyed map of UserQuestionAnswer values and an extra string as an
 * immutable protobuf message that also travels as an Android parcel. Values are collected in the
 * mutable Builder and frozen by build(), and newBuilder() copies a message back into a Builder.
 * The nested adapter writes tags 1, 2 and 3 in order and then the unknown bytes, decodes tags into
 * a fresh Builder, and redacts by rebuilding through a Builder.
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

public final class UserQuizAnswer extends AndroidMessage<UserQuizAnswer, UserQuizAnswer.Builder> {
  public static final ProtoAdapter<UserQuizAnswer> ADAPTER = new ProtoAdapter_UserQuizAnswer();

  /**
   * Parcels are written and read through ADAPTER, so a parcel holds the same bytes as the wire
   * encoding.
   */
  public static final Parcelable.Creator<UserQuizAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_QUIZ_ID = "";

  public static final String DEFAULT_IMPORT_QUIZ_EXTRA = "";

  /**
   * 题目 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserQuestionAnswer#ADAPTER"
  )
  public final Map<String, UserQuestionAnswer> user_question_answer_map;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String import_quiz_extra;

  public UserQuizAnswer(String quiz_id,
      Map<String, UserQuestionAnswer> user_question_answer_map, String import_quiz_extra) {
    this(quiz_id, user_question_answer_map, import_quiz_extra, ByteString.EMPTY);
  }

  public UserQuizAnswer(String quiz_id,
      Map<String, UserQuestionAnswer> user_question_answer_map, String import_quiz_extra,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    // The map is stored as an immutable copy, so later edits to the map passed in, including a
    // Builder's own map, do not reach this message.
    this.user_question_answer_map = Internal.immutableCopyOf("user_question_answer_map", user_question_answer_map);
    this.import_quiz_extra = import_quiz_extra;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    // A mutable copy is needed because redact edits the builder's map in place, and the message's
    // own map is immutable.
    builder.user_question_answer_map = Internal.copyOf(user_question_answer_map);
    builder.import_quiz_extra = import_quiz_extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuizAnswer)) return false;
    UserQuizAnswer o = (UserQuizAnswer) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && user_question_answer_map.equals(o.user_question_answer_map)
        && Internal.equals(import_quiz_extra, o.import_quiz_extra);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field, where zero means not
    // yet computed, so a message whose hash really is zero recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + user_question_answer_map.hashCode();
      result = result * 37 + (import_quiz_extra != null ? import_quiz_extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is appended with a leading comma, and the final replace swaps the first
    // two characters for the class prefix: with only quiz_id="q1" set, ", quiz_id=q1" becomes
    // UserQuizAnswer{quiz_id=q1}, and with nothing present the empty buffer becomes
    // UserQuizAnswer{}.
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (!user_question_answer_map.isEmpty()) builder.append(", user_question_answer_map=").append(user_question_answer_map);
    if (import_quiz_extra != null) builder.append(", import_quiz_extra=").append(import_quiz_extra);
    return builder.replace(0, 2, "UserQuizAnswer{").append('}').toString();
  }

  private static final class ProtoAdapter_UserQuizAnswer extends ProtoAdapter<UserQuizAnswer> {
    /**
     * Each map entry is encoded as its own length-delimited record under the field's tag, with the
     * key as a string and the value through UserQuestionAnswer.ADAPTER.
     */
    private final ProtoAdapter<Map<String, UserQuestionAnswer>> user_question_answer_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserQuestionAnswer.ADAPTER);

    public ProtoAdapter_UserQuizAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuizAnswer.class);
    }

    @Override
    public int encodedSize(UserQuizAnswer value) {
      // This must count exactly the bytes that encode writes, or the length prefix of an enclosing
      // message would be wrong.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + user_question_answer_map.encodedSizeWithTag(2, value.user_question_answer_map)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.import_quiz_extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuizAnswer value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      user_question_answer_map.encodeWithTag(writer, 2, value.user_question_answer_map);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.import_quiz_extra);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuizAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs this call with endMessageAndGetUnknownFields below, which closes the
      // message and returns the bytes of the skipped tags.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          // Entries accumulate across repeated tag-2 records, and a key seen again replaces its
          // earlier value, while tags 1 and 3 keep only the last value read.
          case 2: builder.user_question_answer_map.putAll(user_question_answer_map.decode(reader)); break;
          case 3: builder.import_quiz_extra(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuizAnswer redact(UserQuizAnswer value) {
      Builder builder = value.newBuilder();
      // Each answer value is redacted through its own adapter, while quiz_id and import_quiz_extra
      // pass through unchanged.
      Internal.redactElements(builder.user_question_answer_map, UserQuestionAnswer.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserQuizAnswer, Builder> {
    public String quiz_id;

    public Map<String, UserQuestionAnswer> user_question_answer_map;

    public String import_quiz_extra;

    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      user_question_answer_map = Internal.newMutableMap();
      import_quiz_extra = DEFAULT_IMPORT_QUIZ_EXTRA;
    }

    /**
     * 题目 id
     */
    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder user_question_answer_map(Map<String, UserQuestionAnswer> user_question_answer_map) {
      // This rejects a map that holds null entries, and the map itself is kept as given, not
      // copied, until build copies it.
      Internal.checkElementsNotNull(user_question_answer_map);
      this.user_question_answer_map = user_question_answer_map;
      return this;
    }

    public Builder import_quiz_extra(String import_quiz_extra) {
      this.import_quiz_extra = import_quiz_extra;
      return this;
    }

    @Override
    public UserQuizAnswer build() {
      // The unknown fields gathered by addUnknownFields are folded in, so they survive a
      // decode-then-encode round trip.
      return new UserQuizAnswer(quiz_id, user_question_answer_map, import_quiz_extra, super.buildUnknownFields());
    }
  }
}
