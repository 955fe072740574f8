/*
 * Defines an immutable protobuf message holding a quiz id, a QuizState and two 64-bit times, with
 * an Android Parcelable creator that goes through the same protobuf adapter. The Builder starts
 * from the DEFAULT_ values, collects fields and unknown bytes, and build() produces the record.
 * The nested adapter writes fields 1 to 4 followed by any preserved unknown bytes, and reads tags
 * in any order into a Builder. Equality and hashing cover all four fields plus the unknown bytes.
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

public final class QuizRecord extends AndroidMessage<QuizRecord, QuizRecord.Builder> {

  /**
   * ADAPTER is declared before CREATOR because static fields initialize in textual order, so
   * CREATOR would otherwise be handed a null adapter.
   */
  public static final ProtoAdapter<QuizRecord> ADAPTER = new ProtoAdapter_QuizRecord();

  public static final Parcelable.Creator<QuizRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults seed a new Builder, so a record built from an untouched Builder holds "",
   * QuizStateUnknown, 0 and 0. The public constructors still accept nulls.
   */
  public static final String DEFAULT_QUIZ_ID = "";

  public static final QuizState DEFAULT_QUIZ_STATE = QuizState.QuizStateUnknown;

  public static final Long DEFAULT_BEGIN_TIME = 0L;

  public static final Long DEFAULT_END_TIME = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.quiz.QuizState#ADAPTER"
  )
  public final QuizState quiz_state;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  public QuizRecord(String quiz_id, QuizState quiz_state, Long begin_time, Long end_time) {
    this(quiz_id, quiz_state, begin_time, end_time, ByteString.EMPTY);
  }

  public QuizRecord(String quiz_id, QuizState quiz_state, Long begin_time, Long end_time,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes, which equals, hashCode and encode
    // read back.
    super(ADAPTER, unknownFields);
    this.quiz_id = quiz_id;
    this.quiz_state = quiz_state;
    this.begin_time = begin_time;
    this.end_time = end_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.quiz_id = quiz_id;
    builder.quiz_state = quiz_state;
    builder.begin_time = begin_time;
    builder.end_time = end_time;
    // Carrying the unknown bytes means a record rebuilt from this builder re-encodes fields this
    // class does not recognize.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizRecord)) return false;
    QuizRecord o = (QuizRecord) other;
    // Two records with equal known fields but different unrecognized bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(quiz_state, o.quiz_state)
        && Internal.equals(begin_time, o.begin_time)
        && Internal.equals(end_time, o.end_time);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, with 0 meaning not yet computed, so a hash that
    // really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (quiz_state != null ? quiz_state.hashCode() : 0);
      result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (quiz_state != null) builder.append(", quiz_state=").append(quiz_state);
    if (begin_time != null) builder.append(", begin_time=").append(begin_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    // Each present field starts with ", ", and replacing the first two characters turns it into
    // the prefix. For example, ", quiz_id=a" becomes "QuizRecord{quiz_id=a}". When no fields are
    // present, the builder is empty and replace clamps the range, giving "QuizRecord{}".
    return builder.replace(0, 2, "QuizRecord{").append('}').toString();
  }

  private static final class ProtoAdapter_QuizRecord extends ProtoAdapter<QuizRecord> {
    public ProtoAdapter_QuizRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizRecord.class);
    }

    @Override
    public int encodedSize(QuizRecord value) {
      // This size must equal what encode writes. Null fields contribute 0 here, just as encode
      // skips them.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.quiz_id)
          + QuizState.ADAPTER.encodedSizeWithTag(2, value.quiz_state)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.begin_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.end_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.quiz_id);
      QuizState.ADAPTER.encodeWithTag(writer, 2, value.quiz_state);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.end_time);
      // Unknown bytes are appended raw after the known fields, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed back to endMessageAndGetUnknownFields to close this message.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of the message. If a tag repeats, the later value overwrites
      // the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.quiz_state(QuizState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The skipped field is buffered by the reader and returned at endMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizRecord redact(QuizRecord value) {
      // Only the unknown bytes are removed. All four known fields keep their values.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Builder for QuizRecord
   */
  public static final class Builder extends Message.Builder<QuizRecord, Builder> {
    public String quiz_id;

    public QuizState quiz_state;

    public Long begin_time;

    public Long end_time;

    public Builder() {
      quiz_id = DEFAULT_QUIZ_ID;
      quiz_state = DEFAULT_QUIZ_STATE;
      begin_time = DEFAULT_BEGIN_TIME;
      end_time = DEFAULT_END_TIME;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder quiz_state(QuizState quiz_state) {
      this.quiz_state = quiz_state;
      return this;
    }

    public Builder begin_time(Long begin_time) {
      this.begin_time = begin_time;
      return this;
    }

    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }

    @Override
    public QuizRecord build() {
      // buildUnknownFields gathers every unknown field added through addUnknownField or
      // addUnknownFields.
      return new QuizRecord(quiz_id, quiz_state, begin_time, end_time, super.buildUnknownFields());
    }
  }
}
