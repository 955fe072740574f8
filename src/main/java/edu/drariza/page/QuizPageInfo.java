/*
 * Carries a quiz id, a question id and a question section as an immutable Wire protobuf message
 * that can also be parcelled on Android. The Builder starts from the DEFAULT_ constants, decode
 * fills it field by field, and build() hands the values plus any unknown bytes to the constructor.
 * Encoding writes tags 1 to 3 and then the unknown bytes. A section number with no matching
 * constant is kept as an unknown varint, so it is re-encoded unchanged.
 */
package edu.drariza.page;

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

public final class QuizPageInfo extends AndroidMessage<QuizPageInfo, QuizPageInfo.Builder> {
  public static final ProtoAdapter<QuizPageInfo> ADAPTER = new ProtoAdapter_QuizPageInfo();

  public static final Parcelable.Creator<QuizPageInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder. The constructors store whatever they are
   * given, including null.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final String DEFAULT_QUESTION_ID = "";

  public static final QuestionSection DEFAULT_QUESTION_SECTION = QuestionSection.QuestionSectionUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String question_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.QuestionSection#ADAPTER"
  )
  public final QuestionSection question_section;

  public QuizPageInfo(String quiz_id, String question_id, QuestionSection question_section) {
    this(quiz_id, question_id, question_section, ByteString.EMPTY);
  }

  public QuizPageInfo(String quiz_id, String question_id, QuestionSection question_section,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.question_id = question_id;
    this.question_section = question_section;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.question_id = question_id;
    builder.question_section = question_section;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizPageInfo)) return false;
    QuizPageInfo o = (QuizPageInfo) other;
    // Internal.equals treats two nulls as equal and a null as unequal to any non-null value.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(question_id, o.question_id)
        && Internal.equals(question_section, o.question_section);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field contributes 0 at its position in the hash.
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (question_id != null ? question_id.hashCode() : 0);
      result = result * 37 + (question_section != null ? question_section.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Null fields are left out. For example, a quiz_id of "q" with both other fields null prints
    // as "QuizPageInfo{quiz_id=q}".
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (question_id != null) builder.append(", question_id=").append(question_id);
    if (question_section != null) builder.append(", question_section=").append(question_section);
    return builder.replace(0, 2, "QuizPageInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_QuizPageInfo extends ProtoAdapter<QuizPageInfo> {
    public ProtoAdapter_QuizPageInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizPageInfo.class);
    }

    @Override
    public int encodedSize(QuizPageInfo value) {
      // A null field adds 0 here, and encode writes nothing for it. A field set from a Builder
      // default is not null, so it is sized and written.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.question_id)
          + QuestionSection.ADAPTER.encodedSizeWithTag(3, value.question_section)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizPageInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.question_id);
      QuestionSection.ADAPTER.encodeWithTag(writer, 3, value.question_section);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizPageInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.question_id(ProtoAdapter.STRING.decode(reader)); break;
          // Example: a tag-3 varint of 7 makes fromValue return null, and the adapter throws.
          // question_section keeps the Builder default QuestionSectionUnknown, and 7 is stored
          // under tag 3 as a varint so encode writes it back.
          case 3: {
            try {
              builder.question_section(QuestionSection.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keep unrecognized enum values as unknown fields.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognized tags are consumed and collected by endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizPageInfo redact(QuizPageInfo value) {
      // None of the three fields is marked redacted, so redaction only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<QuizPageInfo, Builder> {
    public String quiz_id;

    public String question_id;

    public QuestionSection question_section;

    /**
     * Because fields start at the defaults rather than null, a message decoded from bytes that
     * lack a tag still reports the default value.
     */
    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      question_id = DEFAULT_QUESTION_ID;
      question_section = DEFAULT_QUESTION_SECTION;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder question_id(String question_id) {
      this.question_id = question_id;
      return this;
    }

    /**
     * Null is accepted here and leaves the field absent when encoded.
     */
    public Builder question_section(QuestionSection question_section) {
      this.question_section = question_section;
      return this;
    }

    @Override
    public QuizPageInfo build() {
      // buildUnknownFields() includes any unknown tag-3 varint recorded during decoding.
      return new QuizPageInfo(quiz_id, question_id, question_section, super.buildUnknownFields());
    }
  }
}
