/*
 * Represents a stored record of one option's answer as an immutable protocol-buffer message
 * carrying an option key, the user's answer text and an AnswerState. Builder collects values and
 * build() freezes them; newBuilder starts an edited copy. The nested adapter is the single codec,
 * shared through ADAPTER with CREATOR for Android parceling and with the superclass. Bytes the
 * decoder does not recognize, including AnswerState numbers with no constant, are kept as unknown
 * fields and written again after the known fields.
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

public final class UserOptionRecord extends AndroidMessage<UserOptionRecord, UserOptionRecord.Builder> {
  /**
   * Declared ahead of CREATOR on purpose: static initializers run top to bottom, and CREATOR would
   * otherwise read a null adapter.
   */
  public static final ProtoAdapter<UserOptionRecord> ADAPTER = new ProtoAdapter_UserOptionRecord();

  public static final Parcelable.Creator<UserOptionRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only new Builders start from this value; the constructors accept whatever is passed, null
   * included.
   */
  public static final AnswerState DEFAULT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  public static final String DEFAULT_OPTION_KEY = "";

  public static final String DEFAULT_USER_ANSWERS = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String option_key;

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

  public UserOptionRecord(String option_key, String user_answers, AnswerState answer_state) {
    // Starts with empty unknown bytes, as a record built in code has no unrecognized fields.
    this(option_key, user_answers, answer_state, ByteString.EMPTY);
  }

  public UserOptionRecord(String option_key, String user_answers, AnswerState answer_state,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.option_key = option_key;
    this.user_answers = user_answers;
    this.answer_state = answer_state;
  }

  @Override
  public Builder newBuilder() {
    // The builder gets all three fields plus the unknown bytes, so an edit-and-build round trip
    // keeps fields this class does not model.
    Builder builder = new Builder();
    builder.option_key = option_key;
    builder.user_answers = user_answers;
    builder.answer_state = answer_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserOptionRecord)) return false;
    UserOptionRecord o = (UserOptionRecord) other;
    // Equality includes the unknown bytes; Internal.equals lets null match only null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(option_key, o.option_key)
        && Internal.equals(user_answers, o.user_answers)
        && Internal.equals(answer_state, o.answer_state);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field holds the cached value, and 0 is read as "not computed", so a
    // true hash of 0 is recomputed each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (option_key != null ? option_key.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Builds ", name=value" pieces for non-null fields and replaces the leading two characters
    // with the class prefix; option_key "k" alone gives "UserOptionRecord{option_key=k}".
    StringBuilder builder = new StringBuilder();
    if (option_key != null) builder.append(", option_key=").append(option_key);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    return builder.replace(0, 2, "UserOptionRecord{").append('}').toString();
  }

  /**
   * Fields begin as empty strings and DEFAULT_ANSWER_STATE, so a record built without setters has
   * no null field.
   */
  public static final class Builder extends Message.Builder<UserOptionRecord, Builder> {
    public String option_key;

    public String user_answers;

    public AnswerState answer_state;

    public Builder() {
      option_key = "";
      user_answers = "";
      answer_state = DEFAULT_ANSWER_STATE;
    }

    public Builder option_key(String option_key) {
      this.option_key = option_key;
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
    public UserOptionRecord build() {
      // Unknown bytes added to the builder, whether by newBuilder or decode, are attached to the
      // new record.
      return new UserOptionRecord(option_key, user_answers, answer_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserOptionRecord extends ProtoAdapter<UserOptionRecord> {
    public ProtoAdapter_UserOptionRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserOptionRecord.class);
    }

    @Override
    public int encodedSize(UserOptionRecord value) {
      // Sum of the three tagged fields plus the raw unknown bytes; it has to match encode byte for
      // byte, and a null field counts as 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.option_key)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_answers)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.answer_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserOptionRecord value)
        throws IOException {
      // Writes tags 1 to 3 in order and then the unknown bytes as stored.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.option_key);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_answers);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.answer_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserOptionRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag reports -1 at the end of this message; a later copy of a tag replaces
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.option_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A state number this enum lacks is stored as a varint unknown field under tag 3
              // instead of failing the decode, and answer_state keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader keeps these bytes itself; endMessageAndGetUnknownFields hands them back
            // once the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserOptionRecord redact(UserOptionRecord value) {
      // Returns a copy without unknown bytes; all known fields are left as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
