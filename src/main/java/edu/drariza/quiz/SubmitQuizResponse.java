/*
 * An immutable Wire protobuf message holding the result of a quiz submission: an error code, tip
 * text, the user's quiz record, a consecutive-correct count and a second text field. Messages are
 * made directly through the constructors or through the Builder, which starts from the declared
 * defaults. The nested adapter writes fields in tag order 1 to 5 followed by any preserved unknown
 * bytes, and it decodes by filling a fresh Builder tag by tag. The Parcelable CREATOR is built
 * from the same adapter. Equality and hashing cover every field plus the unknown-field bytes.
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

import edu.drariza.common.ErrNo;

import java.io.IOException;

import okio.ByteString;

public final class SubmitQuizResponse extends AndroidMessage<SubmitQuizResponse, SubmitQuizResponse.Builder> {
  /**
   * ADAPTER must stay declared above CREATOR, because static initializers run in textual order and
   * newCreator reads ADAPTER.
   */
  public static final ProtoAdapter<SubmitQuizResponse> ADAPTER = new ProtoAdapter_SubmitQuizResponse();

  public static final Parcelable.Creator<SubmitQuizResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are applied only by the Builder constructor; the public constructors store
   * whatever they are given, including null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_CONTINUOUS_RIGHT_CNT = 0;

  public static final String DEFAULT_STIMULATE_CONTENT = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.UserQuizRecord#ADAPTER"
  )
  public final UserQuizRecord user_quiz_record;

  /**
   * 连对次数
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer continuous_right_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stimulate_content;

  public SubmitQuizResponse(ErrNo err_no, String err_tips, UserQuizRecord user_quiz_record,
      Integer continuous_right_cnt, String stimulate_content) {
    // Convenience form for messages with no preserved unknown fields.
    this(err_no, err_tips, user_quiz_record, continuous_right_cnt, stimulate_content, ByteString.EMPTY);
  }

  public SubmitQuizResponse(ErrNo err_no, String err_tips, UserQuizRecord user_quiz_record,
      Integer continuous_right_cnt, String stimulate_content, ByteString unknownFields) {
    // The fields are stored without null checks, so a directly constructed message can hold nulls,
    // which the adapter's size and encode steps skip.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.user_quiz_record = user_quiz_record;
    this.continuous_right_cnt = continuous_right_cnt;
    this.stimulate_content = stimulate_content;
  }

  @Override
  public Builder newBuilder() {
    // Each field is copied by reference, along with the unknown bytes, so calling build() on an
    // untouched builder yields an equal message.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.user_quiz_record = user_quiz_record;
    builder.continuous_right_cnt = continuous_right_cnt;
    builder.stimulate_content = stimulate_content;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitQuizResponse)) return false;
    SubmitQuizResponse o = (SubmitQuizResponse) other;
    // The unknown bytes are part of equality, so two messages with the same known fields but
    // different extra bytes are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(user_quiz_record, o.user_quiz_record)
        && Internal.equals(continuous_right_cnt, o.continuous_right_cnt)
        && Internal.equals(stimulate_content, o.stimulate_content);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that genuinely comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 and adds the field's hash, with null counting
      // as 0.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (user_quiz_record != null ? user_quiz_record.hashCode() : 0);
      result = result * 37 + (continuous_right_cnt != null ? continuous_right_cnt.hashCode() : 0);
      result = result * 37 + (stimulate_content != null ? stimulate_content.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field appends ", name=value".
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (user_quiz_record != null) builder.append(", user_quiz_record=").append(user_quiz_record);
    if (continuous_right_cnt != null) builder.append(", continuous_right_cnt=").append(continuous_right_cnt);
    if (stimulate_content != null) builder.append(", stimulate_content=").append(stimulate_content);
    // The leading ", " is replaced by the prefix. For example, with only err_tips="x" set, the
    // text becomes "SubmitQuizResponse{err_tips=x}", and with all fields null it becomes
    // "SubmitQuizResponse{}".
    return builder.replace(0, 2, "SubmitQuizResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitQuizResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public UserQuizRecord user_quiz_record;

    public Integer continuous_right_cnt;

    public String stimulate_content;

    /**
     * user_quiz_record is left null because it has no default.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      continuous_right_cnt = DEFAULT_CONTINUOUS_RIGHT_CNT;
      stimulate_content = DEFAULT_STIMULATE_CONTENT;
    }

    /**
     * The setters store the value unchecked and return this, so calls can be chained.
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder user_quiz_record(UserQuizRecord user_quiz_record) {
      this.user_quiz_record = user_quiz_record;
      return this;
    }

    public Builder continuous_right_cnt(Integer continuous_right_cnt) {
      this.continuous_right_cnt = continuous_right_cnt;
      return this;
    }

    public Builder stimulate_content(String stimulate_content) {
      this.stimulate_content = stimulate_content;
      return this;
    }

    @Override
    public SubmitQuizResponse build() {
      // Unknown fields gathered on the builder, either by decode or by newBuilder, are carried
      // into the message.
      return new SubmitQuizResponse(err_no, err_tips, user_quiz_record, continuous_right_cnt, stimulate_content, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitQuizResponse extends ProtoAdapter<SubmitQuizResponse> {
    public ProtoAdapter_SubmitQuizResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitQuizResponse.class);
    }

    @Override
    public int encodedSize(SubmitQuizResponse value) {
      // This sum must match exactly what encode writes: each field's tagged size plus the raw
      // length of the unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + UserQuizRecord.ADAPTER.encodedSizeWithTag(3, value.user_quiz_record)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.continuous_right_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.stimulate_content)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitQuizResponse value) throws IOException {
      // Fields are written in tag order, and the preserved unknown bytes are appended unchanged
      // after them.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      UserQuizRecord.ADAPTER.encodeWithTag(writer, 3, value.user_quiz_record);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.continuous_right_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.stimulate_content);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitQuizResponse decode(ProtoReader reader) throws IOException {
      // Decoding starts from the Builder defaults, so a field absent from the input keeps its
      // default; for example, a message with no tag 1 decodes with err_no SUCCESS.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a varint unknown field under
              // tag 1 instead of being dropped, and err_no keeps its current value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_quiz_record(UserQuizRecord.ADAPTER.decode(reader)); break;
          case 4: builder.continuous_right_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.stimulate_content(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags this class does not know are read and held by the reader until
            // endMessageAndGetUnknownFields collects them.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitQuizResponse redact(SubmitQuizResponse value) {
      // Redaction recurses into the nested record, drops the unknown bytes and copies the other
      // fields as they are.
      Builder builder = value.newBuilder();
      if (builder.user_quiz_record != null) builder.user_quiz_record = UserQuizRecord.ADAPTER.redact(builder.user_quiz_record);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
