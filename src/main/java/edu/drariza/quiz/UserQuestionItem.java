/*
 * Holds one user's answer to a quiz question as an immutable Wire protocol-buffer message with six
 * tagged fields, one of them a string-keyed map of UserOptionRecord values. Instances are made
 * through the nested Builder, whose constructor fills in proto defaults. The private adapter
 * writes and reads the wire format; decode feeds each tag into a fresh Builder and finishes with
 * build(). Fields the adapter does not recognise are kept as raw unknown-field bytes, written back
 * on encode and counted in equals and hashCode. The Parcelable CREATOR is built from the same
 * adapter, so parcelling carries the protobuf bytes.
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

public final class UserQuestionItem extends AndroidMessage<UserQuestionItem, UserQuestionItem.Builder> {
  /**
   * Single shared codec; CREATOR and every encode or decode of this type go through it.
   */
  public static final ProtoAdapter<UserQuestionItem> ADAPTER = new ProtoAdapter_UserQuestionItem();

  public static final Parcelable.Creator<UserQuestionItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants hold the same values the Builder constructor assigns, so a decoded
   * message missing a field reports the default.
   */
  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  public static final AnswerState DEFAULT_ANSWER_STATE = AnswerState.AnswerStateUnknown;

  public static final String DEFAULT_USER_ANSWERS = "";

  public static final String DEFAULT_REMARK_NAME = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_name;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.AnswerState#ADAPTER"
  )
  public final AnswerState answer_state;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_answers;

  /**
   * Tag 5 is a protobuf map: on the wire each entry is a separate tag-5 record, decoded through
   * the map adapter declared in the adapter class.
   */
  @WireField(
      tag = 5,
      keyAdapter = "com.squareup.wire.ProtoAdapter#STRING",
      adapter = "edu.drariza.quiz.UserOptionRecord#ADAPTER"
  )
  public final Map<String, UserOptionRecord> user_option_record_map;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String remark_name;

  /**
   * Convenience form for code-created messages, which start with no unknown fields.
   */
  public UserQuestionItem(String user_id, String user_name, AnswerState answer_state,
      String user_answers, Map<String, UserOptionRecord> user_option_record_map,
      String remark_name) {
    this(user_id, user_name, answer_state, user_answers, user_option_record_map, remark_name, ByteString.EMPTY);
  }

  public UserQuestionItem(String user_id, String user_name, AnswerState answer_state,
      String user_answers, Map<String, UserOptionRecord> user_option_record_map,
      String remark_name, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.answer_state = answer_state;
    this.user_answers = user_answers;
    // The map is stored as an immutable copy, so later changes to the caller's or builder's map do
    // not reach this message; equals, hashCode and toString dereference it unchecked, so it must
    // not be null.
    this.user_option_record_map = Internal.immutableCopyOf("user_option_record_map", user_option_record_map);
    this.remark_name = remark_name;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.answer_state = answer_state;
    builder.user_answers = user_answers;
    // Gives the builder its own mutable copy, because the field here is immutable and the builder
    // adds to its map in place during decode.
    builder.user_option_record_map = Internal.copyOf(user_option_record_map);
    builder.remark_name = remark_name;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserQuestionItem)) return false;
    UserQuestionItem o = (UserQuestionItem) other;
    // Unknown fields are compared too, so two items with equal known fields but different
    // preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(answer_state, o.answer_state)
        && Internal.equals(user_answers, o.user_answers)
        && this.user_option_record_map.equals(o.user_option_record_map)
        && Internal.equals(remark_name, o.remark_name);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed; an item
    // whose real hash is 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      result = result * 37 + (user_answers != null ? user_answers.hashCode() : 0);
      // No null check here, unlike the other fields, because the map field is never null once
      // construction succeeds.
      result = result * 37 + user_option_record_map.hashCode();
      result = result * 37 + (remark_name != null ? remark_name.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    if (user_answers != null) builder.append(", user_answers=").append(user_answers);
    if (!user_option_record_map.isEmpty()) builder.append(", user_option_record_map=").append(user_option_record_map);
    if (remark_name != null) builder.append(", remark_name=").append(remark_name);
    // Every appended part begins with ", ", so replacing the first two characters turns the
    // leading separator into the prefix; with all strings null and an empty map the buffer is
    // empty and the result is "UserQuestionItem{}".
    return builder.replace(0, 2, "UserQuestionItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserQuestionItem, Builder> {
    public String user_id;

    public String user_name;

    public AnswerState answer_state;

    public String user_answers;

    public Map<String, UserOptionRecord> user_option_record_map;

    public String remark_name;

    /**
     * Starts every field at its proto default, so decode only overwrites fields present in the
     * input.
     */
    public Builder() {
      user_id = "";
      user_name = "";
      answer_state = AnswerState.AnswerStateUnknown;
      user_answers = "";
      user_option_record_map = Internal.newMutableMap();
      remark_name = "";
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder answer_state(AnswerState answer_state) {
      this.answer_state = answer_state;
      return this;
    }

    public Builder user_answers(String user_answers) {
      this.user_answers = user_answers;
      return this;
    }

    public Builder user_option_record_map(Map<String, UserOptionRecord> user_option_record_map) {
      // Rejects a map with null keys or values before it is stored, rather than failing later at
      // encode time.
      Internal.checkElementsNotNull(user_option_record_map);
      this.user_option_record_map = user_option_record_map;
      return this;
    }

    public Builder remark_name(String remark_name) {
      this.remark_name = remark_name;
      return this;
    }

    @Override
    public UserQuestionItem build() {
      // Passes the builder's map straight in; the constructor makes the immutable copy.
      return new UserQuestionItem(user_id, user_name, answer_state, user_answers, user_option_record_map, remark_name, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserQuestionItem extends ProtoAdapter<UserQuestionItem> {
    /**
     * Encodes and decodes tag 5 as repeated key/value entries, with string keys and
     * UserOptionRecord values.
     */
    private final ProtoAdapter<Map<String, UserOptionRecord>> user_option_record_map = ProtoAdapter.newMapAdapter(ProtoAdapter.STRING, UserOptionRecord.ADAPTER);

    public ProtoAdapter_UserQuestionItem() {
      super(FieldEncoding.LENGTH_DELIMITED, UserQuestionItem.class);
    }

    @Override
    public int encodedSize(UserQuestionItem value) {
      // Must add up the same fields encode writes, in the same way, or the length prefix of an
      // enclosing message would disagree with the bytes written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + AnswerState.ADAPTER.encodedSizeWithTag(3, value.answer_state)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.user_answers)
          + user_option_record_map.encodedSizeWithTag(5, value.user_option_record_map)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.remark_name)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserQuestionItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      AnswerState.ADAPTER.encodeWithTag(writer, 3, value.answer_state);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.user_answers);
      user_option_record_map.encodeWithTag(writer, 5, value.user_option_record_map);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.remark_name);
      // Unknown fields go last, appended verbatim, so data from a newer schema survives a decode
      // and re-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserQuestionItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message's bytes begin; it is handed back at the end to collect
      // the unknown fields read in between.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.answer_state(AnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number this code does not know is kept as an unknown VARINT under tag 3
              // instead of failing, and answer_state keeps its default AnswerStateUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.user_answers(ProtoAdapter.STRING.decode(reader)); break;
          // Each decode yields one entry, so putAll merges entries across repeated tag-5 records;
          // a key that appears twice keeps the later value.
          case 5: builder.user_option_record_map.putAll(user_option_record_map.decode(reader)); break;
          case 6: builder.remark_name(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Skips the field's payload so the reader stays aligned, and the reader records it for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // Done after the loop so that unknown fields from the input sit alongside any enum values
      // added in the tag-3 case.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserQuestionItem redact(UserQuestionItem value) {
      Builder builder = value.newBuilder();
      // Redacts each nested UserOptionRecord in place, then drops unknown fields, since their
      // contents cannot be inspected for redaction.
      Internal.redactElements(builder.user_option_record_map, UserOptionRecord.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
