/*
 * Defines the Protocol Buffers reply to a survey submission: an ErrNo status and an error text,
 * read and written with the Wire library. The message is immutable. newBuilder copies both fields
 * and any unknown-field bytes into a Builder, and its build() makes a new instance. The nested
 * adapter sizes, writes and reads the encoded form. decode starts from Builder defaults, so a
 * reply with no err_no comes out as ErrNo.SUCCESS.
 */
package edu.drariza.survey;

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

public final class SubmitSurveyResponse extends AndroidMessage<SubmitSurveyResponse, SubmitSurveyResponse.Builder> {
  /**
   * Must stay above CREATOR, which reads it during static initialisation in text order.
   */
  public static final ProtoAdapter<SubmitSurveyResponse> ADAPTER = new ProtoAdapter_SubmitSurveyResponse();

  public static final Parcelable.Creator<SubmitSurveyResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Because the Builder starts here, a decoded reply with no tag 1 is SUCCESS. So is one whose
   * only tag 1 holds a number ErrNo does not define.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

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

  public SubmitSurveyResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  /**
   * Stores values as given, with no defaults applied; unknownFields holds bytes of undeclared tags
   * and counts in equals, hashCode and encode.
   */
  public SubmitSurveyResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    // Copies both fields and the unknown bytes, so an unchanged builder rebuilds an equal message.
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitSurveyResponse)) return false;
    SubmitSurveyResponse o = (SubmitSurveyResponse) other;
    // Replies with the same err_no and err_tips but different unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // 0 in the inherited cache means not yet computed, so a hash that is itself 0 is recomputed
    // each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // For unknown-field hash u and field hashes e and t the result is (u*37+e)*37+t, with null
      // fields counting as 0.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // The first ", " is swapped for the class name, so new SubmitSurveyResponse(null, "busy")
    // prints as SubmitSurveyResponse{err_tips=busy}.
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    return builder.replace(0, 2, "SubmitSurveyResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitSurveyResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public SubmitSurveyResponse build() {
      // Attaches any unknown fields gathered from newBuilder or decode.
      return new SubmitSurveyResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitSurveyResponse extends ProtoAdapter<SubmitSurveyResponse> {
    public ProtoAdapter_SubmitSurveyResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitSurveyResponse.class);
    }

    @Override
    public int encodedSize(SubmitSurveyResponse value) {
      // Must match encode term for term, since the length prefix used when this message is nested
      // comes from this sum.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitSurveyResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown bytes are appended after the declared fields, unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitSurveyResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message ends; the token from beginMessage closes it after the
      // loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised ErrNo number is saved as an unknown varint under tag 1 so it is
              // written back on encode. err_no keeps its previous value.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Undeclared tags are skipped here, and their bytes are gathered by the call after the
            // loop.
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitSurveyResponse redact(SubmitSurveyResponse value) {
      // Nothing is marked for redaction, so only the unknown fields are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
