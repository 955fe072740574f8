/*
 * Carries a buzzer answer result of an error code, error text, an outcome enum and a student id on
 * protobuf tags 1 to 4, encoded and decoded by the nested adapter. Decoding starts from a Builder
 * whose defaults are SUCCESS, empty strings and BuzzerAnswerUnknown, overwrites them tag by tag,
 * and keeps unrecognised tags and enum numbers with no matching constant as unknown-field bytes.
 * Encoding writes the fields and then those bytes, so nothing is lost on a round trip.
 */
package edu.drariza.buzzer;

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

public final class AnswerBuzzerResponse extends AndroidMessage<AnswerBuzzerResponse, AnswerBuzzerResponse.Builder> {

  /**
   * Declared before CREATOR because static fields initialise in textual order and newCreator needs
   * a non-null adapter.
   */
  public static final ProtoAdapter<AnswerBuzzerResponse> ADAPTER = new ProtoAdapter_AnswerBuzzerResponse();

  public static final Parcelable.Creator<AnswerBuzzerResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same values the Builder starts with, so an unset or absent err_no reads as SUCCESS rather than
   * null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final BuzzerAnswerType DEFAULT_BUZZER_ANSWER = BuzzerAnswerType.BuzzerAnswerUnknown;

  public static final String DEFAULT_STUDENT_ID = "";

  /**
   * 错误码
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 抢答结果
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.buzzer.BuzzerAnswerType#ADAPTER"
  )
  public final BuzzerAnswerType buzzer_answer;

  /**
   * 学生id
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  public AnswerBuzzerResponse(ErrNo err_no, String err_tips, BuzzerAnswerType buzzer_answer,
      String student_id) {
    this(err_no, err_tips, buzzer_answer, student_id, ByteString.EMPTY);
  }

  public AnswerBuzzerResponse(ErrNo err_no, String err_tips, BuzzerAnswerType buzzer_answer,
      String student_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.buzzer_answer = buzzer_answer;
    this.student_id = student_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.buzzer_answer = buzzer_answer;
    builder.student_id = student_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AnswerBuzzerResponse)) return false;
    AnswerBuzzerResponse o = (AnswerBuzzerResponse) other;
    // Unknown bytes are part of equality, so an unmatched enum number kept there makes two
    // otherwise equal responses differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(buzzer_answer, o.buzzer_answer)
        && Internal.equals(student_id, o.student_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field with 0 meaning unset; enum fields hash by
    // identity, so the value can differ between runs.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (buzzer_answer != null ? buzzer_answer.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (buzzer_answer != null) builder.append(", buzzer_answer=").append(buzzer_answer);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    // Drops the leading ", " of the first appended field; if all fields are null the result is
    // AnswerBuzzerResponse{}.
    return builder.replace(0, 2, "AnswerBuzzerResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AnswerBuzzerResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public BuzzerAnswerType buzzer_answer;

    public String student_id;

    /**
     * Starting values double as decode defaults: a response with no tag 1 decodes to
     * ErrNo.SUCCESS, and one with no tag 3 to BuzzerAnswerUnknown.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      buzzer_answer = BuzzerAnswerType.BuzzerAnswerUnknown;
      student_id = "";
    }

    /**
     * 错误码
     */
    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 抢答结果
     */
    public Builder buzzer_answer(BuzzerAnswerType buzzer_answer) {
      this.buzzer_answer = buzzer_answer;
      return this;
    }

    /**
     * 学生id
     */
    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    @Override
    public AnswerBuzzerResponse build() {
      return new AnswerBuzzerResponse(err_no, err_tips, buzzer_answer, student_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AnswerBuzzerResponse extends ProtoAdapter<AnswerBuzzerResponse> {
    public ProtoAdapter_AnswerBuzzerResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, AnswerBuzzerResponse.class);
    }

    @Override
    public int encodedSize(AnswerBuzzerResponse value) {
      // Has to equal what encode writes, field by field plus the unknown bytes; a null field adds
      // 0 and is skipped by encode.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + BuzzerAnswerType.ADAPTER.encodedSizeWithTag(3, value.buzzer_answer)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.student_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AnswerBuzzerResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      BuzzerAnswerType.ADAPTER.encodeWithTag(writer, 3, value.buzzer_answer);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.student_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AnswerBuzzerResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of this message; a tag seen twice keeps its last
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If the adapter rejects the number with EnumConstantNotFoundException, err_no keeps
            // its previous value, SUCCESS if none came before, and the raw number is stored below.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps the raw number as a varint unknown field under the same tag, so encode later
              // writes it back unchanged.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            // Same recovery for tag 3: a value of 7, which BuzzerAnswerType.fromValue maps to
            // null, leaves buzzer_answer at BuzzerAnswerUnknown and keeps 7 as an unknown varint
            // that encode writes back.
            try {
              builder.buzzer_answer(BuzzerAnswerType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.student_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Collects the tags skipped by readUnknownField, using the token from beginMessage, after
      // the loop has consumed the message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AnswerBuzzerResponse redact(AnswerBuzzerResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
