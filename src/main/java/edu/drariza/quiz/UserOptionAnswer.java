/*
 * Holds one option's answer as an immutable protocol-buffer message with three optional fields: an
 * option key, the user's answer text and an AnswerState. Instances come from Builder or the
 * constructors and are changed only by copying into a new Builder through newBuilder. The nested
 * adapter turns them to and from bytes; ADAPTER exposes it and CREATOR reuses it for Android
 * parceling. Decoding fills a fresh Builder tag by tag and keeps any field it does not recognize
 * as unknown bytes, which encode writes back after the known fields so they survive a round trip.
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

public final class UserOptionAnswer extends AndroidMessage<UserOptionAnswer, UserOptionAnswer.Builder> {
  /**
   * Must be declared before CREATOR, because static fields initialize in text order and CREATOR
   * reads ADAPTER; the superclass constructor also receives this codec.
   */
  public static final ProtoAdapter<UserOptionAnswer> ADAPTER = new ProtoAdapter_UserOptionAnswer();

  public static final Parcelable.Creator<UserOptionAnswer> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * This default is what a new Builder starts with; a message made directly through a constructor
   * may hold null here instead.
   */
  public static final AnswerState DEFAULT_IMPORT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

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
  public final AnswerState import_answer_state;

  public UserOptionAnswer(String option_key, String user_answers,
      AnswerState import_answer_state) {
    // Code-built messages start with no unknown bytes; only decoding or a Builder that had unknown
    // fields added produces a non-empty set.
    this(option_key, user_answers, import_answer_state, ByteString.EMPTY);
  }

  public UserOptionAnswer(String option_key, String user_answers, AnswerState import_answer_state,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes, which back unknownFields() and
    // parceling.
    super(ADAPTER, unknownFields);
    this.option_key = option_key;
    this.user_answers = user_answers;
    this.import_answer_state = import_answer_state;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown bytes into a fresh Builder, so edits go to the copy and
    // this instance never changes.
    Builder builder = new Builder();
    builder.option_key = option_key;
    builder.user_answers = user_answers;
    builder.import_answer_state = import_answer_state;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserOptionAnswer)) return false;
    UserOptionAnswer o = (UserOptionAnswer) other;
    // Unknown bytes count toward equality, so two messages with equal fields still differ if only
    // one carries an unrecognized field; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(option_key, o.option_key)
        && Internal.equals(user_answers, o.user_answers)
        && Internal.equals(import_answer_state, o.import_answer_state);
  }

  @Override
  public int hashCode() {
    // Caches the hash in the inherited hashCode field, with 0 meaning not yet computed, so a hash
    // that really is 0 is recomputed on every call; fields never change after construction, so a
    // cached value stays valid.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (option_key != null ? option_key.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      result = result * 37 + (import_answer_state != null ? import_answer_state.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field adds ", name=value", and replacing the first two characters swaps that
    // leading ", " for the class prefix; for example option_key "a" and user_answers "b" with a
    // null state give "UserOptionAnswer{option_key=a, user_answers=b}", and all nulls give
    // "UserOptionAnswer{}".
    StringBuilder builder = new StringBuilder();
    if (option_key != null) builder.append(", option_key=").append(option_key);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (import_answer_state != null) builder.append(", import_answer_state=").append(import_answer_state);
    return builder.replace(0, 2, "UserOptionAnswer{").append('}').toString();
  }

  /**
   * Mutable holder whose public fields start at the message defaults, not null; setters return
   * this for chaining, and build() snapshots the current values.
   */
  public static final class Builder extends Message.Builder<UserOptionAnswer, Builder> {
    public String option_key;

    public String user_answers;

    public AnswerState import_answer_state;

    public Builder() {
      option_key = "";
      user_answers = "";
      import_answer_state = DEFAULT_IMPORT_ANSWER_STATE;
    }

    public Builder option_key(String option_key) {
      this.option_key = option_key;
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

    @Override
    public UserOptionAnswer build() {
      // buildUnknownFields gathers whatever was added through addUnknownFields or addUnknownField,
      // including bytes collected while decoding.
      return new UserOptionAnswer(option_key, user_answers, import_answer_state, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserOptionAnswer extends ProtoAdapter<UserOptionAnswer> {
    public ProtoAdapter_UserOptionAnswer() {
      super(FieldEncoding.LENGTH_DELIMITED, UserOptionAnswer.class);
    }

    @Override
    public int encodedSize(UserOptionAnswer value) {
      // Must equal the number of bytes encode writes; a null field adds 0 because the tag helpers
      // skip nulls.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.option_key)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_answers)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.import_answer_state)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserOptionAnswer value)
        throws IOException {
      // Known fields go out in tag order, then the retained unknown bytes are appended unchanged.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.option_key);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_answers);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.import_answer_state);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserOptionAnswer decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; a tag seen twice overwrites the
      // earlier value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.option_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.import_answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An AnswerState number with no matching constant is kept as a varint unknown field
              // under tag 3 so re-encoding reproduces it, while the builder's state stays at its
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognized tags are skipped here; the reader buffers them and
            // endMessageAndGetUnknownFields returns them below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserOptionAnswer redact(UserOptionAnswer value) {
      // Redaction only drops the unknown bytes; no field here is marked redacted, so all three are
      // kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
